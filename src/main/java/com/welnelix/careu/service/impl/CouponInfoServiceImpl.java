/*
 * Looks up coupons through the "couponInfoDao" bean, which setDao installs as the inherited dao.
 * Its only query returns every coupon not yet assigned to an owner, and any DAO failure is logged
 * and wrapped in a ServiceException.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.CouponInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.CouponInfoService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service(value = "couponInfoService")
public class CouponInfoServiceImpl extends BaseServiceImpl<CouponInfo, Long>
		implements CouponInfoService {
	private static final Logger log = LoggerFactory
			.getLogger(CouponInfoServiceImpl.class);

	@Resource(name = "couponInfoDao")
	@Override
	public void setDao(BaseDao<CouponInfo, Long> dao) {
		this.dao = dao;
	}

	/**
	 * Selects via HQL the CouponInfo entities whose ownerID is null, and returns the DAO's list as
	 * it is, with no filtering or ordering.
	 */
	@Override
	public List<CouponInfo> getCouponWihtoutOwner() throws ServiceException {
		try {
			StringBuffer hql = new StringBuffer(100);
			hql.append("from CouponInfo where ownerID IS NULL ");
			List<CouponInfo> list =  dao.findByHql(hql.toString());
			return list;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}
}
