/*
 * Keeps follow relations between users: checks whether one user follows another, and saves or
 * deletes a follow record through the injected userFollowInfoDao. Each failure is logged and
 * rethrown as a ServiceException.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.UserFollowInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.UserFollowInfoService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
* 用户关注信息的service对象
*/
@Service("userFollowInfoService")
public class UserFollowInfoServiceImpl extends BaseServiceImpl<UserFollowInfo, Long> implements UserFollowInfoService{

	private static final Logger log = LoggerFactory.getLogger(UserFollowInfoServiceImpl.class);

	/**
	 * 验证跟踪状态
	 */
	@Override
	public UserFollowInfo checkIsFollowStatus(Long userID, Long followID)
			throws ServiceException {
		try{
			StringBuffer hql = new StringBuffer(100);
			hql.append("from UserFollowInfo where uID=? and fID = ? ");
			// userID binds to uID and followID to fID, in that order. No row returns null, meaning
			// not following, and only the first of several rows is returned.
			List list = this.dao.findByHql(hql.toString(), userID,followID);
			if(list==null || list.isEmpty())
				return null;
			return (UserFollowInfo)list.get(0);
		}catch(Exception e){
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(),e.getCause());
		}
	}

	@Override
	public boolean saveFollow(UserFollowInfo userFollowInfo)
			throws ServiceException {
		try{
			this.dao.save(userFollowInfo);
			// Returns true whenever the save comes back. A failed save throws instead of returning
			// false.
			return true;
		}catch(Exception e){
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(),e.getCause());
		}
	}

	@Override
	public boolean delFollow(UserFollowInfo userFollowInfo)
			throws ServiceException {
		try{
			this.dao.del(userFollowInfo);
			// Like saveFollow, this returns true on success and never returns false.
			return true;
		}catch(Exception e){
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(),e.getCause());
		}
	}

	@Override
	@Resource(name="userFollowInfoDao")
	public void setDao(BaseDao<UserFollowInfo, Long> dao) {
		this.dao = dao;
	}
}
