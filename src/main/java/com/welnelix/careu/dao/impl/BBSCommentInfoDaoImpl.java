/*
 * Registers the Spring repository bean "bbsCommentInfoDao", fixing BaseDao4InfrasImpl to
 * BBSCommentInfo with Long keys, with no code of its own.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.BBSCommentInfoDao;
import com.welnelix.careu.dao.pojo.BBSCommentInfo;

import org.springframework.stereotype.Repository;

@Repository("bbsCommentInfoDao")
public class BBSCommentInfoDaoImpl extends BaseDao4InfrasImpl<BBSCommentInfo, Long> implements
        BBSCommentInfoDao {

}
