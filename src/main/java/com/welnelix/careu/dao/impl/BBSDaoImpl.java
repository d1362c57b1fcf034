/*
 * Registers the Spring repository bean "bbsDao", which inherits BaseDao4InfrasImpl for UserInfo.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.BBSDao;
import com.welnelix.careu.dao.pojo.UserInfo;

import org.springframework.stereotype.Repository;

@Repository("bbsDao")
public class BBSDaoImpl extends BaseDao4InfrasImpl<UserInfo, Long> implements BBSDao {

}
