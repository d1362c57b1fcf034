package com.welnelix.careu.service;

import com.welnelix.careu.exception.ServiceException;

/**
 * 客户端TTL服务接口，防客户端在一定时间未使用而出现的对象断开现象
 */
public interface IConnectionTTLService {
    /**
     * 释放资源连接;
     */
    void ttlForSQLConnection() throws ServiceException;
}
