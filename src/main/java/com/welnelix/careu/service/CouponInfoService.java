package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.CouponInfo;
import com.welnelix.careu.exception.ServiceException;

import java.util.List;

/**
 * 优惠券集合
 */
public interface CouponInfoService extends BaseService<CouponInfo, Long> {
	
	/**
	 * 查找尚未被抽到的优惠券；
	 * @return 未被抽到的优惠券列表
	 * @throws ServiceException
	 */
	List<CouponInfo> getCouponWihtoutOwner() throws ServiceException;
}
