/*
 * Stand-in for the outside devexperts util library: an unchecked exception with a cause.
 */
package com.devexperts.util;

public class NestingRuntimeException extends RuntimeException {

    public NestingRuntimeException(Throwable cause) {
        super(cause);
    }
}
