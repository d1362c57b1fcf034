/*
 * Music service on MusicInfo keyed by Long, adding paged listing of all tracks and an unpaged list
 * filtered by a rate type string.
 */
package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.MusicInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.utils.pager.PagerVO;

import java.util.List;

/**
 * 类说明：music的service层接口
 */
public interface MusicService extends BaseService<MusicInfo, Long> {

    public PagerVO getAllMusicByPage(Integer curPage, Integer pageSize) throws ServiceException;

    public List<MusicInfo> findAllByRateType(String rateType) throws ServiceException;

}
