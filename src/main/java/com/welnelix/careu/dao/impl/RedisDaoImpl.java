/*
 * Redis DAO bound to User, whose getObjects lists every value stored in the hash named "USER".
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.RedisDao;
import com.welnelix.careu.dao.pojo.User;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository("redisDao")
public class RedisDaoImpl extends BaseRedisDaoImpl<User> implements RedisDao {
	
	 @Override
	 public List<User> getObjects(){  
	        List<User> l = new ArrayList<User>();
	        
	        // Each hash value is cast to User, so a value of any other type throws
	        // ClassCastException.
	        for(Object obj : super.getRedisTemplate().opsForHash().values("USER")){
	        	l.add((User)obj);
	        }
	        return l;
	    }

}
