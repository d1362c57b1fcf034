/*
 * Runnable that drains the shared EmailQueueClass, whose retrieve loop sends each queued email
 * itself.
 */
package com.welnelix.careu.utils.email;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailConsumer implements Runnable
{

	private static final Logger log = LoggerFactory.getLogger(EmailConsumer.class);

	EmailQueueClass messageQueue;

	public EmailConsumer(EmailQueueClass messageQueue)
	{
		this.messageQueue = messageQueue;
	}

	public void run()
	{
		log.info("try retrieve email list");
		try
		{
			EmailSender mailer = new EmailSender();
			// retrieve ends only by throwing, e.g. on interrupt while waiting; the exception is
			// logged below.
			mailer.sendEmail(messageQueue.retrieve());
			log.info("finished sent emails");
		} catch (Exception e)
		{
			log.error(e.getMessage());
			e.printStackTrace();
		}
	}

}
