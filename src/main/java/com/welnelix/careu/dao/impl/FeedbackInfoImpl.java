/*
 * Registers the Spring repository bean "feedbackInfoDao", which inherits BaseDao4InfrasImpl for
 * FeedbackInfo with Long keys.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.FeedbackInfoDao;
import com.welnelix.careu.dao.pojo.FeedbackInfo;

import org.springframework.stereotype.Repository;

@Repository("feedbackInfoDao")
public class FeedbackInfoImpl extends BaseDao4InfrasImpl<FeedbackInfo, Long> implements
        FeedbackInfoDao {

}
