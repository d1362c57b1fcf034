package com.welnelix.careu.utils.coupon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: Consumer thread for retrieving coupon info from the thread
 *               safely queue Coupon_Queue
 */
public class CouponConsumer implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(CouponConsumer.class);

	private CouponQueueClass queueClass; // thread-safely queue for saving
											// coupon info

	// constructor with a class of queue-save for parametre,it is the main
	// reader for coupon info queue
	public CouponConsumer(CouponQueueClass queueClass) {
		this.queueClass = queueClass;
	}

	// Getting coupon info queue from the waiting queue
	@Override
	public void run() {
		// retrieve() never returns normally, so this thread stays inside it; only an exception,
		// such as an interrupt during wait(), ends it.
		log.info("Retrieving coupon info list");
		try {
			queueClass.retrieve();
		} catch (Exception e) {
			log.error(e.getMessage());
			e.printStackTrace();
		}
	}
}
