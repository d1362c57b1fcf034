/*
 * Registers the Spring repository bean "connTTL", which inherits BaseDaoImpl typed to AlbumInfo
 * with Long keys.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.ConnectionTTLDao;
import com.welnelix.careu.dao.pojo.AlbumInfo;

import org.springframework.stereotype.Repository;

@Repository("connTTL")
public class ConnectionTTLDaoImpl  extends BaseDaoImpl<AlbumInfo, Long> implements ConnectionTTLDao {

}
