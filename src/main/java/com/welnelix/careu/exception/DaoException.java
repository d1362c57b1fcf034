/*
 * Checked exception that the base DAO methods throw. It wraps each Hibernate failure and keeps its
 * message and original cause.
 */
package com.welnelix.careu.exception;

public class DaoException extends Exception {

	private static final long serialVersionUID = 1L;

	public DaoException() {
        super();
    }

    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }

    public DaoException(String message) {
        super(message);
    }

    public DaoException(Throwable cause) {
        super(cause);
    }
}
