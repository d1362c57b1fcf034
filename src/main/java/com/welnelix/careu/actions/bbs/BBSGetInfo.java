/*
 * Loads the detail of one forum post from the v_bbsinfo view as JSON. It adds two flags saying
 * whether the current user has commented on the post (isCom) and praised it (isPra). An anonymous
 * request uses userid 0 for both checks. Only the first matching row goes into datastr, and status
 * is false only when an exception was caught.
 */
package com.welnelix.careu.actions.bbs;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.BBSService;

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

@Controller("BBSGetInfo")
@Scope("prototype")
public class BBSGetInfo extends BaseAction
{
	private static final Logger log = LoggerFactory.getLogger(BBSGetInfo.class);

	@Resource(name = "bbsService")
	private BBSService bbsService;

	/**
	 * This field is boxed, so an unset bbsID is null. The unboxing comparison in getBBSDetail then
	 * throws a NullPointerException, which lands in the catch.
	 */
	private Long bbsID;
	
	public void getBBSDetail()
	{
		Map<String, Object> result = new HashMap<String, Object>();
		try
		{
			int userid = 0;
        	HttpSession session = ServletActionContext.getRequest().getSession();//获取会话
        	UserVO currentUser = (UserVO) session.getAttribute("CURRENT_LOGIN_USER");
        	if(currentUser != null){
        		userid = Integer.valueOf(currentUser.getId()+"");
        	}
			
			if (bbsID == 0)
			{
				// This exception is caught below like any other, so a zero id yields errorcode 3
				// rather than its own message.
				throw new ServiceException("ID不能为空！");
			}
			String sql = "select *,exists(select cc.userid from bbscomment cc where cc.userid=? and cc.bbsid=a.autoid) as isCom,"
					+ "exists(select cc.userid from bbspraise cc where cc.userid=? and cc.bbsid=a.autoid) as isPra from v_bbsinfo a"
					+ " LEFT JOIN res_info ri ON a.headimg=ri.ures_id where autoid=? order by ct desc";
			// The placeholders come in this order: user for the comment check, user for the praise
			// check, then the post id.
			Object[] params = new Object[] { userid, userid, bbsID };
			List<Map<String, Object>> list = bbsService.getList(sql, params);
			if (null != list && !list.isEmpty())
			{
				result.put("http_status", "1");
				result.put("datastr", list.get(0));
				result.put("message", "有数据");
				result.put("errorcode", "0");
				result.put("status", true);
			}
			else
			{
				result.put("http_status", "1");
				result.put("message", "没有数据");
				result.put("errorcode", "2");
				result.put("status", true);
			}
		} catch (Exception e)
		{
			result.put("http_status", "0");
			result.put("message", "系统错误");
			result.put("errorcode", "3");
			result.put("status", false);
			e.printStackTrace();
		}
		ajaxWriteOutJSON(result);
	}

	public Long getBbsID()
	{
		return bbsID;
	}

	public void setBbsID(Long bbsID)
	{
		this.bbsID = bbsID;
	}
	
}
