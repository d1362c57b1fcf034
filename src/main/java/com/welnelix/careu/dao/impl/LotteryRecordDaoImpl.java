/*
 * Registers the Spring repository bean "lotteryRecordDao", which inherits BaseDaoImpl for
 * LotteryRecord with Long keys.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.LotteryRecordDao;
import com.welnelix.careu.dao.pojo.LotteryRecord;

import org.springframework.stereotype.Repository;

@Repository("lotteryRecordDao")
public class LotteryRecordDaoImpl extends BaseDaoImpl<LotteryRecord, Long> implements
        LotteryRecordDao {

}
