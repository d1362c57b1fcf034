/*
 * Types BaseDao for SleepHisReport entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.SleepHisReport;

public interface SleepHisReportDao extends BaseDao<SleepHisReport, Long> {

}
