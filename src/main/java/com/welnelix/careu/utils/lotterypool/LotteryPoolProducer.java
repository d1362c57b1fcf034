/*
 * Runnable that enqueues one prize pool info, so the consumer thread later lowers that pool's
 * stored count by one.
 */
package com.welnelix.careu.utils.lotterypool;

import com.welnelix.careu.dao.pojo.LotteryPrizePoolInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LotteryPoolProducer implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(LotteryPoolProducer.class);

	private LotteryPoolQueueClass queueClass;
	private LotteryPrizePoolInfo lotteryPrizePoolInfo;

	public LotteryPoolProducer(LotteryPoolQueueClass queueClass,
			LotteryPrizePoolInfo lotteryPrizePoolInfo) {
		this.queueClass = queueClass;
		this.lotteryPrizePoolInfo = lotteryPrizePoolInfo;
	}

	public void run() {
		try {
			// Waits while the queue holds 100 items; if interrupted, the error is logged and that
			// pool's decrement never happens.
			queueClass.adds(lotteryPrizePoolInfo);
		} catch (InterruptedException e) {
			log.error(e.getMessage());
			e.printStackTrace();
		}
	}
}
