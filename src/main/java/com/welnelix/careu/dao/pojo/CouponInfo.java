/*
 * Bean for one coupon row: its id, its code and the owning user's id.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;

/**
 * 优惠券，表 coupon_info；ownerID 为空表示尚未发出
 */
public class CouponInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long couponID;
    /**
     * Stored as given. This class does no uniqueness or format check on the code.
     */
    private String couponCode;
    private Long ownerID;

    public CouponInfo() {

    }

    public Long getCouponID() {
        return couponID;
    }

    public void setCouponID(Long couponID) {
        this.couponID = couponID;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public Long getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(Long ownerID) {
        this.ownerID = ownerID;
    }
}
