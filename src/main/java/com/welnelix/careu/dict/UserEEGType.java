/*
 * Two EEG statistic kinds as constants, FOCUS and EXCITEMENT.
 */
package com.welnelix.careu.dict;

/**
 * 个人脑电统计的指标类型，专注度和兴奋度
 * 
 */
public enum UserEEGType {
	FOCUS, EXCITEMENT;
}
