/*
 * Static helpers that close one of four stream types and log any exception from close instead of
 * rethrowing it, so callers can close streams in cleanup code without a nested try.
 */
package com.welnelix.careu.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloseUtil {

    private static final Logger log = LoggerFactory.getLogger(CloseUtil.class);

    public CloseUtil() {
    }

    /**
     * A null argument makes close() throw NullPointerException, which is caught and logged like
     * any other failure; the same holds for each overload below.
     */
    public static void close(ObjectInputStream ois) {
        try {
            ois.close();
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }

    public static void close(ByteArrayInputStream bis) {
        try {
            bis.close();
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }

    public static void close(ByteArrayOutputStream bos) {
        try {
            bos.close();
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }

    public static void close(ObjectOutputStream os) {
        try {
            os.close();
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }

}
