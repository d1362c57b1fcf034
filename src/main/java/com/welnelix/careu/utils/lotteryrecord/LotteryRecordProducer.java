/*
 * Runnable that places one lottery record on a shared queue, so the caller's thread does not wait
 * when the queue is full; the consumer thread later saves the record.
 */
package com.welnelix.careu.utils.lotteryrecord;

import com.welnelix.careu.dao.pojo.LotteryRecord;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Class Description: Producer that adds a lottery record
 * </p>
 */
public class LotteryRecordProducer implements Runnable {
    private final static Logger log = LoggerFactory.getLogger(LotteryRecordProducer.class);

    private LotteryRecordQueueClass queueClass;

    private LotteryRecord lotteryRecord;

    public LotteryRecordProducer(LotteryRecordQueueClass queueClass, LotteryRecord lotteryRecord) {
        this.queueClass = queueClass;
        this.lotteryRecord = lotteryRecord;
    }

    @Override
    public void run() {
        try {
            // Waits while the queue holds its maximum of records; if interrupted, the error is
            // logged and the record is never queued.
            queueClass.adds(lotteryRecord);
        } catch (InterruptedException e) {
            log.error(e.getMessage());
            e.printStackTrace();
        }

    }

}
