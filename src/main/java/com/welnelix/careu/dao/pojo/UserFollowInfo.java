/*
 * Bean for one follow relation row, with the follower, the followed user and when the follow
 * began.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 关注关系，表 user_follow_info：uID 关注了 fID
 */
public class UserFollowInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long followID;
    private Long uID;
    private Long fID;
    private Date createTime;

    public UserFollowInfo() {

    }

    /**
     * The caller supplies createTime. followID stays null until the row is saved.
     */
    public UserFollowInfo(Long uID, Long fID, Date createTime) {
        this.uID = uID;
        this.fID = fID;
        this.createTime = createTime;
    }

    public Long getFollowID() {
        return followID;
    }

    public void setFollowID(Long followID) {
        this.followID = followID;
    }

    /**
     * The lower-case letter after "get" keeps the JavaBeans property name as uID. Renaming this to
     * getUID would turn the property into UID.
     */
    public Long getuID() {
        return uID;
    }

    public void setuID(Long uID) {
        this.uID = uID;
    }

    public Long getfID() {
        return fID;
    }

    public void setfID(Long fID) {
        this.fID = fID;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
