package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.BBSCommentMessageInfo;
import com.welnelix.careu.dict.CommentMessageStatus;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.BBSCommentMessageService;
import com.welnelix.careu.utils.pager.PagerVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Comment notifications for post authors. Failures are rethrown as ServiceException.
 */
@Service("bbsCommentMessageService")
public class BBSCommentMessageServiceImpl extends
		BaseServiceImpl<BBSCommentMessageInfo, Long> implements
		BBSCommentMessageService {
	private static final Logger log = LoggerFactory
			.getLogger(BBSCommentMessageServiceImpl.class);

	@Override
	@Resource(name = "bbsCommentMessageDao")
	public void setDao(BaseDao<BBSCommentMessageInfo, Long> dao) {
		this.dao = dao;
	}

	@Override
	public PagerVO getMessageListByUserIDPage(Long userID, Integer appPageNo,
			Integer appPageSize) throws ServiceException {
		try {
			appPageSize = (appPageSize == null || appPageSize == 0) ? 10
					: appPageSize;
			int offset = (appPageNo == null || appPageNo < 1) ? 0
					: (appPageNo - 1) * appPageSize;
			log.debug("@@@@ param -> offset:" + offset + "|appPageSize:"
					+ appPageSize + "|userID:" + userID);
			// A null or 0 user ID is rejected. This happens after the paging values are computed
			// but before any query runs.
			if (StringUtils.isEmpty(userID) || userID == 0) {
				throw new Exception("ID不能为空");
			}
			StringBuffer sql = new StringBuffer(200);
			List param = new ArrayList<>();
			param.add(userID);
			// The inner JOIN keeps only comments that have a message row. The result lists
			// messages on posts whose sender is userID.
			sql.append(
					" SELECT ui.nickname AS commentUserName,bcm.create_time AS commentTime, bcm.status AS commentStatus,c.content AS commentContent, c.bbsid AS bbsID, bcm.message_id AS messageID ")
					.append(" FROM bbsinfo bi ")
					.append(" LEFT JOIN bbscomment c ON c.bbsid=bi.autoid ")
					.append(" JOIN bbs_comment_message bcm ON c.autoid=bcm.comment_id ")
					.append(" LEFT JOIN user_info ui ON c.userid = ui.uid ")
					.append(" WHERE 1=1 ").append(" AND bi.sender=? ");
			// Status holds enum names, and "UNREAD" sorts after "READ", so descending order lists
			// unread messages first.
			sql.append(" ORDER BY bcm.status DESC ");
			log.info("sql= " + sql.toString());
			PagerVO page = this.dao.findBySqlPage(sql.toString(), offset,
					appPageSize, param.toArray(new Object[0]));
			return page;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	@Override
	public Map<String, Object> getUnreadMessageCount(Long userID)
			throws ServiceException {
		try {
			StringBuffer sql = new StringBuffer(200);
			sql.append(" SELECT COUNT(*) AS unreadMessageTotalCount")
					.append(" FROM bbsinfo bi ")
					.append(" LEFT JOIN bbscomment c ON c.bbsid=bi.autoid ")
					.append(" JOIN bbs_comment_message bcm ON c.autoid=bcm.comment_id ")
					.append(" LEFT JOIN user_info ui ON c.userid = ui.uid ")
					.append(" WHERE 1=1 ").append(" AND bi.sender=? AND bcm.status='").append(CommentMessageStatus.UNREAD.name()).append("'");
			sql.append(" ORDER BY bcm.create_time DESC");
			log.info("sql= " + sql.toString());
			List<Map<String, Object>> result = this.dao.findBySQL(
					sql.toString(),
					userID);
			// COUNT(*) without GROUP BY always yields one row, even when the count is 0, so the
			// first row holds the total.
			return result.get(0);
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	@Override
	public void updateMessageByMessageID(Long messageID)
			throws ServiceException {
		try {
			// A null or 0 message ID is rejected before the lookup.
			if (StringUtils.isEmpty(messageID) || messageID == 0) {
				throw new Exception("ID不能为空");
			}
			BBSCommentMessageInfo messageInfo = this.dao.get(messageID);
			// Stores the READ enum name. getUnreadMessageCount stops counting the message and the
			// list sorts it after unread ones.
			messageInfo.setStatus(CommentMessageStatus.READ.name());
			this.dao.update(messageInfo);
		} catch (Exception e) {
			throw new ServiceException(e.getMessage(), e.getCause());
		}

	}
}
