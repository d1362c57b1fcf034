/*
 * Service over BBSCommentMessageInfo keyed by Long, adding per-user paging, unread counting and a
 * single-message update by id on top of the generic CRUD contract.
 */
package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.BBSCommentMessageInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.utils.pager.PagerVO;

import java.util.Map;

/**
 * 类说明：评论service层接口
 */
public interface BBSCommentMessageService extends BaseService<BBSCommentMessageInfo, Long> {

    public PagerVO getMessageListByUserIDPage(Long userID, Integer pageNo, Integer pageSize) throws ServiceException;

    public void updateMessageByMessageID(Long messageId) throws ServiceException;

    public Map<String, Object> getUnreadMessageCount(Long userID) throws ServiceException;

}
