/*
 * Stores one user's lottery outcome and content along with the time the record was created; the
 * class has no ID field.
 */
package com.welnelix.careu.dao.pojo;

import java.util.Date;

public class LotteryRecord {
    private Long userID;
    private String lotteryResult;
    private String lotteryContent;
    private Date createTime;

    /**
     * Leaves createTime null, unlike the three-argument constructor.
     */
    public LotteryRecord() {
    }

    /**
     * Takes createTime from the system clock at construction, so a record built early and saved
     * later keeps the earlier time.
     */
    public LotteryRecord(Long userID, String lotteryResult, String lotteryContent) {
        this.userID = userID;
        this.lotteryResult = lotteryResult;
        this.lotteryContent = lotteryContent;
        this.createTime = new Date();
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getLotteryResult() {
        return lotteryResult;
    }

    public void setLotteryResult(String lotteryResult) {
        this.lotteryResult = lotteryResult;
    }

    public String getLotteryContent() {
        return lotteryContent;
    }

    public void setLotteryContent(String lotteryContent) {
        this.lotteryContent = lotteryContent;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

}
