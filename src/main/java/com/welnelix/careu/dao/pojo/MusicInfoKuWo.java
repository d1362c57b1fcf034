/*
 * Adds the kuwo id and artist to the inherited music fields, and puts its keys under its own
 * prefix. The inherited buildKey picks up that prefix.
 */
package com.welnelix.careu.dao.pojo;

import java.util.Map;

/**
 * 酷我音乐，表 music_list_info_kuwo（独立的表，映射为独立的实体）。
 * 继承 MusicInfo，以便和 MusicInfo 一起排序、序列化；用到 musicID、name、tag、duration、rating。
 */
public class MusicInfoKuWo extends MusicInfo {
    private static final long serialVersionUID = 1L;
    private Long kuwoID;
    private String artist;

    public MusicInfoKuWo() {

    }

    public Long getKuwoID() {
        return kuwoID;
    }

    public void setKuwoID(Long kuwoID) {
        this.kuwoID = kuwoID;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    @Override
    public String getObjectKey() {
        return "MUSIC_KUWO";
    }

    @Override
    public Map<String, Object> buildProperties() {
        // Starts from the parent's map, which is new on each call, then adds the two extra fields.
        // The result holds both sets of keys.
        Map<String, Object> properties = super.buildProperties();
        properties.put("kuwoID", kuwoID);
        properties.put("artist", artist);
        return properties;
    }
}
