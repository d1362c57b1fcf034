/*
 * Registers the Spring repository bean userAddressInfoDao for UserAddressInfo entities with Long
 * keys; BaseDaoImpl supplies every operation.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.UserAddressInfoDao;
import com.welnelix.careu.dao.pojo.UserAddressInfo;

import org.springframework.stereotype.Repository;

@Repository("userAddressInfoDao")
public class UserAddressInfoDaoImpl extends BaseDaoImpl<UserAddressInfo, Long> implements
        UserAddressInfoDao {

}
