/*
 * Types BaseDao for CouponInfo entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.CouponInfo;

public interface CouponInfoDao extends BaseDao<CouponInfo, Long> {

}
