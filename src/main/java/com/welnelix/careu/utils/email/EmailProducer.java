/*
 * Runnable that puts one email content on a shared EmailQueueClass for a consumer thread to send.
 */
package com.welnelix.careu.utils.email;

import com.welnelix.careu.dao.pojo.EmailContent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runnable Class that invokes the EmailQueue to add messages to the queue
 */

public class EmailProducer implements Runnable
{

	private static final Logger log = LoggerFactory.getLogger(EmailProducer.class);

	private EmailQueueClass messageQueue;
	private EmailContent emailContent;

	public EmailProducer(EmailContent emailContent, EmailQueueClass messageQueue)
	{
		this.emailContent = emailContent;
		this.messageQueue = messageQueue;
	}

	public void run()
	{

		try
		{
			// Blocks while the queue holds 100 entries; an interrupt during that wait reaches the
			// catch below, and the email is never queued.
			this.messageQueue.adds(emailContent);
		} catch (Exception e)
		{
			log.error(e.getMessage());
			e.printStackTrace();
		}

	}
}
