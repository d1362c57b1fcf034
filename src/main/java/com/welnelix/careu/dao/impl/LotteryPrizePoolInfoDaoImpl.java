/*
 * Registers the Spring repository bean "lotteryPrizePoolInfoDao", fixing BaseDaoImpl to
 * LotteryPrizePoolInfo with Long keys, with no code of its own.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.LotteryPrizePoolInfoDao;
import com.welnelix.careu.dao.pojo.LotteryPrizePoolInfo;

import org.springframework.stereotype.Repository;

@Repository("lotteryPrizePoolInfoDao")
public class LotteryPrizePoolInfoDaoImpl extends BaseDaoImpl<LotteryPrizePoolInfo, Long> implements
        LotteryPrizePoolInfoDao {

}
