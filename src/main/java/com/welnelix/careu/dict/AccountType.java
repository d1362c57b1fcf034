/*
 * Two-valued enum separating common user accounts from operator accounts.
 */
package com.welnelix.careu.dict;

/**
 * 账号类型，普通用户、系统管理员
 *
 */
public enum AccountType {
	COMMON_USER_TYPE, OPERATOR_TYPE;
}
