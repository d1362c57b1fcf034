/*
 * Runnable that gives its thread to the SMS queue's endless retrieve loop, which sends each queued
 * message.
 */
package com.welnelix.careu.utils.sms;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Class Description: Consumer that retrieving sms info  
 * </p>
 */
public class SMSConsumer implements Runnable{
	private final static Logger log = LoggerFactory.getLogger(SMSConsumer.class);
	
	private SMSQueueClass queueClass;
	
	public SMSConsumer(SMSQueueClass queueClass){
		this.queueClass=queueClass;
	}
	
	@Override
	public void run() {
		log.info("Retrieving SMS list");
		try {
			// Returns only if interrupted while waiting; the thread then ends after logging.
			queueClass.retrieve();
		} catch (InterruptedException e) {
			log.error(e.getMessage());
			e.printStackTrace();
		}
	}

}
