/*
 * Stand-in for the outside devexperts util library: array text for log lines.
 */
package com.devexperts.util;

public class Arrays {

    public static String toString(int[] array) {
        return java.util.Arrays.toString(array);
    }
}
