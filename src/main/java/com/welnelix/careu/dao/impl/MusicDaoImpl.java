/*
 * Registers the Spring repository bean "musicDao", which inherits BaseDao4InfrasImpl for
 * MusicInfo.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.MusicDao;
import com.welnelix.careu.dao.pojo.MusicInfo;

import org.springframework.stereotype.Repository;

@Repository("musicDao")
public class MusicDaoImpl extends BaseDao4InfrasImpl<MusicInfo, Long> implements MusicDao {

}
