/*
 * Types BaseDao for BlackListInfo entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.BlackListInfo;

public interface BlackListInfoDao extends BaseDao<BlackListInfo, Long> {

}
