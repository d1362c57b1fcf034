/*
 * Types BaseDao for AlbumInfo entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.AlbumInfo;

public interface ConnectionTTLDao extends BaseDao<AlbumInfo, Long> {

}
