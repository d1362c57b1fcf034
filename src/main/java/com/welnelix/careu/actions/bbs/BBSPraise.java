/*
 * Toggles the logged-in user's praise on a post and writes the result as JSON. It first checks
 * whether a bbspraise row exists for this post and user. If one does, it deletes that row; if not,
 * it inserts one stamped with the database's now(). Repeating the call therefore alternates
 * between praised and not praised.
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

@Controller("BBSPraise")
@Scope("prototype")
public class BBSPraise extends BaseAction
{
	@Resource(name = "bbsService")
	private BBSService bbsService;
	
	private int bbsid;
	
	public void exec()
	{
		Map<String, Object> result = new HashMap<String, Object>();
		try
		{
			try
			{
				bbsid = Integer.parseInt(bbsid + "");
			} catch (Exception e)
			{
				bbsid = 0;
			}
			HttpSession session = ServletActionContext.getRequest().getSession();//获取会话
			UserVO currentUser =  (UserVO) session.getAttribute("CURRENT_LOGIN_USER");
			// If no user is logged in, getId throws and the catch reports errorcode 3 before any
			// query runs.
			String sender = currentUser.getId()+"";
			boolean isInsert;
			// The answer getExists gives for this count query is the only thing that picks the
			// branch below.
			if(bbsService.getExists("select count(*) c from bbspraise where bbsid=? and userid=?", new Object[]{bbsid,sender}))
			{
				isInsert= false;
			}
			else
			{
				isInsert= true;
			}
			// an existing praise is removed, otherwise a new one is added
			if(!isInsert)
			{
				boolean deleted = bbsService.update("delete from bbspraise where bbsid=? and userid=?",new Object[]{bbsid,sender});
				if(deleted)
				{
					result.put("http_status", "1");
					result.put("message", "删除点赞成功");
					result.put("errorcode", "0");
				}else{
					// A failed update reports http_status 0 with errorcode 2, so a client can tell
					// it apart from a caught exception, which reports errorcode 3.
					result.put("http_status", "0");
					result.put("message", "删除点赞失败,数据库错误！");
					result.put("errorcode", "2");
				}
			}
			else
			{
				// Here the parameters go user first, then post, the reverse of the delete above,
				// to match the column list.
				boolean success = bbsService.update("insert into bbspraise (userid,bbsid,ct)values(?,?,now())",
						new Object[] { sender, bbsid });// 发插入数据的语句
				if (success)
				{
					result.put("http_status", "1");
					result.put("message", "点赞成功");
					result.put("errorcode", "0");
				}
				else
				{
					result.put("http_status", "0");
					result.put("message", "点赞失败,数据库错误！");
					result.put("errorcode", "2");
				}
			}
		} catch (Exception e)
		{
			result.put("http_status", "0");
			result.put("message", "系统错误");
			result.put("errorcode", "3");
			e.printStackTrace();
		}
		ajaxWriteOutJSON(result);
	}

	public int getBbsid()
	{
		return bbsid;
	}

	public void setBbsid(int bbsid)
	{
		this.bbsid = bbsid;
	}
	
}
