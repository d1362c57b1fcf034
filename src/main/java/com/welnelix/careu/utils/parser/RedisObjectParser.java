/*
 * Java-serializes music lists to bytes for Redis and back; the typed methods wrap toBytes and
 * toObject, which catch every exception, log only its message and return null.
 */
package com.welnelix.careu.utils.parser;

import com.welnelix.careu.dao.pojo.MusicInfo;
import com.welnelix.careu.utils.CloseUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 音乐列表与 Redis 中字节数组之间的 Java 序列化
 */
public class RedisObjectParser {

    private static final Logger log = LoggerFactory.getLogger(RedisObjectParser.class);

    public static byte[] serialize(List<MusicInfo> musicList) {
        // Copying into an ArrayList makes the outer list serializable whatever List the caller
        // passes; each MusicInfo must still be Serializable.
        return toBytes(new ArrayList<MusicInfo>(musicList));
    }

    @SuppressWarnings("unchecked")
    public static List<MusicInfo> deserialize(byte[] bytes) {
        return (List<MusicInfo>) toObject(bytes);
    }

    static byte[] toBytes(Object object) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // ObjectOutputStream buffers data internally, so flush must run before toByteArray or
            // the bytes may be incomplete.
            oos.flush();
            return bos.toByteArray();
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        } finally {
            if (oos != null) {
                CloseUtil.close(oos);
            }
            CloseUtil.close(bos);
        }
    }

    static Object toObject(byte[] bytes) {
        // Null input returns null, so a missing cache value and a failed read look the same to
        // callers.
        if (bytes == null) {
            return null;
        }
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bis);
            // Reading needs the element classes on the classpath with a matching serialVersionUID;
            // otherwise the exception is caught and null is returned.
            return ois.readObject();
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        } finally {
            if (ois != null) {
                CloseUtil.close(ois);
            }
            CloseUtil.close(bis);
        }
    }
}
