package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.SleepPerformanceRes;
import com.welnelix.careu.exception.ServiceException;

import java.util.List;

/**
 * 睡眠指标结果比较信息service
 */
public interface SleepPerformanceResService extends BaseService<SleepPerformanceRes, Long> {
	
	/**
	 * 获取所有结果
	 * @return
	 * @throws ServiceException 
	 */
	public List<SleepPerformanceRes> getAllResults() throws ServiceException;
}
