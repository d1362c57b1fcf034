/*
 * Types BaseDao for UserInfo entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.UserInfo;

public interface BBSDao extends BaseDao<UserInfo, Long> {

}
