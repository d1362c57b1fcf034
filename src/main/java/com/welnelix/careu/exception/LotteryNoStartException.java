/*
 * Extends Exception rather than RuntimeException, so throwers must declare it; its four
 * constructors forward message and cause to the superclass unchanged.
 */
package com.welnelix.careu.exception;

public class LotteryNoStartException extends Exception {

	private static final long serialVersionUID = 1L;

	public LotteryNoStartException() {
        super();
    }

    public LotteryNoStartException(String message, Throwable cause) {
        super(message, cause);
    }

    public LotteryNoStartException(String message) {
        super(message);
    }

    public LotteryNoStartException(Throwable cause) {
        super(cause);
    }
}
