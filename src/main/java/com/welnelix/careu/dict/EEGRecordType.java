/*
 * Two EEG record categories, SLEEP and NORMAL, as enum constants.
 */
package com.welnelix.careu.dict;

/**
 * 脑电作出的描述类型
 * 
 */
public enum EEGRecordType {
	SLEEP,NORMAL;
}
