/*
 * Lottery service on LotteryRecord keyed by Long: draws a prize for a user, lists users with
 * records, reads rules, lottery info and addresses as maps, and updates a user's delivery address.
 * Most methods throw ServiceException, but luckyLottery and getExistingRecordUserIDs declare plain
 * Exception, so broader checked exceptions can pass through them to callers.
 */
package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.LotteryPrize;
import com.welnelix.careu.dao.pojo.LotteryRecord;
import com.welnelix.careu.exception.ServiceException;

import java.util.List;
import java.util.Map;

/**
 * 抽奖service接口
 */
public interface LotteryService extends BaseService<LotteryRecord, Long> {
	
	/** 幸运抽奖
	 * @param userId 用户id
	 * @return 中奖奖品
	 */
	public LotteryPrize luckyLottery(Long userId) throws Exception;
	
	/**
	 * 获取已经有抽奖记录的用户id；
	 * @return 已有抽奖记录的用户id列表
	 * @throws Exception 
	 */
	public List<Long> getExistingRecordUserIDs() throws Exception;

	public void setMin(int min);

	public void setMax(int max);

	List<Map<String, Object>> getRulesInfo() throws ServiceException;
	List<Map<String, Object>> getAddressInfo(Long userId) throws ServiceException;
	Map<String, Object> getLotteryInfo(Long userId) throws ServiceException;
	boolean getExists(String sql, Object[] model) throws ServiceException;
	void updateAddress(Long userId,String name, String phone, String provinceInfo, String address) throws ServiceException;
}
