/*
 * Starts a background thread that consumes the shared EmailQueueClass singleton once the Spring
 * application context finishes refreshing.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.service.EmailService;
import com.welnelix.careu.utils.email.EmailConsumer;
import com.welnelix.careu.utils.email.EmailQueueClass;
import com.opensymphony.xwork2.util.logging.Logger;
import com.opensymphony.xwork2.util.logging.LoggerFactory;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class EmailServiceImpl implements EmailService, ApplicationListener<ContextRefreshedEvent>  {

	private static final Logger log = LoggerFactory.getLogger(EmailServiceImpl.class);
	
	public void startEmailConsuming() {
		log.info("Starting email service" );
		EmailQueueClass messageQueue = EmailQueueClass.getInstance();
		new Thread(new EmailConsumer(messageQueue)).start();
		log.info("Complete started email service" );
	}

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		// Only the root context, which has no parent, triggers the start. Each such refresh
		// launches another consumer thread, since startEmailConsuming keeps no record of a running
		// one.
		if(event.getApplicationContext().getParent()==null)
		startEmailConsuming();
	}

}
