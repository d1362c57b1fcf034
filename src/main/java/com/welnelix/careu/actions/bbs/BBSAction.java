/*
 * Serves the JSON endpoints for the board's social relations: paged follow, fan, followed-post and
 * block lists, toggling follow and block, block checks, and deleting one's own post. Handlers read
 * request values from the fields. Where an action is on behalf of a user, they use the UserVO
 * stored in the session under CURRENT_LOGIN_USER. They call the BBS, follow or blacklist service
 * and fill one map with http_status, status and http_msg. An exception clears the map and reports
 * http_status 0 with the exception message inside http_msg. Prototype scope gives each lookup a
 * fresh instance, so these per-request fields are not shared between callers.
 */
package com.welnelix.careu.actions.bbs;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.dao.pojo.BlackListInfo;
import com.welnelix.careu.dao.pojo.UserFollowInfo;
import com.welnelix.careu.dict.BlockType;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.BBSService;
import com.welnelix.careu.service.BlackListService;
import com.welnelix.careu.service.UserFollowInfoService;
import com.welnelix.careu.service.UserService;
import com.welnelix.careu.utils.pager.PagerVO;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller("bbsAction")
@Scope("prototype")
public class BBSAction extends BaseAction {
	private static final Logger log = LoggerFactory.getLogger(BBSAction.class);
	@Resource(name = "bbsService")
	private BBSService bbsService;
	@Resource(name = "userFollowInfoService")
	private UserFollowInfoService userFollowInfoService;
	@Resource(name = "blackListService")
	private BlackListService blackListService;
	@Resource(name = "userService")
	private UserService userService;
	/**
	 * Paging inputs are handed to the service list calls unchanged; no default is applied here, so
	 * an absent value reaches the service as null.
	 */
	private Integer appPageNo;
	private Integer appPageSize;
	/**
	 * Names whose fans, follows or followed posts are listed; unlike the other handlers, these
	 * lists do not use the session user.
	 */
	private Long userID;
	/**
	 * The user that followUser follows or unfollows on behalf of the session user.
	 */
	private Long followID;
	/**
	 * The other party for blockUser, unBlockUser, checkBlockList and canSendMessage; the session
	 * user is always the first party.
	 */
	private Long blockUserID;
	private Long bbsID;
	public Long getFollowID() {
		return followID;
	}
	public void setFollowID(Long followID) {
		this.followID = followID;
	}
	public Long getUserID() {
		return userID;
	}
	public void setUserID(Long userID) {
		this.userID = userID;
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
	/**
	 * Pages posts from the users that userID follows; the trailing false is passed to the service
	 * unchanged.
	 */
	public void getFollowedUsersPost(){
		log.info("geting followed user post");
        Map<String, Object> result = new HashMap<String, Object>();
		try {
			// The comparison unboxes userID, so an absent value throws inside the try and comes
			// back as the failure reply. An explicit 0 fails with its own message. The same
			// applies to the ID checks in the handlers below.
			if (userID == 0 ){
				throw new ServiceException("ID不能为空！");
			}
			PagerVO data =bbsService.getFollowUsersPostList(userID, appPageNo, appPageSize,false);
			result.put("data", data);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败,["+e.getMessage()+"]!");
		}
        ajaxWriteOutJSON(result);		
	}
	/**
	 * Pages the fans of userID, as returned by the service.
	 */
	public void getFansList(){
		log.info("geting user own post");
        Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (userID == 0 ){
				throw new ServiceException("ID不能为空！");
			}
			PagerVO data =bbsService.getFansList(userID, appPageNo, appPageSize);
			result.put("data", data);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败,["+e.getMessage()+"]!");
		}
        ajaxWriteOutJSON(result);		
	}
	/**
	 * Pages the users that userID follows, as returned by the service.
	 */
	public void getFollowList(){
		log.info("getFollowList");
        Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (userID == 0 ){
				throw new ServiceException("ID不能为空！");
			}
			PagerVO data =bbsService.getFollowList(userID, appPageNo, appPageSize);
			result.put("data", data);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败,["+e.getMessage()+"]!");
		}
        ajaxWriteOutJSON(result);		
	}
	/**
	 * The session user, not a request value, selects whose block list is read. With no logged-in
	 * user the getId call throws and the failure reply is sent.
	 */
	public void blockList(){
		log.info("get blockList");
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			UserVO loginUser = (UserVO)ServletActionContext.getRequest().getSession().getAttribute("CURRENT_LOGIN_USER");
			PagerVO data =bbsService.getBlockList(loginUser.getId(),appPageNo,appPageSize);
			result.put("data", data);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败,["+e.getMessage()+"]!");
		}
        ajaxWriteOutJSON(result);
	}
	/**
	 * Toggles following. If a follow row from the session user to followID exists, it is deleted;
	 * otherwise a new row dated now is saved. status carries the boolean returned by whichever
	 * service call ran, so it does not by itself say whether the user now follows.
	 */
	public void followUser(){
		log.info("Following/Unfolloing users.");
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (followID == 0 ){
				throw new ServiceException("ID不能为空！");
			}
			UserVO loginUser = (UserVO)ServletActionContext.getRequest().getSession().getAttribute("CURRENT_LOGIN_USER");
			UserFollowInfo isFollowed = userFollowInfoService.checkIsFollowStatus(loginUser.getId(),followID);
			boolean queryResult = (isFollowed==null)? userFollowInfoService.saveFollow(new UserFollowInfo(loginUser.getId(),followID,new Date())):userFollowInfoService.delFollow(isFollowed);
			result.put("http_status", "1");
			result.put("status", queryResult);
			result.put("http_msg", "成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "失败,["+e.getMessage()+"]!");
	}
      ajaxWriteOutJSON(result);
	}
	/**
	 * Toggles a BAN_ALL block of blockUserID by the session user. Any follow from the session user
	 * to that user is removed first, on both the blocking and the unblocking path, so unblocking
	 * does not restore an earlier follow.
	 */
	public void blockUser(){
		log.info("Blocking/Unfolloing users.");
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (blockUserID == 0 ){
				throw new ServiceException("ID不能为空！");
			}
			UserVO loginUser = (UserVO)ServletActionContext.getRequest().getSession().getAttribute("CURRENT_LOGIN_USER");
			BlackListInfo isBlocked = blackListService.checkIsBlocked(loginUser.getId(),blockUserID);
			UserFollowInfo isFollowed = userFollowInfoService.checkIsFollowStatus(loginUser.getId(),blockUserID);
			if (isFollowed!=null){
				userFollowInfoService.delFollow(isFollowed);
			}
			boolean queryResult = (isBlocked==null)? blackListService.saveBlockInfo(new BlackListInfo(loginUser.getId(),blockUserID,new Date(),BlockType.BAN_ALL.name())):blackListService.delBlockInfo(isBlocked);
			result.put("http_status", "1");
			result.put("status", queryResult);
			result.put("http_msg", "成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "失败,["+e.getMessage()+"]!");
		}
        ajaxWriteOutJSON(result);
	}
	/**
	 * Only removes a block, never adds one. A missing block, or a false result from delBlockInfo,
	 * is turned into an exception so the caller gets http_status 0 instead of a success reply with
	 * status false.
	 */
	public void unBlockUser(){
		log.info("Blocking/Unfolloing users.");
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (blockUserID == 0 ){
				throw new ServiceException("ID不能为空！");
			}
			UserVO loginUser = (UserVO)ServletActionContext.getRequest().getSession().getAttribute("CURRENT_LOGIN_USER");
			BlackListInfo blackListInfo = blackListService.checkIsBlocked(loginUser.getId(),blockUserID);
			boolean queryResult = blackListInfo==null? false:blackListService.delBlockInfo(blackListInfo);
			if (!queryResult){
				throw new ServiceException("用户并不在黑名单列表中或解除黑名单绑定失败。");
			}
			result.put("data", queryResult);
			result.put("http_status", "1");
			result.put("status", queryResult);
			result.put("http_msg", "成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "解除失败,["+e.getMessage()+"]!");
	}
        ajaxWriteOutJSON(result);
	}
	/**
	 * Reports only whether the session user has blocked blockUserID, not the reverse direction;
	 * isBlocked and status always hold the same value.
	 */
	public void checkBlockList(){
		log.info("Blocking/Unfolloing users.");
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (blockUserID == 0 ){
				throw new ServiceException("ID不能为空！");
			}
			UserVO loginUser = (UserVO)ServletActionContext.getRequest().getSession().getAttribute("CURRENT_LOGIN_USER");
			BlackListInfo isBlocked = blackListService.checkIsBlocked(loginUser.getId(),blockUserID);
			boolean queryResult = isBlocked!=null;
			result.put("isBlocked",queryResult);
			result.put("http_status", "1");
			result.put("status", queryResult);
			result.put("http_msg", "成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "失败,["+e.getMessage()+"]!");
	}
        ajaxWriteOutJSON(result);
	}
	/**
	 * Checks both directions. isBlocked is true when either user has blocked the other, so a case
	 * where only the recipient has blocked the sender still gives true.
	 */
	public void canSendMessage(){
		log.info("Blocking/Unfolloing users.");
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (blockUserID == 0 ){
				throw new ServiceException("ID不能为空！");
			}
			UserVO loginUser = (UserVO)ServletActionContext.getRequest().getSession().getAttribute("CURRENT_LOGIN_USER");
			// 收信方 是否被 执行方 锁定
			BlackListInfo isBlocked = blackListService.checkIsBlocked(loginUser.getId(),blockUserID);
			// 执行方 是否被 收信方 锁定
			BlackListInfo beBlocked = blackListService.checkIsBlocked(blockUserID,loginUser.getId());
			boolean queryResult = isBlocked!=null || beBlocked !=null;
			result.put("isBlocked",queryResult);
			result.put("http_status", "1");
			result.put("status", queryResult);
			result.put("http_msg", "成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "失败,["+e.getMessage()+"]!");
	}
        ajaxWriteOutJSON(result);
	}
	public Long getBlockUserID() {
		return blockUserID;
	}
	public void setBlockUserID(Long blockUserID) {
		this.blockUserID = blockUserID;
	}
	/**
	 * Deletes a post only when its sender is the logged-in user.
	 */
	public void deleteBBS(){
		log.info("Delete BBS by ID");
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (bbsID == null || bbsID == 0 ){
				throw new ServiceException("BBS ID不能为空！");
			}
			UserVO loginUser = (UserVO)ServletActionContext.getRequest().getSession().getAttribute("CURRENT_LOGIN_USER");
			if (loginUser == null){
				throw new ServiceException("请先登录！");
			}
			// Ownership is checked by counting bbsinfo rows with this autoid and this sender, so
			// another user's post and a nonexistent id get the same reply.
			boolean queryResult = bbsService.getExists("select count(*) c from bbsinfo where autoid=? and sender=?", new Object[]{bbsID, loginUser.getId()});
			if (!queryResult){
				// This reply uses the integer 9 rather than a string status and writes its own
				// response before returning, so the final write below is skipped.
				result.put("http_status", 9);
				result.put("status", false);
				result.put("http_msg", " bbs ID不存在!");
				ajaxWriteOutJSON(result);
				return;
			}
			// Deletion is by id alone; the ownership check above is what restricts it to the
			// session user's posts.
			bbsService.deleteBBS(bbsID);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "删除成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "失败,["+e.getMessage()+"]!");
	}
        ajaxWriteOutJSON(result);
	}
	public Long getBbsID() {
		return bbsID;
	}
	public void setBbsID(Long bbsID) {
		this.bbsID = bbsID;
	}
	
}
