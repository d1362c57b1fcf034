/*
 * Types BaseDao for UserInfo entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.UserInfo;

public interface UserDao extends BaseDao<UserInfo, Long> {

}
