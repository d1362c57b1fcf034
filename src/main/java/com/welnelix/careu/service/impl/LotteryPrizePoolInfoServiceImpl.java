/*
 * Looks up a prize pool entry by its prize type with an HQL query through lotteryPrizePoolInfoDao.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.LotteryPrizePoolInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.LotteryPrizePoolInfoService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("lotteryPrizePoolInfoService")
public class LotteryPrizePoolInfoServiceImpl extends BaseServiceImpl<LotteryPrizePoolInfo , Long>
		implements LotteryPrizePoolInfoService {

	private static final Logger log = LoggerFactory.getLogger(LotteryPrizePoolInfoServiceImpl.class);
	
	@Override
	@Resource(name = "lotteryPrizePoolInfoDao")
	public void setDao(BaseDao<LotteryPrizePoolInfo, Long> dao) {
		this.dao = dao;
	}

	@Override
	public LotteryPrizePoolInfo getByType(String type)throws ServiceException {
		try {
			StringBuffer hql = new StringBuffer(100);
			hql.append("from LotteryPrizePoolInfo where prizeType = ? ");
			List<LotteryPrizePoolInfo> list = dao.findByHql(hql.toString() ,type );
			// When several pools share a type, only the first returned row is used. No match gives
			// null rather than an exception.
			if( list == null || list.isEmpty() )
				return null;
			return list.get(0);
		} catch (Exception e) {
			// Failures are logged and rethrown as a ServiceException carrying the original message
			// and cause.
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}
}
