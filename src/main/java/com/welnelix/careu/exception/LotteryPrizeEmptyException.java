/*
 * Checked exception; the no-argument, message, cause and message-with-cause constructors all
 * delegate directly to Exception without adding any state.
 */
package com.welnelix.careu.exception;

public class LotteryPrizeEmptyException extends Exception {

	private static final long serialVersionUID = 1L;

	public LotteryPrizeEmptyException() {
        super();
    }

    public LotteryPrizeEmptyException(String message, Throwable cause) {
        super(message, cause);
    }

    public LotteryPrizeEmptyException(String message) {
        super(message);
    }

    public LotteryPrizeEmptyException(Throwable cause) {
        super(cause);
    }
}
