/*
 * Bean for one app user row. It holds the login account and password, profile data such as
 * nickname, mobile and sex, an account status, three third-party auth codes, a head-image resource
 * id, a machine MAC address and two timestamps. It has no logic beyond the empty constructor, and
 * every value is set through setters.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * App 用户，表 user_info
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The id property is userId with a lower-case d, unlike the ID suffix the other beans use. The
     * mapping and any code that reads it must use userId.
     */
    private Long userId;
    private String account;
    /**
     * Stored as given. This class does not hash it.
     */
    private String password;
    private String userNickName;
    private String userMobile;
    private String userSex;
    /**
     * Text status with no check in this class.
     */
    private String status;
    /**
     * Each third-party auth code is its own nullable field, so an account can carry any mix of the
     * three, or none.
     */
    private String userWeiboAuthCode;
    private String userQQAuthCode;
    private String userWechatAuthCode;
    /**
     * Only a resource id. The image itself is not held here.
     */
    private Long userHeadShortResourceId;
    private String machineMACAddr;
    /**
     * Neither loginTime nor recordCreateTime is set by this class. Code that logs the user in or
     * creates the user must fill them.
     */
    private Date loginTime;
    private Date recordCreateTime;

    public UserInfo() {

    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserWeiboAuthCode() {
        return userWeiboAuthCode;
    }

    public void setUserWeiboAuthCode(String userWeiboAuthCode) {
        this.userWeiboAuthCode = userWeiboAuthCode;
    }

    public String getUserQQAuthCode() {
        return userQQAuthCode;
    }

    public void setUserQQAuthCode(String userQQAuthCode) {
        this.userQQAuthCode = userQQAuthCode;
    }

    public String getUserWechatAuthCode() {
        return userWechatAuthCode;
    }

    public void setUserWechatAuthCode(String userWechatAuthCode) {
        this.userWechatAuthCode = userWechatAuthCode;
    }

    public Long getUserHeadShortResourceId() {
        return userHeadShortResourceId;
    }

    public void setUserHeadShortResourceId(Long userHeadShortResourceId) {
        this.userHeadShortResourceId = userHeadShortResourceId;
    }

    public String getMachineMACAddr() {
        return machineMACAddr;
    }

    public void setMachineMACAddr(String machineMACAddr) {
        this.machineMACAddr = machineMACAddr;
    }

    public Date getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
    }

    public Date getRecordCreateTime() {
        return recordCreateTime;
    }

    public void setRecordCreateTime(Date recordCreateTime) {
        this.recordCreateTime = recordCreateTime;
    }
}
