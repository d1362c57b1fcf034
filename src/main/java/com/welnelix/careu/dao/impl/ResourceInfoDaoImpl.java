/*
 * Registers the Spring repository bean "resourceDao", which inherits BaseDao4InfrasImpl for
 * ResInfo with Long keys.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.ResourceInfoDao;
import com.welnelix.careu.dao.pojo.ResInfo;

import org.springframework.stereotype.Repository;

@Repository("resourceDao")
public class ResourceInfoDaoImpl extends BaseDao4InfrasImpl<ResInfo, Long> implements
        ResourceInfoDao {

}
