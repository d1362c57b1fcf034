/*
 * Lists forum posts from the v_bbsinfo view as JSON, one page at a time, with per-user isCom and
 * isPra flags. It builds one of four queries: by creation time, by comment count when order is 1,
 * by exact tag, or by a search key matched against tag or content. A tag takes precedence over the
 * search key, and either one replaces the order 1 query. For a logged-in user every query also
 * excludes posts whose sender is on that user's blacklist. Paging uses maxid as an exclusive upper
 * bound on autoid and num as the row limit.
 */
package com.welnelix.careu.actions.bbs;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.service.BBSService;
import com.wefans.mx.util.CommonUtil;
import com.wefans.mx.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller("BBSGetList")
@Scope("prototype")
public class BBSGetList extends BaseAction
{
	@Resource(name = "bbsService")
	private BBSService bbsService;

	private String num;
	private String sk;
	private int order;
	private String maxid;
	private String tag;

	public void exec()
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
			// A missing or zero maxid becomes 99999999, so the autoid<? condition lets every post
			// through on the first page.
			int maxIdInt = 0;
			if (!StringUtils.isNullString(maxid))
			{
				maxIdInt = StringUtils.parseInt(maxid);
			}
			if (maxIdInt == 0)
			{
				maxIdInt = 99999999;
			}

			int numInt = 0;
			if (!StringUtils.isNullString(num))
			{
				numInt = StringUtils.parseInt(num);
			}

			String searchkey = "";
			try
			{
				// If decoding fails the key is left empty, and then no search filter is chosen.
				searchkey = CommonUtil.decode(sk);
			} catch (Exception e)
			{
				searchkey = "";
			}

			try
			{
				tag = CommonUtil.decode(tag);
			} catch (Exception e)
			{
				tag = "";
			}
			// The blacklist clause adds one placeholder just before the limit, so for a logged-in
			// user each params array below gains the user id in that slot.
			String blackListSql = "";
			if(userid!=0) {
				blackListSql = " and a.sender NOT IN (SELECT blocked_id FROM user_blacklist_info ubi WHERE ubi.uid=?) ";
			}

			String sql = "select *,exists(select cc.userid from bbscomment cc where cc.userid=? and cc.bbsid=a.autoid) as isCom,"
					+ "exists(select cc.userid from bbspraise cc where cc.userid=? and cc.bbsid=a.autoid) as isPra from v_bbsinfo a"
					+ " LEFT JOIN res_info ri ON a.headimg=ri.ures_id"
					+ " where autoid<? "+blackListSql+" order by ct desc limit ?";
			Object[] params = new Object[] { userid, userid, maxIdInt, numInt };
			// For example, user 7 with an empty maxid and num 10 gives {7, 7, 99999999, 7, 10}.
			if(blackListSql.length()!=0)params = new Object[] {userid, userid, maxIdInt, userid, numInt };
			if (order == 1)
			{
				// This query uses the same placeholders in the same order as the default one, so
				// the params chosen above still fit and only the sort changes.
				sql = "select *,exists(select cc.userid from bbscomment cc where cc.userid=? and cc.bbsid=a.autoid) as isCom,"
						+ "exists(select cc.userid from bbspraise cc where cc.userid=? and cc.bbsid=a.autoid) as isPra"
						+ " from v_bbsinfo a LEFT JOIN res_info ri ON a.headimg=ri.ures_id"
						+ " where autoid<?"+blackListSql+" order by comnum desc,pranum limit ? ";
			}
			if (tag != null && tag.trim().length() > 0)
			{
				sql = "select *,exists(select cc.userid from bbscomment cc where cc.userid=? and cc.bbsid=a.autoid) as isCom,"
						+ "exists(select cc.userid from bbspraise cc where cc.userid=? and cc.bbsid=a.autoid) as isPra"
						+ " from v_bbsinfo a  LEFT JOIN res_info ri ON a.headimg=ri.ures_id"
						+ " where autoid<? "
						+ " and tag=? "+blackListSql+" order by ct desc limit ? ";
				// The tag sits after maxid and before the blacklist id: user 7, tag x and num 10
				// give {7, 7, 99999999, x, 7, 10}.
				params = new Object[] { userid, userid, maxIdInt, tag, numInt };
				if(blackListSql.length()!=0)params = new Object[] { userid, userid, maxIdInt, tag,userid, numInt };
			}
			else if (searchkey != null && searchkey.trim().length() > 0)
			{
				sql = "select *,exists(select cc.userid from bbscomment cc where cc.userid=? and cc.bbsid=a.autoid) as isCom,"
						+ "exists(select cc.userid from bbspraise cc where cc.userid=? and cc.bbsid=a.autoid) as isPra"
						+ " from v_bbsinfo a  LEFT JOIN res_info ri ON a.headimg=ri.ures_id"
						+ " where autoid<? "
						+ " and (`tag` like concat('%',?,'%') or content like concat('%',?,'%'))"+blackListSql+" order by ct desc limit ? ";
				// The search key is bound twice, once for the tag pattern and once for the content
				// pattern, each wrapped in % for a substring match.
				params = new Object[] { userid, userid, maxIdInt, searchkey, searchkey,  numInt };
				if(blackListSql.length()!=0)params = new Object[] { userid, userid, maxIdInt, searchkey, searchkey,  userid, numInt };
			}
			List<Map<String, Object>> list = bbsService.getList(sql, params);
			if (null != list && !list.isEmpty())
			{
				result.put("http_status", "1");
				result.put("datastr", list);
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

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public String getNum()
	{
		return num;
	}

	public void setNum(String num)
	{
		this.num = num;
	}

	public String getSk()
	{
		return sk;
	}

	public void setSk(String sk)
	{
		this.sk = sk;
	}

	public int getOrder()
	{
		return order;
	}

	public void setOrder(int order)
	{
		this.order = order;
	}

	public String getMaxid()
	{
		return maxid;
	}

	public void setMaxid(String maxid)
	{
		this.maxid = maxid;
	}

}
