/*
 * Block-list service on BlackListInfo keyed by Long; checkIsBlocked returns a BlackListInfo for
 * the user pair, while saving and deleting report booleans.
 */
package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.BlackListInfo;
import com.welnelix.careu.exception.ServiceException;

/**
 * 类说明：拉黑service层接口
 */
public interface BlackListService extends BaseService<BlackListInfo, Long> {
    public BlackListInfo checkIsBlocked(Long userID, Long blockUserID) throws ServiceException;

    public boolean saveBlockInfo(BlackListInfo blackListInfo) throws ServiceException;

    public boolean delBlockInfo(BlackListInfo blackListInfo) throws ServiceException;

}
