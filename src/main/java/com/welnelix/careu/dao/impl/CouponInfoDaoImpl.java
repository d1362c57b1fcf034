/*
 * Registers the Spring repository bean "couponInfoDao", which inherits BaseDaoImpl for CouponInfo
 * with Long keys.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.CouponInfoDao;
import com.welnelix.careu.dao.pojo.CouponInfo;

import org.springframework.stereotype.Repository;

@Repository("couponInfoDao")
public class CouponInfoDaoImpl  extends BaseDaoImpl<CouponInfo, Long> implements CouponInfoDao {

}
