/*
 * Registers the Spring repository bean "musicRatingInfoDao", fixing BaseDao4InfrasImpl to
 * MusicRatingInfo with Long keys and adding nothing.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.MusicRatingInfoDao;
import com.welnelix.careu.dao.pojo.MusicRatingInfo;

import org.springframework.stereotype.Repository;

@Repository("musicRatingInfoDao")
public class MusicRatingInfoDaoImpl extends BaseDao4InfrasImpl<MusicRatingInfo, Long> implements
        MusicRatingInfoDao {

}
