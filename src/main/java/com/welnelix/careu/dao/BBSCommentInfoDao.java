/*
 * Types BaseDao for BBSCommentInfo entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.BBSCommentInfo;

public interface BBSCommentInfoDao extends BaseDao<BBSCommentInfo, Long> {

}
