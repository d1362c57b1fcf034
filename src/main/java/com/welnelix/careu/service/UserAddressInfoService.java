package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.UserAddressInfo;

/**
 * 类说明：用户领奖的收货地址记录类
 */
public interface UserAddressInfoService extends BaseService<UserAddressInfo, Long> {

}
