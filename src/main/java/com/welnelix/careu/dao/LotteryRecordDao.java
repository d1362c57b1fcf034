/*
 * Types BaseDao for LotteryRecord entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.LotteryRecord;

public interface LotteryRecordDao extends BaseDao<LotteryRecord, Long> {

}
