/*
 * Bean for one comment-message row. It links a comment to its post and has a status string and a
 * creation time.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 帖子评论消息，表 bbs_comment_message；status 取 CommentMessageStatus
 */
public class BBSCommentMessageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long messageID;
    private Long commentID;
    private Long bbsID;
    /**
     * Free text. No check here limits it to the comment-message statuses.
     */
    private String status;
    private Date createTime;

    public BBSCommentMessageInfo() {

    }

    /**
     * Constructor for a new message. messageID stays null for the insert to assign, and the caller
     * must supply createTime, unlike FeedbackInfo, which stamps its own.
     */
    public BBSCommentMessageInfo(Long commentID, Long bbsID, String status, Date createTime) {
        this.commentID = commentID;
        this.bbsID = bbsID;
        this.status = status;
        this.createTime = createTime;
    }

    public Long getMessageID() {
        return messageID;
    }

    public void setMessageID(Long messageID) {
        this.messageID = messageID;
    }

    public Long getCommentID() {
        return commentID;
    }

    public void setCommentID(Long commentID) {
        this.commentID = commentID;
    }

    public Long getBbsID() {
        return bbsID;
    }

    public void setBbsID(Long bbsID) {
        this.bbsID = bbsID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
