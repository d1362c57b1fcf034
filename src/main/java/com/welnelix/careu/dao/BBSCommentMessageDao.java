/*
 * Types BaseDao for BBSCommentMessageInfo entities with Long primary keys; no extra methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.BBSCommentMessageInfo;

public interface BBSCommentMessageDao extends BaseDao<BBSCommentMessageInfo, Long> {

}
