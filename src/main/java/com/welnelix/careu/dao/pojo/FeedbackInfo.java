/*
 * Bean for one feedback entry: who sent it, the text, the app type it came from and when.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 意见反馈，表 feedback_info；appType 取 AppType
 */
public class FeedbackInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long feedbackID;
    private Long userID;
    private String remark;
    /**
     * A plain string. No check here ties it to AppType.
     */
    private String appType;
    private Date createTime;

    /**
     * No-argument form used when a row is loaded and filled through setters.
     */
    public FeedbackInfo() {

    }

    /**
     * Builds a new entry for saving. createTime is stamped with the current server time, and
     * feedbackID stays null until the insert assigns it.
     */
    public FeedbackInfo(Long userID, String remark, String appType) {
        this.userID = userID;
        this.remark = remark;
        this.appType = appType;
        this.createTime = new Date();
    }

    public Long getFeedbackID() {
        return feedbackID;
    }

    public void setFeedbackID(Long feedbackID) {
        this.feedbackID = feedbackID;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
