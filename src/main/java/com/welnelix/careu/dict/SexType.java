/*
 * Two-valued enum for a user's sex, MALE or FEMALE.
 */
package com.welnelix.careu.dict;

/**
 * 用户性别枚举
 * 
 *
 */
public enum SexType {
	MALE, FEMALE;
}
