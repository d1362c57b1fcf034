/*
 * Types BaseDao for LotteryPrizePoolInfo entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.LotteryPrizePoolInfo;

public interface LotteryPrizePoolInfoDao extends BaseDao<LotteryPrizePoolInfo, Long> {

}
