/*
 * Checked exception offering the usual four constructors, all passing message and cause through to
 * Exception unchanged; callers must catch or declare it.
 */
package com.welnelix.careu.exception;

public class LotteryNoLuckException extends Exception {

	private static final long serialVersionUID = 1L;

	public LotteryNoLuckException() {
        super();
    }

    public LotteryNoLuckException(String message, Throwable cause) {
        super(message, cause);
    }

    public LotteryNoLuckException(String message) {
        super(message);
    }

    public LotteryNoLuckException(Throwable cause) {
        super(cause);
    }
}
