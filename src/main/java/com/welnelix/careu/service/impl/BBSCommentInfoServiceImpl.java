/*
 * Provides the BBS comment service as the Spring bean bbsCommentInfoService; all of its operations
 * come from BaseServiceImpl and act on BBSCommentInfo through the bbsCommentInfoDao bean that
 * setDao injects.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.BBSCommentInfo;
import com.welnelix.careu.service.BBSCommentInfoService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("bbsCommentInfoService")
public class BBSCommentInfoServiceImpl extends
		BaseServiceImpl<BBSCommentInfo, Long> implements BBSCommentInfoService {
	@Override
	@Resource(name = "bbsCommentInfoDao")
	public void setDao(BaseDao<BBSCommentInfo, Long> dao) {
		this.dao = dao;
	}
}
