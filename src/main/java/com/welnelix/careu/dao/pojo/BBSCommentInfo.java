/*
 * Holds one comment on a board post: its text, the author's ID, the post's ID, its time, and a
 * comment ID that is set separately.
 */
package com.welnelix.careu.dao.pojo;

import java.util.Date;

public class BBSCommentInfo {
    /**
     * The constructor never sets this field, so it stays null until setCommentID is called.
     */
    private Long commentID;
    private String content;
    private Long commentUserID;
    private Long bbsID;
    private Date createTime;
    
    
    /**
     * Declaring this constructor removes Java's implicit no-argument one, so every instance must
     * be built here with all four values, and any of them may be null.
     */
    public BBSCommentInfo(String content, Long commentUserID, Long bbsID, Date createTime) {
        super();
        this.content = content;
        this.commentUserID = commentUserID;
        this.bbsID = bbsID;
        this.createTime = createTime;
    }
    public Long getCommentID() {
        return commentID;
    }
    public void setCommentID(Long commentID) {
        this.commentID = commentID;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public Long getCommentUserID() {
        return commentUserID;
    }
    public void setCommentUserID(Long commentUserID) {
        this.commentUserID = commentUserID;
    }
    public Long getBbsID() {
        return bbsID;
    }
    public void setBbsID(Long bbsID) {
        this.bbsID = bbsID;
    }
    public Date getCreateTime() {
        return createTime;
    }
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    

}
