package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.OperatorInfo;
import com.welnelix.careu.exception.ServiceException;

/**
 * 运营管理员--Service接口;
 */
public interface OperatorService extends BaseService<OperatorInfo, Long> {

    /**
     * 用户登录；
     * 
     * @param account 帐号
     * @param password 密码
     * @return 登录成功后，返回OperatorInfo，否则返回空；
     */

    public OperatorInfo findOperatorAccount(String account, String password) throws ServiceException;
}
