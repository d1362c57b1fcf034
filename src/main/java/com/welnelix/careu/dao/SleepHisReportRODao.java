/*
 * Types the query-only BaseRODao for SleepHisReport entities with Long keys.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.SleepHisReport;

public interface SleepHisReportRODao extends BaseRODao<SleepHisReport, Long> {

}
