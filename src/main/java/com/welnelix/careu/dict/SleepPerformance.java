/*
 * Three outcome levels, declared in order GOOD, NORMAL, then BAD.
 */
package com.welnelix.careu.dict;

/**
 * 根据参考值进行比较，判断指标的比较结果
 * 
 * 可以映射为表中的sleep_performance_res
 * 
 *
 */
public enum SleepPerformance {
	GOOD,NORMAL,BAD;
}
