/*
 * Builds Spring cache keys from the method arguments alone, ignoring the target and the method, so
 * two cached methods called with equal arguments in the same cache share one entry.
 */
package com.welnelix.careu.utils.cache;

import java.lang.reflect.Method;

import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.cache.interceptor.SimpleKeyGenerator;

/**
 * 缓存 key 只由参数决定，CacheServiceImpl 可以按参数重建 key 来清除分页缓存
 */
public class MyKeyGenerator implements KeyGenerator {

    @Override
    public Object generate(Object target, Method method, Object... params) {
        return SimpleKeyGenerator.generateKey(params);
    }
}
