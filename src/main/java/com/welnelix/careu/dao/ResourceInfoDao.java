/*
 * Types BaseDao for ResInfo entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.ResInfo;

public interface ResourceInfoDao extends BaseDao<ResInfo, Long> {

}
