/*
 * Bounded hand-off between producer threads and one consumer: adds appends a lottery record and
 * waits while 100 are queued, and retrieve takes records oldest first and saves each through the
 * DAO. Both methods synchronize on the queue instance and use wait and notifyAll on it, so each
 * side wakes the other. A process-wide instance comes from getInstance, and setLotteryRecordDao
 * must be called before retrieve can save anything.
 */
package com.welnelix.careu.utils.lotteryrecord;

import com.welnelix.careu.dao.LotteryRecordDao;
import com.welnelix.careu.dao.pojo.LotteryRecord;

import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * Class Description: coupon info queue for producers and consumer
 * </p>
 */
public class LotteryRecordQueueClass {
    private final static Logger log = LoggerFactory.getLogger(LotteryRecordQueueClass.class);

    private volatile CopyOnWriteArrayList<LotteryRecord> lotteryRecordQueue = new CopyOnWriteArrayList<LotteryRecord>();

    /**
     * Lazily created shared instance; it is volatile so that the double-checked lock in
     * getInstance publishes it fully built.
     */
    private static volatile LotteryRecordQueueClass _instance;

    private int queueMaxSize = 100;

    public LotteryRecordDao lotteryRecordDao;

    /**
     * 
     * Method Description: Initialization of LotteryRecordQueueClass
     * 
     * @return LotteryRecordQueueClass object
     */
    public static LotteryRecordQueueClass getInstance() {
        if (_instance == null) {
            synchronized (LotteryRecordQueueClass.class) {
                if (_instance == null) {
                    _instance = new LotteryRecordQueueClass();
                }
            }
        }
        return _instance;
    }

    /**
     * 
     * Method Description: Retrieve coupon info and save into DB
     * 
     * @throws Exception
     */
    @Transactional
    public synchronized void retrieve() throws Exception {
        while (true) {
            while (lotteryRecordQueue.isEmpty()) {
                log.debug("waiting lottery record info...");
                wait();
                log.debug("stop waiting lottery record info...");
            }
            // Removing from the head saves records in the order they were added; notifyAll wakes
            // producers blocked on a full queue.
            LotteryRecord lotteryRecord = lotteryRecordQueue.remove(0);
            notifyAll();
            try {
                // The monitor is still held here, so callers of adds wait until the save returns;
                // a failed save is logged and that record is dropped.
                lotteryRecordDao.save(lotteryRecord);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }

        }
    }

    /**
     * 
     * Method Description: Save coupon info
     * 
     * @param lotteryRecord
     * @throws InterruptedException
     */
    public synchronized void adds(LotteryRecord lotteryRecord) throws InterruptedException {
        while (lotteryRecordQueue.size() == queueMaxSize) {
            wait();
        }
        lotteryRecordQueue.add(lotteryRecord);
        notifyAll();
    }

    /**
     * 
     * Method Description: LotteryRecordDao setter
     * 
     * @param lotteryRecordDao
     */
    public void setLotteryRecordDao(LotteryRecordDao lotteryRecordDao) {
        this.lotteryRecordDao = lotteryRecordDao;
    }

}
