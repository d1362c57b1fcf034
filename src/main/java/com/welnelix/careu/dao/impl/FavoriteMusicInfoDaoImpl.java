/*
 * Registers the Spring repository bean "favoriteDao", fixing BaseDao4InfrasImpl to
 * FavoriteMusicInfo with Long keys and adding no code.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.FavoriteMusicInfoDao;
import com.welnelix.careu.dao.pojo.FavoriteMusicInfo;

import org.springframework.stereotype.Repository;

@Repository("favoriteDao")
public class FavoriteMusicInfoDaoImpl extends BaseDao4InfrasImpl<FavoriteMusicInfo, Long>
        implements FavoriteMusicInfoDao {

}
