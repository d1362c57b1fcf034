/*
 * Serves user feedback: an admin page lists feedback filtered by a condition, the app saves new
 * feedback as the logged-in user, and an admin link deletes one entry. The list and delete methods
 * return Struts result names, with "fail" on error. saveFeedback writes a JSON map instead, and
 * deleteFeedback writes an alert script straight to the response.
 */
package com.welnelix.careu.actions.app;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.dao.pojo.FeedbackInfo;
import com.welnelix.careu.dict.AppType;
import com.welnelix.careu.exception.ActionException;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.FeedbackInfoService;
import com.welnelix.careu.utils.pager.PagerVO;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;

@Controller("feedbackAction")
@Scope("prototype")
public class FeedbackInfoAction extends BaseAction {
	
	private Long feedbackId;
	
	private String content;
	
	private String condition;

	private static final Logger log = LoggerFactory.getLogger(FeedbackInfoAction.class);
	
	@Resource(name = "feedbackInfoService")
	private FeedbackInfoService feedbackInfoService;
	
	/**
	 * 显示反馈列表信息
	 */
	public String toFeedbackList() throws ActionException {
		try {
			PagerVO page = feedbackInfoService.findFeedbackPage(condition);
			// pv holds the page, and condition is echoed back so the view can show the filter that
			// produced it.
			setAttribute("pv", page);
			setAttribute("condition", condition);
			
			return "toFeedbackList";
		} catch (Exception e) {
			log.error(e.getMessage());
			setAttribute("loginErr", "显示用户反馈列表页面！" + e.getMessage());
			return "fail";
		}
	}
	
	/**
	 * 保存用户反馈信息
	 */
	public void saveFeedback() {
		Map<String, Object> result = new HashMap<String, Object> ();
		try {			
			if(StringUtils.isEmpty(content)) {
				throw new ServiceException("反馈内容不能为空！");
			}
			
			// The user is taken from the session, not from a parameter; with no logged-in user
			// getId throws and the catch sends a failure reply.
			UserVO loginUser = (UserVO)ServletActionContext.getRequest().getSession().getAttribute("CURRENT_LOGIN_USER");
			// Each saved entry is tagged with the CAREU app type.
			feedbackInfoService.save(new FeedbackInfo(loginUser.getId(),content,AppType.CAREU.name()));
			
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "反馈成功!");	
		} catch (Exception e) {
			e.printStackTrace();
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "反馈失败!原因["+e.getMessage()+"]");
		}		
		ajaxWriteOutJSON(result);
	}
	
	/**
	 * 删除用户反馈信息
	 */
	public String deleteFeedback() throws ActionException {
		try {
			feedbackInfoService.deleteFeedbackInfo(feedbackId);
			
			HttpServletResponse response = ServletActionContext.getResponse();

			// The headers below stop the browser from caching the script page, so the alert runs
			// again on each delete.
			response.setCharacterEncoding("UTF-8");
			response.setHeader("Pragma", "No-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setDateHeader("Expires", 0);
			response.setContentType("text/html; charset=UTF-8");
			// The script shows a confirmation, then sends the browser back to the list action;
			// returning null tells Struts the response is already written and no result should
			// render.
			response.getWriter().println("<script>alert('用户反馈信息删除成功!');location.href='./feedbackAct!toFeedbackList.action'</script>");
			return null;
		} catch (Exception e) {
			log.error(e.getMessage());
			setAttribute("loginErr", "删除用户反馈信息！原因[" + e.getMessage());
			return "fail";
		}
	}

	public Long getFeedbackId() {
		return feedbackId;
	}

	public void setFeedbackId(Long feedbackId) {
		this.feedbackId = feedbackId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

}
