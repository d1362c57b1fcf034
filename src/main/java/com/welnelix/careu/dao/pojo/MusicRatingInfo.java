/*
 * Bean for one rating a user gives a piece of music: who gave it, which music, a rate type, a
 * numeric value and when.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户对音乐的评分，表 music_rating_info
 */
public class MusicRatingInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long ratingID;
    private Long userID;
    private Long musicID;
    /**
     * Plain text. This class does not check it against any list of types.
     */
    private String rateType;
    /**
     * Boxed Double, so a row with no value gives null. Unboxing it without a check throws
     * NullPointerException.
     */
    private Double rateValue;
    private Date createTime;

    public MusicRatingInfo() {

    }

    /**
     * Builds a new rating for saving. createTime takes the current time, and ratingID stays null
     * until the insert assigns it.
     */
    public MusicRatingInfo(Long userID, Long musicID, String rateType, Double rateValue) {
        this.userID = userID;
        this.musicID = musicID;
        this.rateType = rateType;
        this.rateValue = rateValue;
        this.createTime = new Date();
    }

    public Long getRatingID() {
        return ratingID;
    }

    public void setRatingID(Long ratingID) {
        this.ratingID = ratingID;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public Long getMusicID() {
        return musicID;
    }

    public void setMusicID(Long musicID) {
        this.musicID = musicID;
    }

    public String getRateType() {
        return rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public Double getRateValue() {
        return rateValue;
    }

    public void setRateValue(Double rateValue) {
        this.rateValue = rateValue;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
