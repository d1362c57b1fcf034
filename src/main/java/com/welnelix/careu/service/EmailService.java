/*
 * Empty interface; implementers gain no methods from it.
 */
package com.welnelix.careu.service;

public interface EmailService {

}
