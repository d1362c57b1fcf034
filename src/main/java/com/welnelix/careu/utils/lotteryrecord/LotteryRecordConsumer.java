/*
 * Runnable that gives its thread to a lottery record queue's endless retrieve loop, which drains
 * queued records into storage.
 */
package com.welnelix.careu.utils.lotteryrecord;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Class Description: Consumer that retrieves lottery records
 * </p>
 */
public class LotteryRecordConsumer implements Runnable {
    private final static Logger log = LoggerFactory.getLogger(LotteryRecordConsumer.class);

    private LotteryRecordQueueClass queueClass;

    public LotteryRecordConsumer(LotteryRecordQueueClass queueClass) {
        this.queueClass = queueClass;
    }

    @Override
    public void run() {
        log.info("Retrieving coupon info list");
        try {
            // Blocks for good; run ends only when retrieve throws, and the error is then logged.
            queueClass.retrieve();
        } catch (Exception e) {
            log.error(e.getMessage());
            e.printStackTrace();
        }
    }

}
