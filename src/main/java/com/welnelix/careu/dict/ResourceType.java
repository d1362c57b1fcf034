/*
 * Two upload resource kinds, as enum constants HEAD_SHORT_TYPE and MODULE_TYPE.
 */
package com.welnelix.careu.dict;

/**
 * 用户上传资源类型
 * 
 *
 */
public enum ResourceType {
	HEAD_SHORT_TYPE, MODULE_TYPE;
}
