/*
 * Loads the properties file once, when the class is first used, into a shared static table that
 * get then reads.
 */
package com.welnelix.careu.utils;

import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取 classpath 下的 careu.properties（Spring 的 @Value 读同一个文件）
 */
public class PropUtils {

    private static final Logger log = LoggerFactory.getLogger(PropUtils.class);

    private static final Properties props = new Properties();

    static {
        try (InputStream in = PropUtils.class.getClassLoader().getResourceAsStream("careu.properties")) {
            // If the file is absent, getResourceAsStream returns null and load throws. The error
            // is only logged, and every later get returns null.
            props.load(in);
        } catch (Exception e) {
            log.error("careu.properties can not be loaded: " + e.getMessage());
        }
    }

    public static String get(String key) {
        return props.getProperty(key);
    }
}
