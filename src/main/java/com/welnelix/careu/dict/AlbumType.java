/*
 * Album visibility flag with two constants, PUBLIC and PRIVATE.
 */
package com.welnelix.careu.dict;

/**
 * 专辑类型
 * 
 *
 */
public enum AlbumType {
	PUBLIC,PRIVATE;
}
