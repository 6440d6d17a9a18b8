/*
 * Stand-in for the outside devexperts util library: a checked exception with a cause.
 */
package com.devexperts.util;

public class NestingException extends Exception {

    public NestingException() {
    }

    public NestingException(String message) {
        super(message);
    }

    public NestingException(String message, Throwable cause) {
        super(message, cause);
    }

    public NestingException(Throwable cause) {
        super(cause);
    }
}
