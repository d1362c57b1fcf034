/*
 * Favorites service on FavoriteMusicInfo keyed by Long, adding deletion by favorite id and
 * per-user listings as maps or rate-type-filtered pages.
 */
package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.FavoriteMusicInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.utils.pager.PagerVO;

import java.util.List;
import java.util.Map;

/**
 * 收藏类
 */
public interface FavoriteMusicInfoService extends BaseService<FavoriteMusicInfo, Long> {
    public void delById(Long favoriteId) throws ServiceException;

    public List<Map<String, Object>> getFavorite(Long userId) throws ServiceException;

    public PagerVO getFavoriteDetail(Long userId, String rateType, Integer pageNo, Integer pageSize) throws ServiceException;

    /**
     * Parameter order is userID then musicID, although the method name mentions music first.
     */
    public FavoriteMusicInfo getByMusicIDAndUserID(Long userID, Long musicID) throws ServiceException;
}
