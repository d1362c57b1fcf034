package com.welnelix.careu.dict;

/**
 * 社区分享中的关注状态
 * 
 *
 */
public enum FollowStatus {
	/**
	 * 双方已互相关注
	 */
	BOTH_FOLLOWED, 
	/**
	 * 自己关注了别人
	 */
	FOLLOWING, 
	/**
	 * 双方都未关注
	 */
	UNFOLLOW,
	/**
	 * 用户未登陆，至此为此状态
	 */
	UNKOWN;
}
