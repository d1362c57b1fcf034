/*
 * Describes one prize pool entry as a serializable bean: prize type, count, pool ID and
 * probability.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;

public class LotteryPrizePoolInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String prizeType;
    private int count;
    private Long poolID;
    /**
     * A plain double with no range check; any value is stored as given.
     */
    private double prob;

    public LotteryPrizePoolInfo() {
    };

    /**
     * Sets only the type and count; poolID stays null and prob stays 0.0 until their setters run.
     */
    public LotteryPrizePoolInfo(String prizeType, int count) {
        this.prizeType = prizeType;
        this.count = count;
    }

    public String getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(String prizeType) {
        this.prizeType = prizeType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Long getPoolID() {
        return poolID;
    }

    public void setPoolID(Long poolID) {
        this.poolID = poolID;
    }

    public double getProb() {
        return prob;
    }

    public void setProb(double prob) {
        this.prob = prob;
    }

}
