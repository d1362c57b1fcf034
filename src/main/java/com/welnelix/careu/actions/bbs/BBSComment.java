/*
 * Handles comments on board posts and the comment messages they produce. exec validates and stores
 * a comment from the session user on post bbsid, then saves an UNREAD message row that references
 * the new comment. getCommentMessageList pages those messages for the session user together with
 * an unread count. markComment passes one message id on to the message service. Replies are JSON
 * maps with http_status and message; exec also sets errorcode, and its early rejections carry no
 * http_status.
 */
package com.welnelix.careu.actions.bbs;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.dao.pojo.BBSCommentInfo;
import com.welnelix.careu.dao.pojo.BBSCommentMessageInfo;
import com.welnelix.careu.dao.pojo.BlackListInfo;
import com.welnelix.careu.dict.CommentMessageStatus;
import com.welnelix.careu.service.BBSCommentInfoService;
import com.welnelix.careu.service.BBSCommentMessageService;
import com.welnelix.careu.service.BBSService;
import com.welnelix.careu.service.BlackListService;
import com.wefans.mx.util.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller("BBSComment")
@Scope("prototype")
public class BBSComment extends BaseAction {
	/**
	 * bbsid and content arrive as request values; exec replaces content with its decoded form
	 * before validating and storing it.
	 */
	private int bbsid;
	private String content;
	private Long messageID;
	private Integer appPageNo;
	private Integer appPageSize;
	/**
	 * Set by exec to the author of the commented post; it is also exposed through its getter.
	 */
	private Long bbsSenderID;
	@Resource(name = "bbsService")
	private BBSService bbsService;
	@Resource(name = "bbsCommentInfoService")
	private BBSCommentInfoService bbsCommentInfoService;
	@Resource(name = "blackListService")
	private BlackListService blackListService;
	@Resource(name = "bbsCommentMessageService")
	private BBSCommentMessageService bbsCommentMessageService;
	
	public void exec() {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			try {
				this.bbsid = Integer.parseInt(this.bbsid + "");
			} catch (Exception e) {
				this.bbsid = 0;
			}
			try {
				// A decode failure leaves content empty, which the check below then rejects with
				// errorcode 4.
				this.content = CommonUtil.decode(this.content);
			} catch (Exception e) {
				this.content = "";
			}
			// Tags are stripped only for this emptiness test: "<p> </p>" strips to " ", trims to
			// "", and is rejected, while an accepted comment is stored with its markup intact.
			if (this.content == null
					|| this.content.replaceAll("<[^>]*>", "").trim().length() < 1) {
				result.put("message", "评论失败，内容不能为空!");
				result.put("errorcode", "4");
				this.ajaxWriteOutJSON(result);
				return;
			}

			HttpSession session = ServletActionContext.getRequest()
					.getSession();
			UserVO currentUser = (UserVO) session
					.getAttribute("CURRENT_LOGIN_USER");
			// The session id goes through a string into an int for the duplicate query and the
			// comment constructor. An id outside int range, or a missing session user, throws here
			// and ends in the errorcode 3 reply.
			int sender = Integer.parseInt(currentUser.getId() + "");
			// The post's sender column is read as a Number and widened to long for the block
			// lookup.
			bbsSenderID = ((Number) this.bbsService.getMap("select sender from bbsinfo where autoid=?",
					new Object[] { this.bbsid }).get("sender")).longValue();
			// The post author is passed as the blocker, so a commenter that the author has blocked
			// is refused with errorcode 3. This is the same code a system error uses, but the
			// reply carries no http_status.
			BlackListInfo isBlocked = blackListService.checkIsBlocked(bbsSenderID,currentUser.getId());
			if (isBlocked!=null){
				result.put("message", "评论失败，你无权限评论该用户的帖子!");
				result.put("errorcode", "3");
				this.ajaxWriteOutJSON(result);
				return;
			}
			// A comment counts as a duplicate only when post, user and content all match exactly;
			// the same text on a different post is allowed.
			boolean duplicate = this.bbsService
					.getExists(
							"select count(*) c from bbscomment where bbsid=? and userid=? and content=?",
							new Object[] { this.bbsid,
									sender, this.content });
			if (duplicate) {
				result.put("message", "评论失败，不要评论相同的内容!");
				result.put("errorcode", "1");
				this.ajaxWriteOutJSON(result);
				return;
			}
			// The message row is built only after save, from the comment id as read off this same
			// object, so the two saves must stay in this order.
			BBSCommentInfo bbsCommentInfo = new BBSCommentInfo(content,Long.valueOf(sender),Long.valueOf(bbsid),new Date());
			bbsCommentInfoService.save(bbsCommentInfo);
			BBSCommentMessageInfo bbsCommentMessageInfo = new BBSCommentMessageInfo(bbsCommentInfo.getCommentID(),Long.valueOf(bbsid),CommentMessageStatus.UNREAD.name(),new Date());
			bbsCommentMessageService.save(bbsCommentMessageInfo);
			result.put("http_status", "1");
			result.put("message", "评论成功");
			result.put("errorcode", "0");
		} catch (Exception e1) {
			result.put("http_status", "0");
			result.put("message", "系统错误");
			result.put("errorcode", "3");
			e1.printStackTrace();
		}
		ajaxWriteOutJSON(result);
	}

	/**
	 * data is a two-element list: first the requested page of the session user's comment messages,
	 * then that user's unread message count.
	 */
	public void getCommentMessageList() {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			UserVO userVO = (UserVO) ServletActionContext.getRequest().getSession().getAttribute("CURRENT_LOGIN_USER");
			List finalResult = new ArrayList<Object>();
			finalResult.add(bbsCommentMessageService.getMessageListByUserIDPage(userVO.getId(), appPageNo, appPageSize));
			finalResult.add(bbsCommentMessageService.getUnreadMessageCount(userVO.getId()));
			result.put("data", finalResult);
			result.put("http_status", "1");
			result.put("message", "获取成功");
		} catch (Exception e1) {
			result.put("http_status", "0");
			result.put("message", "获取失败" + e1.getMessage());
			e1.printStackTrace();
		}
		ajaxWriteOutJSON(result);
	}
	public void markComment() {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			// messageID is handed to the service as received; what the update changes is decided
			// inside the service.
			bbsCommentMessageService.updateMessageByMessageID(messageID);
			result.put("http_status", "1");
			result.put("message", "更新成功");
		} catch (Exception e1) {
			result.put("http_status", "0");
			result.put("message", "更新失败");
			e1.printStackTrace();
		}
		ajaxWriteOutJSON(result);
	}
	public Integer getAppPageSize() {
		return appPageSize;
	}

	public void setAppPageSize(Integer appPageSize) {
		this.appPageSize = appPageSize;
	}

	public Integer getAppPageNo() {
		return appPageNo;
	}

	public void setAppPageNo(Integer appPageNo) {
		this.appPageNo = appPageNo;
	}

	public Long getMessageID() {
		return messageID;
	}

	public void setMessageID(Long messageID) {
		this.messageID = messageID;
	}

	public int getBbsid() {
		return this.bbsid;
	}

	public void setBbsid(int bbsid) {
		this.bbsid = bbsid;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public Long getBbsSenderID() {
		return bbsSenderID;
	}

	public void setBbsSenderID(Long bbsSenderID) {
		this.bbsSenderID = bbsSenderID;
	}

}
