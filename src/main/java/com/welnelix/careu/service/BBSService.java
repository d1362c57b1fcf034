/*
 * Forum service built on UserInfo keyed by Long. Besides generic CRUD it exposes raw SQL helpers,
 * plus follow, fan, block and post queries returning PagerVO pages, BigInteger counts or a
 * FollowStatus.
 */
package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.UserInfo;
import com.welnelix.careu.dict.FollowStatus;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.utils.pager.PagerVO;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

/**
 * 类说明：bbs service接口
 */
public interface BBSService extends BaseService<UserInfo, Long> {
    /**
     * getList, getMap, getExists and update each take SQL text with an Object array of parameters;
     * update reports its outcome as a boolean.
     */
    public List<Map<String, Object>> getList(String sql, Object[] params) throws ServiceException;

    public Map<String, Object> getMap(String sql, Object[] params) throws ServiceException;

    public boolean getExists(String sql, Object[] params) throws ServiceException;

    public boolean update(String sql, Object[] params) throws ServiceException;

    /**
     * containOwnPost chooses whether the user's own posts join the followed users' feed.
     */
    PagerVO getFollowUsersPostList(Long userId, Integer pageNo, Integer pageSize, boolean containOwnPost) throws ServiceException;

    PagerVO getFansList(Long userId, Integer pageNo, Integer pageSize) throws ServiceException;

    BigInteger getFansNoList(Long userID) throws ServiceException;

    BigInteger getFollowNoList(Long userID) throws ServiceException;

    PagerVO getFollowList(Long userId, Integer pageNo, Integer pageSize) throws ServiceException;

    /**
     * Relation of userID toward followID, given as one FollowStatus constant.
     */
    FollowStatus getFollowStatus(Long userID, Long followID) throws ServiceException;

    void deleteBBS(Long bbsId) throws ServiceException;

    Map<String, Object> getBBSDetails(Long bbsId) throws ServiceException;

    PagerVO getBlockList(Long userId, Integer pageNo, Integer pageSize) throws ServiceException;

}
