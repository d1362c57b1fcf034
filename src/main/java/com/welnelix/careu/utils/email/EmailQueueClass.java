package com.welnelix.careu.utils.email;

import com.welnelix.careu.dao.pojo.EmailContent;

import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thread safe email queue guarded by its monitor
 */
public class EmailQueueClass {

	private static final Logger log = LoggerFactory.getLogger(EmailQueueClass.class);

	// List containing all waiting email contents
	private CopyOnWriteArrayList<EmailContent> emailQueue = new CopyOnWriteArrayList<>();

	// max capacity of the queue
	private int queueMaxSize = 100;

	// singleton instance
	private static volatile EmailQueueClass _instance = null;

	public static EmailQueueClass getInstance() {
		if (_instance == null) {
			synchronized (EmailQueueClass.class) {
				if (_instance == null) {
					_instance = new EmailQueueClass();
				}
			}
		}
		return _instance;
	}

	/**
	 * Retrieve the email content from the waiting queue and send the email
	 * directly to the receiver in the calling thread
	 */
	public EmailContent retrieve() throws Exception {
		// Loops forever, so this method leaves only by throwing, for example InterruptedException
		// from wait().
		while (true) {
			EmailContent emailContent;
			// Only the take happens under the monitor; sending runs unlocked, so producers can add
			// while a slow send is in progress.
			synchronized (this) {
				while (emailQueue.isEmpty()) {
					wait();
				}
				emailContent = emailQueue.remove(0);
				notifyAll();
			}
			log.debug("send email to :" + emailContent.getDestEmailAddr());
			EmailSender sender = new EmailSender();
			try {
				// A failed send is logged and the email dropped; the loop goes on.
				sender.sendEmail(emailContent);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Adding email content into the email waiting queue
	 */
	public synchronized void adds(EmailContent emailMessage)
			throws InterruptedException {
		// wait while the email queue is full
		while (emailQueue.size() == queueMaxSize) {
			wait();
		}
		emailQueue.add(emailMessage);
		notifyAll();
	}

}
