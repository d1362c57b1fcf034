/*
 * Enumerates five account states, declared from UNREGISTER through CANCEL.
 */
package com.welnelix.careu.dict;

/**
 * 用户账号状态
 * 
 *
 */
public enum AccountStatus {
	UNREGISTER,REGISTERED,USING,FREEZE,CANCEL;
}
