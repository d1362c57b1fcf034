/*
 * Validates a mobile number with one precompiled pattern; null gives false instead of throwing,
 * and the second digit must be 3 to 9.
 */
package com.welnelix.careu.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    /** 中国大陆手机号码：1 开头的 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean checkMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
