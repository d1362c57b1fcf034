/*
 * Bean for one admin account row: id, login name, password digest and account status.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;

/**
 * 后台管理员，表 operator_info；password 为 MD5，status 取 AccountStatus
 */
public class OperatorInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * UserVO copies this id and the account into the session user for an admin login.
     */
    private Long operatorID;
    private String account;
    /**
     * Holds the digest and is never compared in this class. MD5Utils.translateToMD5Code produces a
     * digest string of that form from plain text.
     */
    private String password;
    private String status;

    public OperatorInfo() {

    }

    public Long getOperatorID() {
        return operatorID;
    }

    public void setOperatorID(Long operatorID) {
        this.operatorID = operatorID;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
