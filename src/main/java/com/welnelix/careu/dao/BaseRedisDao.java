/*
 * Redis access contract for DomainObject types: hash entries addressed by object key and field,
 * set add and random read, plain string values, and numeric counters.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.DomainObject;

import java.util.List;
import java.util.Map;

public interface BaseRedisDao<T extends DomainObject>
{

    void put(T obj);

    T get(T key);

    void delete(T key);
    /**
     * Each implementing subclass decides which stored objects this returns.
     */
    List<T> getObjects();

    void putAll(String key,Map<String,Object> properties);
    void putAllList(String key,Map<String,List<T>> properties);
    void putAllListType(String key,List<T> properties);
    
    String get(String key, String property);
    List<String> getValues(String key);
    
    void putForSet(Object key, Object value);
    byte[] getForSet(Object key);
    
    void putForValue(Object key, String value);
    String getForValue(Object key);
    Long getForIntValue(Object key);
    
    /**
     * The returned Long is the counter after adding delta.
     */
    Long incrForvalue(Object key, Long delta);
}
