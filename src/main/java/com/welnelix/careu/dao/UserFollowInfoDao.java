/*
 * Types BaseDao for UserFollowInfo entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.UserFollowInfo;

public interface UserFollowInfoDao extends BaseDao<UserFollowInfo, Long> {

}
