/*
 * Types BaseDao for MusicRatingInfo entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.MusicRatingInfo;

public interface MusicRatingInfoDao extends BaseDao<MusicRatingInfo, Long> {

}
