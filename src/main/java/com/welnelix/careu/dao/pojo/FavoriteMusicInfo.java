/*
 * Records a user's favourite music entry within a scenario type, with a creation time and a
 * favorite ID that is set separately.
 */
package com.welnelix.careu.dao.pojo;

import java.util.Date;

public class FavoriteMusicInfo {

    private Long favoriteID;
    private Long musicID;
    private Long userID;
    private Date createTime;
    /**
     * A free-form string; nothing here limits its values.
     */
    private String scenarioType;

    /**
     * Leaves all fields null, for population through setters.
     */
    public FavoriteMusicInfo() {

    }

    /**
     * Stamps createTime with the current clock at construction rather than at storage, and leaves
     * favoriteID null.
     */
    public FavoriteMusicInfo(Long musicID, Long userID, String scenarioType) {
        this.musicID = musicID;
        this.userID = userID;
        this.createTime = new Date();
        this.scenarioType = scenarioType;
    }

    public Long getFavoriteID() {
        return favoriteID;
    }

    public void setFavoriteID(Long favoriteID) {
        this.favoriteID = favoriteID;
    }

    public Long getMusicID() {
        return musicID;
    }

    public void setMusicID(Long musicID) {
        this.musicID = musicID;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getScenarioType() {
        return scenarioType;
    }

    public void setScenarioType(String scenarioType) {
        this.scenarioType = scenarioType;
    }

}
