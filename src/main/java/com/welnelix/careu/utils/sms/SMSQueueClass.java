/*
 * Bounded hand-off between producer threads and a sending consumer: adds appends an SMS and waits
 * while 100 are queued, and retrieve takes messages oldest first and sends each through the SMS
 * web API. Both methods use the queue instance's monitor with wait and notifyAll. getInstance
 * yields one process-wide queue.
 */
package com.welnelix.careu.utils.sms;

import com.welnelix.careu.dao.pojo.SMSContent;

import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Class Description: SMS queue for producers and consumer
 * </p>
 */
public class SMSQueueClass {
    private final static Logger log = LoggerFactory.getLogger(SMSQueueClass.class);

    private volatile CopyOnWriteArrayList<SMSContent> smsQueue = new CopyOnWriteArrayList<SMSContent>();

    private static volatile SMSQueueClass _instance;

    private int queueMaxSize = 100;

    /**
     * 
     * Method Description: Initialization of SMSQueueClass
     * 
     * @return SMSQueueClass object
     */
    public static SMSQueueClass getInstance() {
        if (_instance == null) {
            synchronized (SMSQueueClass.class) {
                if (_instance == null) {
                    _instance = new SMSQueueClass();
                }
            }
        }
        return _instance;
    }

    /**
     * 
     * Method Description: Retrieve SMS info and forward to SMSSender
     * 
     * @throws InterruptedException
     */
    public void retrieve() throws InterruptedException {
        while (true) {
            SMSContent smsContent;
            // Only the take is locked; the send below runs outside the lock, so producers can keep
            // adding during a slow API call.
            synchronized (this) {
                while (smsQueue.isEmpty()) {
                    log.debug("waiting SMSContent...");
                    wait();
                    log.debug("stop waiting SMSContent...");
                }
                smsContent = smsQueue.remove(0);
                // Wakes producers that are waiting on a full queue.
                notifyAll();
            }
            log.debug("get notification with a SMSContent...mobile:" + smsContent.getReceiver());
            // A new sender is built for each message, and its result is not used.
            SMSSender sender = new SMSSender();
            sender.sendSms(smsContent);

        }
    }

    /**
     * 
     * Method Description: Save SMS info
     * 
     * @param smsContent
     * @throws InterruptedException
     */
    public synchronized void adds(SMSContent smsContent) throws InterruptedException {
        // A while loop rather than an if, so a woken producer rechecks the size after other
        // producers may have filled the queue again.
        while (smsQueue.size() == queueMaxSize) {
            wait();
        }
        smsQueue.add(smsContent);
        log.debug("notifying add SMSContent...mobile:" + smsContent.getReceiver());
        notifyAll();
    }

}
