/*
 * Registers the Spring repository bean "bbsCommentMessageDao", fixing BaseDao4InfrasImpl to
 * BBSCommentMessageInfo with Long keys and adding nothing.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.BBSCommentMessageDao;
import com.welnelix.careu.dao.pojo.BBSCommentMessageInfo;

import org.springframework.stereotype.Repository;

@Repository("bbsCommentMessageDao")
public class BBSCommentMessageDaoImpl extends BaseDao4InfrasImpl<BBSCommentMessageInfo, Long>
        implements BBSCommentMessageDao {

}
