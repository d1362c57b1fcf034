/*
 * Same byte conversion as RedisObjectParser but for MusicInfoKuWo lists, reusing its
 * package-private toBytes and toObject, so errors come back as null rather than exceptions.
 */
package com.welnelix.careu.utils.parser;

import com.welnelix.careu.dao.pojo.MusicInfoKuWo;

import java.util.ArrayList;
import java.util.List;

/**
 * 酷我音乐列表与 Redis 中字节数组之间的 Java 序列化
 */
public class MusicInfoKuwoObjectParser {

    public static byte[] serialize(List<MusicInfoKuWo> musicList) {
        return RedisObjectParser.toBytes(new ArrayList<MusicInfoKuWo>(musicList));
    }

    @SuppressWarnings("unchecked")
    public static List<MusicInfoKuWo> deserialize(byte[] bytes) {
        return (List<MusicInfoKuWo>) RedisObjectParser.toObject(bytes);
    }
}
