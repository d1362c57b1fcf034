/*
 * Service over MusicInfoKuWo keyed by Long, with the same two extra methods as MusicService:
 * paging all tracks and listing by rate type.
 */
package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.MusicInfoKuWo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.utils.pager.PagerVO;

import java.util.List;

/**
 * 类说明：music的service层接口
 */
public interface MusicInfoKuwoService extends BaseService<MusicInfoKuWo, Long> {
    public PagerVO getAllMusicByPage(Integer pageNo, Integer pageSize) throws ServiceException;

    public List<MusicInfoKuWo> findAllByRateType(String rateType) throws ServiceException;

}
