package com.welnelix.careu.service;

/**
 * The queue is named per call, so one producer can send to any destination.
 */
public interface MessageProducer {

	/**
	 * 发送消息
	 * 
	 * @param destinationQueueName
	 * @param message
	 */
	public void sendMessage(String destinationQueueName, Object message);

}
