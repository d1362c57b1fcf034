/*
 * Types BaseDao for ActivityRulesInfo entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.ActivityRulesInfo;

public interface ActivityRulesDao extends BaseDao<ActivityRulesInfo, Long> {

}
