/*
 * Struts action, created per request, that returns JSON about one user's profile and posts,
 * identified by the userID request parameter. getUserPage assembles a profile map from userService
 * and bbsService. It trims that map to brief data when the blacklist check for the logged-in
 * viewer and the target returns a result. getUserOwnPost returns a paged post list. Both reply
 * with http_status, status and http_msg, and any exception message is wrapped into http_msg.
 */
package com.welnelix.careu.actions.bbs;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.dict.FollowStatus;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.BBSService;
import com.welnelix.careu.service.BlackListService;
import com.welnelix.careu.service.UserService;
import com.welnelix.careu.utils.pager.PagerVO;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller("bbsUserPageAction")
@Scope("prototype")
public class BBSUserPageAction extends BaseAction {

	private static final Logger log = LoggerFactory.getLogger(BBSUserPageAction.class);
	
	@Resource(name="bbsService")
	private BBSService bbsService;
	
	@Resource(name="userService")
	private UserService userService;
	
	@Resource(name="blackListService")
	private BlackListService blackListService;
	
	
	/**
	 * Paging parameters are passed unchanged to bbsService, and no defaults are applied here.
	 */
	private Integer appPageNo;
	private Integer appPageSize;

	private Long userID;
	
	/**
	 * The profile map is wrapped in a one-element list, so the data field has the same list shape
	 * in both branches.
	 */
	public void getUserPage(){
		log.info("geting user's page");
		Map<String,Object> result = new HashMap<String,Object>();
		try {
			// userID 0 is treated the same as a missing ID.
			if (userID==null||userID == 0) {
				throw new ServiceException("ID不能为空！");
			}
			
			Map<String,Object> personInfoMap = new HashMap<String, Object>();

			HttpSession session = ServletActionContext.getRequest().getSession();
			UserVO loginUser = (UserVO) session.getAttribute("CURRENT_LOGIN_USER");

			// Anonymous viewers skip the blacklist check. When checkIsBlocked returns any non-null
			// value, the response holds only the brief user data, with no counts or follow status.
			if (loginUser!=null&&blackListService.checkIsBlocked(loginUser.getId(), userID)!=null ) {
				Map<String,Object> userData = userService.getUserBriefDataByID(userID+"");
				personInfoMap.putAll(userData);

				List<Object> dataResult = new ArrayList<Object>();
				dataResult.add(personInfoMap);

				result.put("data", dataResult);
			}else {
				//粉丝数
				BigInteger fansNo = bbsService.getFansNoList(userID);
				//关注数
				BigInteger followNo = bbsService.getFollowNoList(userID);

				personInfoMap.put("fansNo", fansNo.longValue());
				personInfoMap.put("followNo", followNo.longValue());

				//用户信息
				Map<String,Object> userData = userService.getUserDataByID(userID+"");
				// This is added after the counts, so a fansNo or followNo key in userData would
				// overwrite them.
				personInfoMap.putAll(userData);
				// followStatus is present only for logged-in viewers, and the enum constant's name
				// is sent as a string.
				if (loginUser!=null) {
					//关注状态
					FollowStatus followStatus = bbsService.getFollowStatus(loginUser.getId(),userID);
					personInfoMap.put("followStatus", followStatus.name());
				}

				List<Object> dataResult = new ArrayList<Object>();
				dataResult.add(personInfoMap);

				result.put("data", dataResult);
			}

			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			// Clearing drops any partial data, so the failure response holds only the status
			// fields.
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败,[" + e.getMessage() + "]!");
		}
		ajaxWriteOutJSON(result);
	}

	public void getUserOwnPost(){
		log.info("geting user own post");
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (userID == null || userID == 0) {
				throw new ServiceException("ID不能为空！");
			}

			// The final true flag is passed as is; appPageNo and appPageSize may be null if the
			// request did not send them.
			PagerVO data = bbsService.getFollowUsersPostList(userID, appPageNo, appPageSize,true);
			result.put("data", data);

			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败,[" + e.getMessage() + "]!");
		}
		ajaxWriteOutJSON(result);
	}

	public Integer getAppPageNo() {
		return appPageNo;
	}

	public void setAppPageNo(Integer appPageNo) {
		this.appPageNo = appPageNo;
	}

	public Integer getAppPageSize() {
		return appPageSize;
	}

	public void setAppPageSize(Integer appPageSize) {
		this.appPageSize = appPageSize;
	}

	public Long getUserID() {
		return userID;
	}

	public void setUserID(Long userID) {
		this.userID = userID;
	}
	
}
