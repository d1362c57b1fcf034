/*
 * Bean for one delivery address a user keeps: owner id, recipient name, phone, region text and
 * street address.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;

/**
 * 用户收货地址，表 user_address_info
 */
public class UserAddressInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long addressID;
    /**
     * Owner's user id. Nothing here limits a user to a single address row.
     */
    private Long userID;
    private String name;
    /**
     * Kept as a string, so leading zeros and symbols survive. No format check is made.
     */
    private String phone;
    private String provinceInfo;
    private String address;

    public UserAddressInfo() {

    }

    public Long getAddressID() {
        return addressID;
    }

    public void setAddressID(Long addressID) {
        this.addressID = addressID;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvinceInfo() {
        return provinceInfo;
    }

    public void setProvinceInfo(String provinceInfo) {
        this.provinceInfo = provinceInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
