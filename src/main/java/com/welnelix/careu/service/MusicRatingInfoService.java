/*
 * Rating and recommendation service on MusicRatingInfo keyed by Long. Recommendation methods take
 * a rate type plus either a user id with a numeric rating or a list type, and return maps,
 * MusicInfo or MusicInfoKuWo. The history check takes a CopyOnWriteArrayList, which iterates over
 * a snapshot and tolerates removal meanwhile.
 */
package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.MusicInfo;
import com.welnelix.careu.dao.pojo.MusicInfoKuWo;
import com.welnelix.careu.dao.pojo.MusicRatingInfo;
import com.welnelix.careu.exception.ServiceException;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 类说明：音乐评分service层接口
 */
public interface MusicRatingInfoService extends BaseService<MusicRatingInfo, Long> {
    /**
     * Returns a Set, so maps that are equal collapse into one entry.
     */
    Set<Map<String, Object>> generateRecommendMusicIDs(Long userID, String rateType, double rating) throws ServiceException;

    List<MusicInfo> generateRecommendMusics(String rateType, String listType) throws ServiceException;

    List<MusicInfoKuWo> generateRecommendMusicsAnd(String rateType, String listType) throws ServiceException;

    List<MusicInfo> getMusicList(String rateType, String listType) throws ServiceException;

    public List<Map<String, Object>> generateRecommendMusicPlayList(Long userID, String rateType, double rating) throws ServiceException;

    /**
     * 判断用户本次推荐的播放列表是否在以前的推荐历史中出现过
     * 
     * @param userID 用户id
     * @param playlists 本次推荐给用户的播放列表
     * @return 与以前的推荐历史不重复的播放列表
     */
    public List<Map<String, Object>> checkIfExistedInPersonalRecommendHistory(Long userID, CopyOnWriteArrayList<Map<String, Object>> playlists);

    void saveOrFavorite(MusicRatingInfo musicRatingInfo) throws ServiceException;

}
