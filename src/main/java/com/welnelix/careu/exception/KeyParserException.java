/*
 * Checked exception; besides message and message-plus-cause forms, it can wrap a ParseException,
 * copying its message and keeping it as cause.
 */
package com.welnelix.careu.exception;

import java.text.ParseException;

public class KeyParserException extends Exception {
    private static final long serialVersionUID = 1L;

    public KeyParserException(String msg) {
        super(msg);
    }

    public KeyParserException(ParseException e) {
        super(e.getMessage(), e);
    }

    public KeyParserException(String msg, Throwable t) {
        super(msg, t);
    }
}
