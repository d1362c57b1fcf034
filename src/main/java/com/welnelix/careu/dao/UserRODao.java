/*
 * Types the query-only BaseRODao for UserInfo entities with Long keys.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.UserInfo;

public interface UserRODao extends BaseRODao<UserInfo, Long> {

}
