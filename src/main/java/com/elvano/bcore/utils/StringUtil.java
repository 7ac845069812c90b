/*
 * Converts any object to its string form and passes null through unchanged.
 */
package com.elvano.bcore.utils;

public class StringUtil {

    /**
     * Null-safe toString: null stays null.
     */
    public static String toString(Object obj) {
        return obj == null ? null : obj.toString();
    }
}
