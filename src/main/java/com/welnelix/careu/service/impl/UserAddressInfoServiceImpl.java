/*
 * Service for user address records. It relies entirely on the inherited base operations, which run
 * against the DAO named userAddressInfoDao injected through setDao.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.UserAddressInfo;
import com.welnelix.careu.service.UserAddressInfoService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
* 用户地址数据的service对象
*/
@Service("userAddressInfoService")
public class UserAddressInfoServiceImpl extends BaseServiceImpl<UserAddressInfo, Long>  implements UserAddressInfoService{
	

	@Override
	@Resource(name="userAddressInfoDao")
	public void setDao(BaseDao<UserAddressInfo, Long> dao) {
		this.dao = dao;
	}
}
