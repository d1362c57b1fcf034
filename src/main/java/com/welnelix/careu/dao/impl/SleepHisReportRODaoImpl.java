/*
 * Registers the Spring repository bean sleepHisReportRODao for SleepHisReport entities with Long
 * keys; all of its behaviour comes from BaseDaoROImpl.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.SleepHisReportRODao;
import com.welnelix.careu.dao.pojo.SleepHisReport;

import org.springframework.stereotype.Repository;

@Repository("sleepHisReportRODao")
public class SleepHisReportRODaoImpl extends BaseDaoROImpl<SleepHisReport, Long> implements
        SleepHisReportRODao {

}
