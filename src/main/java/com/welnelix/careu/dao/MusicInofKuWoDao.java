/*
 * Types BaseDao for MusicInfoKuWo entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.MusicInfoKuWo;

public interface MusicInofKuWoDao extends BaseDao<MusicInfoKuWo, Long> {

}
