/*
 * Bundles a prize pool entry with a CouponInfo into one serializable result; both start null and
 * are set independently of each other.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;

public class LotteryPrize implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Either reference may be null, so readers must check before use.
     */
    private LotteryPrizePoolInfo lotteryPrizePoolInfo;
    private CouponInfo couponInfo;

    public LotteryPrizePoolInfo getLotteryPrizePoolInfo() {
        return lotteryPrizePoolInfo;
    }

    public void setLotteryPrizePoolInfo(LotteryPrizePoolInfo lotteryPrizePoolInfo) {
        this.lotteryPrizePoolInfo = lotteryPrizePoolInfo;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }
}
