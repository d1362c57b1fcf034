/*
 * Runnable that adds one coupon info to a shared CouponQueueClass, blocking while that queue holds
 * its maximum of 100 items.
 */
package com.welnelix.careu.utils.coupon;

import com.welnelix.careu.dao.pojo.CouponInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CouponProducer implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(CouponProducer.class);

	private CouponQueueClass queueClass;
	private CouponInfo couponInfo;

	public CouponProducer(CouponQueueClass queueClass, CouponInfo couponInfo) {
		this.queueClass = queueClass;
		this.couponInfo = couponInfo;
	}

	public void run() {
		try {
			queueClass.adds(couponInfo);
		} catch (InterruptedException e) {
			log.error(e.getMessage());
			e.printStackTrace();
		}
	}
}
