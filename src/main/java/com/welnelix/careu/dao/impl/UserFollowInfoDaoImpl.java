/*
 * Registers the userFollowInfoDao repository bean for UserFollowInfo with Long keys;
 * BaseDao4InfrasImpl provides all of its behaviour.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.UserFollowInfoDao;
import com.welnelix.careu.dao.pojo.UserFollowInfo;

import org.springframework.stereotype.Repository;

@Repository("userFollowInfoDao")
public class UserFollowInfoDaoImpl extends BaseDao4InfrasImpl<UserFollowInfo, Long> implements
        UserFollowInfoDao {

}
