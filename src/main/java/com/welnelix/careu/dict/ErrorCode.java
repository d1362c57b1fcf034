/*
 * String status codes for responses: general codes run "0" to "4", and the forum success code also
 * equals "0".
 */
package com.welnelix.careu.dict;

/**
 * 包括接口返回和Socket返回;
 * 
 * 
 */
public class ErrorCode {
	public static final String REQUEST_FAILED = "0";
	public static final String REQUEST_SUCCESS = "1";
	public static final String USER_LOGOUT="2";
	public static final String USER_UNREGISTERED="3";
	public static final String ACCOUNT_SUSPENED="4";
	
	//论坛状态码
	public static final String BBS_REQUEST_SUCCESS = "0";
}
