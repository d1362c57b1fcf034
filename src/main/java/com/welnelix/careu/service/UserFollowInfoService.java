/*
 * Follow service on UserFollowInfo keyed by Long; checkIsFollowStatus returns a record for the
 * userID and followID pair, while saveFollow and delFollow report booleans.
 */
package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.UserFollowInfo;
import com.welnelix.careu.exception.ServiceException;

/**
 * 类说明：关注service层接口
 */
public interface UserFollowInfoService extends BaseService<UserFollowInfo, Long> {
    public UserFollowInfo checkIsFollowStatus(Long userID, Long followID) throws ServiceException;

    public boolean saveFollow(UserFollowInfo userFollowInfo) throws ServiceException;

    public boolean delFollow(UserFollowInfo userFollowInfo) throws ServiceException;

}
