/*
 * Returns the predefined sleep performance results, using the DAO named sleepPerformanceResDao.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.SleepPerformanceRes;
import com.welnelix.careu.service.SleepPerformanceResService;
import com.welnelix.careu.exception.ServiceException;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service("sleepPerformanceResService")
public class SleepPerformanceResServiceImpl extends BaseServiceImpl<SleepPerformanceRes, Long> implements SleepPerformanceResService{

	@Override
	@Cacheable("predefinedSleepResultCache")
	public List<SleepPerformanceRes> getAllResults() throws ServiceException {
		// The method takes no arguments, so predefinedSleepResultCache holds a single entry. Once
		// filled, later calls return it without reading the table, and table changes are not seen
		// until that entry is cleared.
		return this.findAll();
	}

	@Override
	@Resource(name="sleepPerformanceResDao")
	public void setDao(BaseDao<SleepPerformanceRes, Long> dao) {
		this.dao = dao;
	}
	
}
