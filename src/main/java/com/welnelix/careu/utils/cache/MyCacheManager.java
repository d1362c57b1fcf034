/*
 * Looks up a named cache in the injected Spring cache manager and works on its underlying Ehcache
 * directly, to remove or read one entry by key.
 */
package com.welnelix.careu.utils.cache;

import javax.annotation.Resource;

import net.sf.ehcache.Ehcache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

public class MyCacheManager
{

	@Resource(name="cacheManager")
	private CacheManager cacheManager;

	public boolean cacheEvict(String cacheName, Object key)
	{
		log.info("Cache Evicting Starting on cache=[" + cacheName + "]");
		Cache cache = cacheManager.getCache(cacheName);
		// The cast succeeds only when the Spring cache is backed by Ehcache; any other provider
		// throws ClassCastException here.
		Ehcache nativeCache = (Ehcache) cache.getNativeCache();
		log.info("Cache Evicting Ended on cache=[" + cacheName + "]");
		return nativeCache.remove(key);
	}
	
	public Object cacheGet(String cacheName, Object key)
	{
		log.info("Cache Evicting Starting on cache=[" + cacheName + "]");
		Cache cache = cacheManager.getCache(cacheName);
		Ehcache nativeCache = (Ehcache) cache.getNativeCache();
		log.info("Cache Evicting Ended on cache=[" + cacheName + "]");
		// Returns the Ehcache Element wrapping the value, or null when the key is absent, rather
		// than the bare value.
		return nativeCache.get(key);
	}
	
    private static final Logger log = LoggerFactory.getLogger(MyCacheManager.class);

}
