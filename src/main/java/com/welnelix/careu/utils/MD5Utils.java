/*
 * Hashes a string's UTF-8 bytes with MD5 through Spring's DigestUtils. A null source throws
 * NullPointerException.
 */
package com.welnelix.careu.utils;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

public class MD5Utils {

    /**
     * MD5 摘要，32 位小写十六进制
     */
    public static String translateToMD5Code(String source) {
        return DigestUtils.md5DigestAsHex(source.getBytes(StandardCharsets.UTF_8));
    }
}
