/*
 * Types BaseDao for UserAddressInfo entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.UserAddressInfo;

public interface UserAddressInfoDao extends BaseDao<UserAddressInfo, Long> {

}
