package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.LotteryPrizePoolInfo;
import com.welnelix.careu.exception.ServiceException;

/**
 * 奖池类
 */
public interface LotteryPrizePoolInfoService extends BaseService<LotteryPrizePoolInfo, Long> {
	/**
	 * 根据中奖类型查找对应的奖池；
	 * @param type 中奖类型
	 * @return
	 * @throws ServiceException 
	 */
	public LotteryPrizePoolInfo getByType(String type) throws ServiceException;

}
