/*
 * Local stand-in for the unpublished com.wefans.mx.util library (a private utility jar of the
 * original project). Only the member the CareU code calls is here. For development and tests.
 */
package com.wefans.mx.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CommonUtil {

    /**
     * URL-decodes text the client sent URL-encoded (UTF-8). null gives null.
     */
    public static String decode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
