/*
 * Single operation sending an SMS code to a destination phone number.
 */
package com.welnelix.careu.service;

import com.welnelix.careu.exception.ServiceException;

public interface SMSService {

	public void sendSMSCode(String destinationPhone) throws ServiceException;

}
