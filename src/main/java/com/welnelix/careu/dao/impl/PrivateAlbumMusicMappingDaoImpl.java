/*
 * Registers the Spring repository bean "albumMusicMappingDao", fixing BaseDaoImpl to
 * PrivateAlbumMusicMapping with Long keys, with no code of its own.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.PrivateAlbumMusicMappingDao;
import com.welnelix.careu.dao.pojo.PrivateAlbumMusicMapping;

import org.springframework.stereotype.Repository;

@Repository("albumMusicMappingDao")
public class PrivateAlbumMusicMappingDaoImpl extends BaseDaoImpl<PrivateAlbumMusicMapping, Long>
        implements PrivateAlbumMusicMappingDao {

}
