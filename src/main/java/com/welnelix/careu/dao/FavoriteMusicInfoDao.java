/*
 * Types BaseDao for FavoriteMusicInfo entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.FavoriteMusicInfo;

public interface FavoriteMusicInfoDao extends BaseDao<FavoriteMusicInfo, Long> {

}
