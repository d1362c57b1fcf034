/*
 * Produces random identifiers from UUID.randomUUID; each call is independent and keeps no state.
 */
package com.welnelix.careu.utils;

import java.util.UUID;

public class UUIDGenerator {

    /** 32 位不带 "-" 的 UUID，用作上传文件名 */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
