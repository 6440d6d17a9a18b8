/*
 * Stand-in for the outside devexperts util library: argument checks that throw
 * IllegalArgumentException with the given message.
 */
package com.devexperts.util;

public class Validate {

    public static void notNull(Object object, String message) {
        if (object == null)
            throw new IllegalArgumentException(message);
    }

    public static void isTrue(boolean condition, String message) {
        if (!condition)
            throw new IllegalArgumentException(message);
    }
}
