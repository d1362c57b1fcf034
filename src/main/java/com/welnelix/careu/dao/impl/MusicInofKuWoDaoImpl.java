/*
 * Registers the Spring repository bean "musicKuwoDao", which inherits BaseDao4InfrasImpl for
 * MusicInfoKuWo with Long keys.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.MusicInofKuWoDao;
import com.welnelix.careu.dao.pojo.MusicInfoKuWo;

import org.springframework.stereotype.Repository;

@Repository("musicKuwoDao")
public class MusicInofKuWoDaoImpl extends BaseDao4InfrasImpl<MusicInfoKuWo, Long> implements
        MusicInofKuWoDao {

}
