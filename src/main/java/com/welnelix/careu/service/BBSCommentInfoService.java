package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.BBSCommentInfo;

/**
 * 类说明：BBS评论的service层接口
 */
public interface BBSCommentInfoService extends BaseService<BBSCommentInfo, Long> {

}
