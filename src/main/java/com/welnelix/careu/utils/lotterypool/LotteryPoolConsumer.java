/*
 * Runnable that runs the shared LotteryPoolQueueClass loop, which lowers the stored count of each
 * queued prize pool by one.
 */
package com.welnelix.careu.utils.lotterypool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LotteryPoolConsumer implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(LotteryPoolConsumer.class);

	private LotteryPoolQueueClass queueClass;

	public LotteryPoolConsumer(
			LotteryPoolQueueClass queueClass) {
		this.queueClass = queueClass;
	}

	
	@Override
	public void run() {
		log.info("Retrieving lottery PrizePool Info list");
		try {
			// Returns only by throwing, such as on interrupt while waiting for work.
			queueClass.retrieve();
		} catch (Exception e) {
			log.error(e.getMessage());
			e.printStackTrace();
		}
	}
}
