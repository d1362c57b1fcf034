/*
 * Types BaseDao for MusicInfo entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.MusicInfo;

public interface MusicDao extends BaseDao<MusicInfo, Long> {

}
