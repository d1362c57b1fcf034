/*
 * Bean for one music row that can also be cached under a key. Besides its column fields, it builds
 * a key from a fixed prefix and the music id, and a map of every field by name. buildKey calls
 * getObjectKey and getKey through dynamic dispatch, so a subclass that overrides the prefix
 * changes the whole key. Every getter and setter only reads or writes its field.
 */
package com.welnelix.careu.dao.pojo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 音乐，表 music_list_info；tag 为场景（评分）类型。
 * rating 是 music_rating_info 的平均分，查询时算出，不是表的列。
 * 以 Java 序列化存入 Redis（见 RedisObjectParser），所以实现 DomainObject。
 */
public class MusicInfo implements DomainObject {
    private static final long serialVersionUID = 1L;
    private Long musicID;
    private Long albumID;
    private String name;
    private String remoteURL;
    private String singer;
    private String coverURL;
    private String tag;
    /**
     * Kept as text. Nothing here parses it into a length of time.
     */
    private String duration;
    /**
     * Boxed Long, so it is null when unset, not zero.
     */
    private Long count;
    private Date createTime;
    private Date updateTime;
    /**
     * Primitive, so an instance whose average was never set reports 0.0.
     */
    private double rating;

    public MusicInfo() {

    }

    public Long getMusicID() {
        return musicID;
    }

    public void setMusicID(Long musicID) {
        this.musicID = musicID;
    }

    public Long getAlbumID() {
        return albumID;
    }

    public void setAlbumID(Long albumID) {
        this.albumID = albumID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemoteURL() {
        return remoteURL;
    }

    public void setRemoteURL(String remoteURL) {
        this.remoteURL = remoteURL;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    /**
     * Redis 中的 hash 名
     */
    @Override
    public String getObjectKey() {
        return "MUSIC";
    }

    /**
     * Redis hash 中的字段名：音乐 id
     */
    @Override
    public String getKey() {
        // With musicID 42 this is "42". If musicID is still null, String.valueOf gives the four
        // letters "null", so set the id before building keys.
        return String.valueOf(musicID);
    }

    @Override
    public String buildKey() {
        // Example: musicID 42 gives MUSIC:42. A MusicInfoKuWo with the same id gives
        // MUSIC_KUWO:42, because it overrides getObjectKey.
        return getObjectKey() + ":" + getKey();
    }

    @Override
    public Map<String, Object> buildProperties() {
        // A fresh HashMap on each call, so callers may add entries, as the subclass does. Null
        // fields stay in the map as null values, and rating is boxed to Double.
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("musicID", musicID);
        properties.put("albumID", albumID);
        properties.put("name", name);
        properties.put("remoteURL", remoteURL);
        properties.put("singer", singer);
        properties.put("coverURL", coverURL);
        properties.put("tag", tag);
        properties.put("duration", duration);
        properties.put("count", count);
        properties.put("createTime", createTime);
        properties.put("updateTime", updateTime);
        properties.put("rating", rating);
        return properties;
    }
}
