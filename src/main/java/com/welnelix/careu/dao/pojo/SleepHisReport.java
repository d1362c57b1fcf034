/*
 * Summarises one sleep history session: start and stop times, the rem, s1 and awake percentages,
 * EEG status, record type, and IDs for the report, result and creator. Equality and hashing both
 * use Apache Commons Lang builders over the same nine fields, so equal reports always share a hash
 * code. eegStatus and recordType take part in neither, so two reports that differ only in those
 * fields compare equal.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class SleepHisReport implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long sleeHisReportID;
    private Long resultID;
    private String reportUUID;
    private Date startTime;
    private Date stopTime;
    private double remSleepTimePercentage;
    private double s1SleepTimePercentage;
    private double awakeTimePercentage;
    private Long creatorID;
    private String eegStatus;
    private String recordType;

    /**
     * Leaves every field null or 0.0, for population through setters.
     */
    public SleepHisReport() {

    }

    /**
     * The three leading doubles are awake, REM and S1, in that order, which differs from the field
     * order, and swapping them still compiles; sleeHisReportID and reportUUID stay null.
     */
    public SleepHisReport(double awakeTimePercentage, double remSleepTimePercentage,
            double s1SleepTimePercentage, Date startTime, Date stopTime, Long resultID,
            Long creatorID, String eegStatus, String recordType) {
        this.awakeTimePercentage = awakeTimePercentage;
        this.remSleepTimePercentage = remSleepTimePercentage;
        this.s1SleepTimePercentage = s1SleepTimePercentage;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.resultID = resultID;
        this.creatorID = creatorID;
        this.eegStatus = eegStatus;
        this.recordType = recordType;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getEegStatus() {
        return eegStatus;
    }

    public void setEegStatus(String eegStatus) {
        this.eegStatus = eegStatus;
    }

    public Long getCreatorID() {
        return creatorID;
    }

    public void setCreatorID(Long creatorID) {
        this.creatorID = creatorID;
    }

    public Long getSleeHisReportID() {
        return sleeHisReportID;
    }

    public void setSleeHisReportID(Long sleeHisReportID) {
        this.sleeHisReportID = sleeHisReportID;
    }

    public Long getResultID() {
        return resultID;
    }

    public void setResultID(Long resultID) {
        this.resultID = resultID;
    }

    public String getReportUUID() {
        return reportUUID;
    }

    public void setReportUUID(String reportUUID) {
        this.reportUUID = reportUUID;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getStopTime() {
        return stopTime;
    }

    public void setStopTime(Date stopTime) {
        this.stopTime = stopTime;
    }

    public double getRemSleepTimePercentage() {
        return remSleepTimePercentage;
    }

    public void setRemSleepTimePercentage(double remSleepTimePercentage) {
        this.remSleepTimePercentage = remSleepTimePercentage;
    }

    public double getS1SleepTimePercentage() {
        return s1SleepTimePercentage;
    }

    public void setS1SleepTimePercentage(double s1SleepTimePercentage) {
        this.s1SleepTimePercentage = s1SleepTimePercentage;
    }

    public double getAwakeTimePercentage() {
        return awakeTimePercentage;
    }

    public void setAwakeTimePercentage(double awakeTimePercentage) {
        this.awakeTimePercentage = awakeTimePercentage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance is never equal to a
        // SleepHisReport.
        if (o == null || getClass() != o.getClass()) return false;

        SleepHisReport that = (SleepHisReport) o;

        // EqualsBuilder compares doubles by their bit patterns, so NaN equals NaN while 0.0 and
        // -0.0 differ.
        return new EqualsBuilder().append(remSleepTimePercentage, that.remSleepTimePercentage)
                .append(s1SleepTimePercentage, that.s1SleepTimePercentage)
                .append(awakeTimePercentage, that.awakeTimePercentage)
                .append(sleeHisReportID, that.sleeHisReportID).append(resultID, that.resultID)
                .append(reportUUID, that.reportUUID).append(startTime, that.startTime)
                .append(stopTime, that.stopTime).append(creatorID, that.creatorID).isEquals();

    }

    @Override
    public int hashCode() {
        // Starts at 17, and for each field multiplies by 37 and adds that field's hash, with null
        // adding 0; for example, a sleeHisReportID of 5 first gives 17*37+5 = 634. All nine fields
        // are mutable, so changing one after the report is stored in a hash set or used as a map
        // key leaves it unreachable.
        return new HashCodeBuilder(17, 37).append(sleeHisReportID).append(resultID)
                .append(reportUUID).append(startTime).append(stopTime)
                .append(remSleepTimePercentage).append(s1SleepTimePercentage)
                .append(awakeTimePercentage).append(creatorID).toHashCode();

    }

}
