/*
 * Records one user blocking another, with a block type, an optional remark, a creation time and an
 * ID that is set separately. An instance either starts empty from the no-argument constructor and
 * is filled through setters, or is built from the four-value constructor.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;
import java.util.Date;

public class BlackListInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long blackListID;
    private Long userID;
    private Long blockUserID;
    private String remark;
    private Date createTime;
    private String blockType;

    /**
     * Leaves every field null, for code that fills the bean through its setters.
     */
    public BlackListInfo() {

    }

    /**
     * Sets the two user IDs, the time and the type; blackListID and remark stay null until their
     * setters run.
     */
    public BlackListInfo(Long userID, Long blockUserID, Date createTime, String blockType) {
        this.userID = userID;
        this.blockUserID = blockUserID;
        this.createTime = createTime;
        this.blockType = blockType;
    }

    public Long getBlackListID() {
        return blackListID;
    }

    public void setBlackListID(Long blackListID) {
        this.blackListID = blackListID;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public Long getBlockUserID() {
        return blockUserID;
    }

    public void setBlockUserID(Long blockUserID) {
        this.blockUserID = blockUserID;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }
}
