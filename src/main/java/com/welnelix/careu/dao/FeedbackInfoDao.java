/*
 * Types BaseDao for FeedbackInfo entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.FeedbackInfo;

public interface FeedbackInfoDao extends BaseDao<FeedbackInfo, Long> {

}
