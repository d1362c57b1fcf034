/*
 * Registers userRODao over the same UserInfo entity as userDao, but built on BaseDao4InfrasROImpl,
 * with Long keys.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.UserRODao;
import com.welnelix.careu.dao.pojo.UserInfo;

import org.springframework.stereotype.Repository;

@Repository("userRODao")
public class UserDaoROImpl extends BaseDao4InfrasROImpl<UserInfo, Long> implements UserRODao {

}
