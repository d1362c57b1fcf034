/*
 * Registers the Spring repository bean "blackListInfoDao", inheriting BaseDao4InfrasImpl for
 * BlackListInfo with Long keys.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.BlackListInfoDao;
import com.welnelix.careu.dao.pojo.BlackListInfo;

import org.springframework.stereotype.Repository;

@Repository("blackListInfoDao")
public class BlackListInfoDaoImpl extends BaseDao4InfrasImpl<BlackListInfo, Long> implements
        BlackListInfoDao {

}
