/*
 * Types BaseDao for PrivateAlbumMusicMapping entities with Long keys, no additions.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.PrivateAlbumMusicMapping;

public interface PrivateAlbumMusicMappingDao extends BaseDao<PrivateAlbumMusicMapping, Long> {

}
