/*
 * Registers the Spring repository bean "albumDao", which inherits everything from BaseDaoImpl for
 * AlbumInfo.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.AlbumDao;
import com.welnelix.careu.dao.pojo.AlbumInfo;

import org.springframework.stereotype.Repository;

@Repository("albumDao")
public class AlbumDaoImpl extends BaseDaoImpl<AlbumInfo, Long> implements AlbumDao {

}
