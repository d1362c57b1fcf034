/*
 * Checked exception for the action layer. Its four constructors pass the message and cause
 * straight to Exception, so callers must catch it or declare it.
 */
package com.welnelix.careu.exception;

public class ActionException extends Exception {

	private static final long serialVersionUID = 1L;

	public ActionException() {
        super();
    }

    public ActionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ActionException(String message) {
        super(message);
    }

    public ActionException(Throwable cause) {
        super(cause);
    }
}
