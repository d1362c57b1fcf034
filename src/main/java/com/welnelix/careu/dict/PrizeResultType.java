package com.welnelix.careu.dict;

/**
 * 抽奖结果所对应的对象类型
 */
public enum PrizeResultType {
	/**
	 * NOLUCK marks a draw with no prize, so it is a result and not an error.
	 */
	RING, //铃铛
	CUSHION, //枕头
	COUPON, //优惠券
	NOLUCK; //没有中奖
}
