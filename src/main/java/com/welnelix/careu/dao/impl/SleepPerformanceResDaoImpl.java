/*
 * Registers the Spring repository bean sleepPerformanceResDao for SleepPerformanceRes entities
 * with Long keys, taking every operation unchanged from BaseDaoImpl.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.SleepPerformanceResDao;
import com.welnelix.careu.dao.pojo.SleepPerformanceRes;

import org.springframework.stereotype.Repository;

@Repository("sleepPerformanceResDao")
public class SleepPerformanceResDaoImpl extends BaseDaoImpl<SleepPerformanceRes, Long> implements
        SleepPerformanceResDao {

}
