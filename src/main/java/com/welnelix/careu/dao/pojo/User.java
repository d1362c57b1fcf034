/*
 * Small cache bean holding a user's id and account. It has the same key and property-map methods
 * as MusicInfo, under the prefix USER.
 */
package com.welnelix.careu.dao.pojo;

import java.util.HashMap;
import java.util.Map;

/**
 * Redis 中 hash "USER" 的值（RedisDaoImpl），不是 Hibernate 实体
 */
public class User implements DomainObject {
    private static final long serialVersionUID = 1L;
    private Long userID;
    private String account;

    public User() {

    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String getObjectKey() {
        return "USER";
    }

    @Override
    public String getKey() {
        return String.valueOf(userID);
    }

    @Override
    public String buildKey() {
        // For userID 7 this returns USER:7. A null userID gives USER:null.
        return getObjectKey() + ":" + getKey();
    }

    @Override
    public Map<String, Object> buildProperties() {
        // A new map on each call holding both fields, nulls included.
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("userID", userID);
        properties.put("account", account);
        return properties;
    }
}
