package com.welnelix.careu.service;

import com.welnelix.careu.exception.ServiceException;

public interface CacheService {

	/**
	 * 清除某个cache上的所有当前用户缓存，用以当用户登录或无关注对象时清空游客缓存
	 * @param cacheName 缓存所在的缓存
	 * @param pageNo 页码
	 * @param type 分页大小
	 * @param currentUserId 当前登录用户的id
	 * @param keyValue 查询的关键字
	 * @throws ServiceException 
	 */
	public boolean evictForPageCache(String cacheName,int pageNo,int type,Long currentUserId,String keyValue) throws ServiceException;
	
	public boolean evictForAlbumsPageCache(String cacheName,int pageSize,int totalSize,Long userId) throws ServiceException;
	
	public Object getByKey(String cacheName,Object key);
}
