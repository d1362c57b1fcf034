/*
 * Carries one EEG sample that holds the ID of a sleep history record, together with four score
 * values, a segment type and eight band energies, plus identifiers for the sample and its creator.
 * Gson's SerializedName annotations fix the JSON key of every field. Renaming a Java field
 * therefore leaves the JSON format unchanged, while editing an annotation changes it. The class
 * has no logic beyond its accessors.
 */
package com.welnelix.careu.dao.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EEGRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The three identifier keys match their field names, while every measurement key below drops
     * the Value suffix, so a JSON "fatigue" fills fatigueValue.
     */
    @SerializedName("eegID")
    private Long eegID;
    @SerializedName("sleepHisRecordID")
    private Long sleepHisRecordID;
    @SerializedName("creatorID")
    private Long creatorID;
    /**
     * 疲乏值
     */
    @SerializedName("fatigue")
    private double fatigueValue;
    /**
     * 兴奋值
     */
    @SerializedName("excitement")
    private double excitementValue;
    
    /**
     * 专注值
     */
    @SerializedName("focus")
    private double focusValue;
    /**
     * 抑郁值
     */
    @SerializedName("depression")
    private double depressionValue;
    
    /**
     * 详细数据段落类型
     */
    @SerializedName("type")
    private String type;
    
    /**
     * 8个脑电波能量
     */
    @SerializedName("delta")
    private double deltaValue;
    /**
     * Each band key maps to the field of the same name with Value appended; for example, a JSON
     * object containing "lowAlpha": 3.5 sets lowAlphaValue to 3.5 on deserialization.
     */
    @SerializedName("theta")
    private double thetaValue;
    @SerializedName("lowAlpha")
    private double lowAlphaValue;
    @SerializedName("highAlpha")
    private double highAlphaValue;
    @SerializedName("lowBeta")
    private double lowBetaValue;
    @SerializedName("highBeta")
    private double highBetaValue;
    @SerializedName("lowGamma")
    private double lowGammaValue;
    @SerializedName("highGamma")
    private double highGammaValue;
    
    
    
    /**
     * All measurements are primitive doubles, so a key missing from the JSON, or a value never
     * set, reads as 0.0 and cannot be told apart from a measured zero; the Long identifiers read
     * as null instead.
     */
    public double getDeltaValue() {
        return deltaValue;
    }

    public void setDeltaValue(double deltaValue) {
        this.deltaValue = deltaValue;
    }

    public double getThetaValue() {
        return thetaValue;
    }

    public void setThetaValue(double thetaValue) {
        this.thetaValue = thetaValue;
    }

    public double getLowAlphaValue() {
        return lowAlphaValue;
    }

    public void setLowAlphaValue(double lowAlphaValue) {
        this.lowAlphaValue = lowAlphaValue;
    }

    public double getHighAlphaValue() {
        return highAlphaValue;
    }

    public void setHighAlphaValue(double highAlphaValue) {
        this.highAlphaValue = highAlphaValue;
    }

    public double getLowBetaValue() {
        return lowBetaValue;
    }

    public void setLowBetaValue(double lowBetaValue) {
        this.lowBetaValue = lowBetaValue;
    }

    public double getHighBetaValue() {
        return highBetaValue;
    }

    public void setHighBetaValue(double highBetaValue) {
        this.highBetaValue = highBetaValue;
    }

    public double getLowGammaValue() {
        return lowGammaValue;
    }

    public void setLowGammaValue(double lowGammaValue) {
        this.lowGammaValue = lowGammaValue;
    }

    public double getHighGammaValue() {
        return highGammaValue;
    }

    public void setHighGammaValue(double highGammaValue) {
        this.highGammaValue = highGammaValue;
    }

    /**
     * The segment type is a free string, and nothing checks its value.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getCreatorID() {
        return creatorID;
    }

    public void setCreatorID(Long creatorID) {
        this.creatorID = creatorID;
    }

    public Long getEegID() {
        return eegID;
    }

    public void setEegID(Long eegID) {
        this.eegID = eegID;
    }

    /**
     * Links the sample to its sleep history record only by ID; no object reference is held.
     */
    public Long getSleepHisRecordID() {
        return sleepHisRecordID;
    }

    public void setSleepHisRecordID(Long sleepHisRecordID) {
        this.sleepHisRecordID = sleepHisRecordID;
    }

    /**
     * The four score accessors pass values through unchanged and enforce no range, so negative or
     * very large scores are stored as given.
     */
    public double getFatigueValue() {
        return fatigueValue;
    }

    public void setFatigueValue(double fatigueValue) {
        this.fatigueValue = fatigueValue;
    }

    public double getExcitementValue() {
        return excitementValue;
    }

    public void setExcitementValue(double excitementValue) {
        this.excitementValue = excitementValue;
    }

    public double getFocusValue() {
        return focusValue;
    }

    public void setFocusValue(double focusValue) {
        this.focusValue = focusValue;
    }

    public double getDepressionValue() {
        return depressionValue;
    }

    public void setDepressionValue(double depressionValue) {
        this.depressionValue = depressionValue;
    }

    
    
}
