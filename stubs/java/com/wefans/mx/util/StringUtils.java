/*
 * Local stand-in for the unpublished com.wefans.mx.util library (a private utility jar of the
 * original project). Only the members the CareU code calls are here. For development and tests.
 */
package com.wefans.mx.util;

public class StringUtils {

    /**
     * true for null, empty or blank text.
     */
    public static boolean isNullString(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Lenient int parse: 0 when the text is not a number.
     */
    public static int parseInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
