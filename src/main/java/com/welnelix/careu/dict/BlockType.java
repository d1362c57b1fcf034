/*
 * Enum of three blocking scopes, from all interaction to posting only.
 */
package com.welnelix.careu.dict;

/**
 * 拉黑类型
 * 
 *
 */
public enum BlockType {
	BAN_ALL,BAN_IM_ONLY,BAN_POST_ONLY; //全部拉黑、聊天拉黑、发帖拉黑
}
