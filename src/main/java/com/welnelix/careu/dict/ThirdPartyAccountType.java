/*
 * Three third-party login providers, one enum constant per provider.
 */
package com.welnelix.careu.dict;

/**
 * 第三方登陆：微信、QQ、微博；
 * 
 *
 */
public enum ThirdPartyAccountType {
	WEIXIN,QQ,WEIBO;
}
