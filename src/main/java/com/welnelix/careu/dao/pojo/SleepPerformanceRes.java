/*
 * Bean for one preset result row: a sleep-performance value, a linked resource id and a
 * description text.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;

/**
 * 预设的睡眠结果，表 sleep_performance_res；sleepPerformance 取 SleepPerformance
 */
public class SleepPerformanceRes implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long resultID;
    /**
     * Stored as text. Nothing here checks it against SleepPerformance.
     */
    private String sleepPerformance;
    /**
     * Only an id. The class loads nothing for it, so callers look up the resource themselves.
     */
    private Long resID;
    private String description;

    public SleepPerformanceRes() {

    }

    public Long getResultID() {
        return resultID;
    }

    public void setResultID(Long resultID) {
        this.resultID = resultID;
    }

    public String getSleepPerformance() {
        return sleepPerformance;
    }

    public void setSleepPerformance(String sleepPerformance) {
        this.sleepPerformance = sleepPerformance;
    }

    public Long getResID() {
        return resID;
    }

    public void setResID(Long resID) {
        this.resID = resID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
