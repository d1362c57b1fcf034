/*
 * Checked exception that the service layer throws in place of whatever its DAO calls raised,
 * usually keeping the original as cause.
 */
package com.welnelix.careu.exception;

public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException() {
        super();
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }
}
