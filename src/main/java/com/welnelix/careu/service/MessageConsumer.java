/*
 * Declares no methods; implementing it adds only the type itself.
 */
package com.welnelix.careu.service;

public interface MessageConsumer {

}
