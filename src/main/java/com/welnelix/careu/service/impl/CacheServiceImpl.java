/*
 * Evicts page-keyed entries from named caches and reads single entries, delegating to the injected
 * "myCacheManager". Each eviction method uses MyKeyGenerator to rebuild the key of every page that
 * a list of totalSize items could have filled, then evicts each one. The class holds no DAO, and
 * setDao ignores its argument.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.CacheService;
import com.welnelix.careu.utils.cache.MyCacheManager;
import com.welnelix.careu.utils.cache.MyKeyGenerator;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service(value = "cacheService")
public class CacheServiceImpl extends BaseServiceImpl implements CacheService {
	@Resource(name = "myCacheManager")
	private MyCacheManager myCacheManager;
	
	/**
	 * Rejects an empty cacheName or type, a null creatorID, or a zero pageSize, which would
	 * otherwise divide by zero below.
	 */
	@Override
	public boolean evictForPageCache(String cacheName, int pageSize, int totalSize, Long creatorID, String type)
			throws ServiceException {
		if (StringUtils.isEmpty(cacheName) || StringUtils.isEmpty(creatorID)
				|| StringUtils.isEmpty(type) 
				|| pageSize == 0) {
			throw new ServiceException("请求参数不能为空");
		}
		// Example: totalSize 25 with pageSize 10 gives 25/10+1 = 3, so pages 1 to 3 are evicted;
		// totalSize 20 also gives 3.
		int totalPages = totalSize / pageSize + 1;
		boolean result = false;
		for (int i = 1; i <= totalPages; i++) {
			result = myCacheManager.cacheEvict(cacheName,
					new MyKeyGenerator().generate(null, null, creatorID, type, i, pageSize));
		}
		// Only the last page's eviction result is returned, because each pass of the loop
		// overwrites the earlier result.
		return result;
	}
	
	/**
	 * Same as evictForPageCache but builds keys without a type, so they match keys generated from
	 * creatorID, page and size alone.
	 */
	@Override
	public boolean evictForAlbumsPageCache(String cacheName, int pageSize, int totalSize, Long creatorID)
			throws ServiceException {
		if (StringUtils.isEmpty(cacheName) || StringUtils.isEmpty(creatorID)
				|| pageSize == 0) {
			throw new ServiceException("请求参数不能为空");
		}
		int totalPages = totalSize / pageSize + 1;
		boolean result = false;
		for (int i = 1; i <= totalPages; i++) {
			result = myCacheManager.cacheEvict(cacheName,
					new MyKeyGenerator().generate(null, null, creatorID, i, pageSize));
		}
		return result;
	}

	@Override
	public Object getByKey(String cacheName, Object key) {
		return myCacheManager.cacheGet(cacheName, key);
	}

	@Override
	public void setDao(BaseDao dao) {
		// do nothing
	}
}
