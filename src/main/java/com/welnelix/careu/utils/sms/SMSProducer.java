/*
 * Runnable that queues one SMS for the consumer thread to send, so the caller need not wait when
 * the queue is full.
 */
package com.welnelix.careu.utils.sms;

import com.welnelix.careu.dao.pojo.SMSContent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Class Description: Producer that add sms info 
 * </p>
 */
public class SMSProducer implements Runnable {
    private final static Logger log = LoggerFactory.getLogger(SMSProducer.class);

    private SMSQueueClass queueClass;

    private SMSContent smsContent;

    public SMSProducer(SMSQueueClass queueClass, SMSContent smsContent) {
        this.queueClass = queueClass;
        this.smsContent = smsContent;
    }

    @Override
    public void run() {
        try {
            // Blocks while 100 messages are queued; an interrupt leaves this message unqueued, and
            // the error is only logged.
            queueClass.adds(smsContent);
        } catch (InterruptedException e) {
            log.error(e.getMessage());
            e.printStackTrace();
        }

    }

}
