/*
 * Registers the userDao repository bean for UserInfo with Long keys, built on BaseDao4InfrasImpl
 * with nothing added.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.UserDao;
import com.welnelix.careu.dao.pojo.UserInfo;

import org.springframework.stereotype.Repository;

@Repository("userDao")
public class UserDaoImpl extends BaseDao4InfrasImpl<UserInfo, Long> implements UserDao {

}
