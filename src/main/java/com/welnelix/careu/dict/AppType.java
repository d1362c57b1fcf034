package com.welnelix.careu.dict;

/**
 * Android APP类型
 */
public enum AppType {
	/**
	 * Adding an app type means adding a constant here; valueOf rejects any other name.
	 */
	CAREU, HOHO, MONIC;

}
