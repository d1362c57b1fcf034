/*
 * Handles a request to delete one forum post owned by the logged-in user and writes the outcome as
 * JSON through the inherited ajaxWriteOutJSON. The bbsid property is set before exec runs. The
 * delete matches a row only where both the post id and the sender equal the session user.
 */
package com.welnelix.careu.actions.bbs;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.service.BBSService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller("BBSDelete")
@Scope("prototype")
public class BBSDelete extends BaseAction
{
	private String bbsid;
	
	@Resource(name="bbsService")
	private BBSService bbsService;
	
	public void exec() {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			HttpSession session = ServletActionContext.getRequest().getSession();//获取会话
        	// If no user is stored in the session, getId throws here and the catch reports
        	// errorcode 3.
        	UserVO currentUser =  (UserVO) session.getAttribute("CURRENT_LOGIN_USER");		
    		String userid = currentUser.getId() + "";
			// Because the match is on sender as well as autoid, a post written by another user
			// matches no row.
			boolean success = bbsService.update("delete from bbsinfo where autoid = ? and sender=? ; ", new Object[]{bbsid, userid});
			if(success) {
				result.put("http_status", "1");
				result.put("message", "删除帖子成功");
				result.put("errorcode", "0");
			}else {
				result.put("message", "删除帖子失败");
				result.put("errorcode", "2");
			}
		} catch (Exception e) {
			result.put("http_status", "0");
			result.put("message", "系统错误");
			result.put("errorcode", "3");
			e.printStackTrace();
		}
		ajaxWriteOutJSON(result);
	}

	public String getBbsid()
	{
		return bbsid;
	}

	public void setBbsid(String bbsid)
	{
		this.bbsid = bbsid;
	}
}
