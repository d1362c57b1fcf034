/*
 * Stores, removes and looks up block records between two users through the "blackListInfoDao"
 * bean. Lookups use HQL on the BlackListInfo entity. Every failure is logged and rethrown as a
 * ServiceException carrying the original message.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.BlackListInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.BlackListService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service(value = "blackListService")
public class BlackListServiceImpl extends BaseServiceImpl<BlackListInfo, Long>
		implements BlackListService {
	private static final Logger log = LoggerFactory
			.getLogger(BlackListServiceImpl.class);

	@Resource(name = "blackListInfoDao")
	@Override
	public void setDao(BaseDao<BlackListInfo, Long> dao) {
		this.dao = dao;
	}

	/**
	 * Returns the first BlackListInfo whose userID and blockUserID match, or null when none does;
	 * a null list from the DAO is treated like an empty one. Arguments bind in order, userID
	 * first.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public BlackListInfo checkIsBlocked(Long userID, Long blockUserID)
			throws ServiceException {
		try {
			StringBuffer hql = new StringBuffer(100);
			hql.append("from BlackListInfo where userID=? and blockUserID = ? ");
			List list = dao.findByHql(hql.toString(), userID, blockUserID);
			if (list == null || list.isEmpty()) {
				return null;
			} else {
				return (BlackListInfo) list.get(0);
			}
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}
	
	/**
	 * Returns true whenever save completes; a failure never yields false but surfaces as a
	 * ServiceException. delBlockInfo follows the same rule.
	 */
	@Override
	public boolean saveBlockInfo(BlackListInfo blackListInfo)
			throws ServiceException {
		try {
			dao.save(blackListInfo);
			return true;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}
	
	@Override
	public boolean delBlockInfo(BlackListInfo blackListInfo)
			throws ServiceException {
		try {
			dao.del(blackListInfo);
			return true;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}
}
