/*
 * Types BaseDao for SleepPerformanceRes entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.SleepPerformanceRes;

public interface SleepPerformanceResDao extends BaseDao<SleepPerformanceRes, Long> {

}
