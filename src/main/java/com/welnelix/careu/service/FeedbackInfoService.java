/*
 * Feedback service on FeedbackInfo; paging takes one condition string, and deletion goes by id,
 * unlike BaseService.del.
 */
package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.FeedbackInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.utils.pager.PagerVO;

/**
 * 类说明：feedback service接口
 */
public interface FeedbackInfoService extends BaseService<FeedbackInfo, Long> {

    public PagerVO findFeedbackPage(String condition) throws ServiceException;

    public void deleteFeedbackInfo(Long objId) throws ServiceException;

}
