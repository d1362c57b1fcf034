/*
 * Registers the Spring repository bean "sleepHisReportDao", which inherits BaseDaoImpl for
 * SleepHisReport with Long keys.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.SleepHisReportDao;
import com.welnelix.careu.dao.pojo.SleepHisReport;

import org.springframework.stereotype.Repository;

@Repository("sleepHisReportDao")
public class SleepHisReportDaoImpl extends BaseDaoImpl<SleepHisReport, Long> implements
        SleepHisReportDao {

}
