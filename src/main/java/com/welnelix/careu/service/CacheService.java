package com.welnelix.careu.service;

import com.welnelix.careu.exception.ServiceException;

public interface CacheService {

	/**
	 * 清除某个cache上的所有当前用户缓存，用以当用户登录或无关注对象时清空游客缓存
	 * @param cacheName 缓存所在的缓存
	 * @param pageSize 分页大小
	 * @param totalSize 总条数
	 * @param currentUserId 当前登录用户的id
	 * @param type 查询的类型
	 * @throws ServiceException 
	 */
	public boolean evictForPageCache(String cacheName,int pageSize,int totalSize,Long currentUserId,String type) throws ServiceException;
	
	/**
	 * Like evictForPageCache but keyed by userId with no type. For example, 45 items at 10 per
	 * page span 5 pages.
	 */
	public boolean evictForAlbumsPageCache(String cacheName,int pageSize,int totalSize,Long userId) throws ServiceException;
	
	/**
	 * Not declared to throw ServiceException, unlike the evict methods.
	 */
	public Object getByKey(String cacheName,Object key);
}
