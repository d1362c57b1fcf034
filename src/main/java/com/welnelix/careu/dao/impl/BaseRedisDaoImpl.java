/*
 * Backs the Redis contract with one injected RedisTemplate. Domain objects go into hashes, where
 * obj.getObjectKey() names the hash and obj.getKey() names the field. The String- and Object-keyed
 * methods reach hashes, sets and plain values directly. Subclasses fix T through their declared
 * superclass and supply getObjects.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.BaseRedisDao;
import com.welnelix.careu.dao.pojo.DomainObject;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;

public abstract class BaseRedisDaoImpl<T extends DomainObject> implements BaseRedisDao<T> {  
	  
    @Resource  
    private RedisTemplate redisTemplate;  
    
    /**
     * This reads T from the subclass's generic superclass, so the subclass must extend this class
     * directly with a concrete type argument, as RedisDaoImpl does with User. Otherwise the cast
     * to ParameterizedType fails when the object is built.
     */
    protected Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass()  
            .getGenericSuperclass()).getActualTypeArguments()[0];  
    
    @Override  
    public void put(T obj){
    	redisTemplate.opsForHash().put(obj.getObjectKey(), obj.getKey(), obj); 
    }  

    @Override  
    public T get(T key) {  
        return (T)redisTemplate.opsForHash().get(key.getObjectKey(), key.getKey());  
    } 
    
    @Override  
    public String get(String key,String property) {  
        return (String)redisTemplate.opsForHash().get(key, property);  
    } 
    
    @Override  
    public List<String> getValues(String key){
        return redisTemplate.opsForHash().values(key);  
    } 
    
    @Override
    public void putForSet(Object key, Object value){
    	redisTemplate.opsForSet().add(key, value);
    }

    @Override 
    public byte[] getForSet(Object key){
    	// randomMember returns one arbitrary element, and any element that is not a byte[] fails
    	// the cast.
    	return (byte[])redisTemplate.opsForSet().randomMember(key);
    }
    
    @Override
    public void putForValue(Object key, String value) {
    	redisTemplate.opsForValue().set(key, value);
    }
    
    @Override
    public String getForValue(Object key) {
    	return (String)redisTemplate.opsForValue().get(key);
    }
    
    @Override
    public Long getForIntValue(Object key) {
        // Incrementing by zero reads the counter as a Long. Redis INCRBY treats a missing key as
        // 0, so reading a new key creates it with value 0.
        return this.incrForvalue(key, (long) 0);
    }

    @Override
    public Long incrForvalue(Object key, Long delta) {
        return redisTemplate.opsForValue().increment(key, delta);
    }
    
    @Override
    public void delete(T key){
    	// Removes only this object's field; the rest of the hash stays.
    	redisTemplate.opsForHash().delete(key.getObjectKey(), key.getKey()); 
    }

	/**
	 * Lets subclasses such as RedisDaoImpl run template operations this class does not wrap.
	 */
	public RedisTemplate getRedisTemplate() {
		return redisTemplate;
	}

	@Override
	public void putAll(String key,Map<String,Object> properties){
		redisTemplate.opsForHash().putAll(key, properties);
	}
	
	@Override
    public void putAllList(String key,Map<String,List<T>> properties){
		redisTemplate.opsForHash().putAll(key, properties);
	}
	
	@Override
	public void putAllListType(String key,List<T> properties){
		
    }
     

    
}
