/*
 * Checked exception with the four standard constructors, each handing message and cause straight
 * to Exception, so any method throwing it must catch or declare it.
 */
package com.welnelix.careu.exception;

public class LotteryAlreadyTakeException extends Exception {

	private static final long serialVersionUID = 1L;

	public LotteryAlreadyTakeException() {
        super();
    }

    public LotteryAlreadyTakeException(String message, Throwable cause) {
        super(message, cause);
    }

    public LotteryAlreadyTakeException(String message) {
        super(message);
    }

    public LotteryAlreadyTakeException(Throwable cause) {
        super(cause);
    }
}
