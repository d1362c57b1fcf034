/*
 * Registers the Spring repository bean "activityRulesDao", fixing BaseDaoImpl to ActivityRulesInfo
 * with Long keys and adding no code of its own.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.ActivityRulesDao;
import com.welnelix.careu.dao.pojo.ActivityRulesInfo;

import org.springframework.stereotype.Repository;

@Repository("activityRulesDao")
public class ActivityRulesDaoImpl extends BaseDaoImpl<ActivityRulesInfo, Long> implements
        ActivityRulesDao {

}
