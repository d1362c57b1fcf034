/*
 * Service for resource records that adds nothing to the inherited base operations beyond wiring
 * the DAO named resourceDao into them.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.ResInfo;
import com.welnelix.careu.service.ResService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("resService")
public class ResServiceImpl extends BaseServiceImpl<ResInfo, Long> implements ResService{

	@Override
	@Resource(name="resourceDao")
	public void setDao(BaseDao<ResInfo, Long> dao) {
		this.dao = dao;
	}
}
