/*
 * Checked exception whose four constructors simply forward message and cause to Exception; as a
 * checked type, every throwing method must declare it.
 */
package com.welnelix.careu.exception;

public class LotteryPoolEmptyException extends Exception {

	private static final long serialVersionUID = 1L;

	public LotteryPoolEmptyException() {
        super();
    }

    public LotteryPoolEmptyException(String message, Throwable cause) {
        super(message, cause);
    }

    public LotteryPoolEmptyException(String message) {
        super(message);
    }

    public LotteryPoolEmptyException(Throwable cause) {
        super(cause);
    }
}
