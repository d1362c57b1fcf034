/*
 * Registers the Spring repository bean "connTTL4Infras", which inherits BaseDao4InfrasImpl typed
 * to UserInfo with Long keys and adds nothing.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.ConnectionTTLDao4Infras;
import com.welnelix.careu.dao.pojo.UserInfo;

import org.springframework.stereotype.Repository;

@Repository("connTTL4Infras")
public class ConnectionTTLDaoImpl4Infras  extends BaseDao4InfrasImpl<UserInfo, Long> implements ConnectionTTLDao4Infras {

}
