/*
 * Returns one page of praise records for a post as JSON, newest first, joined with each praising
 * user's nickname and head image id. maxid is an exclusive upper bound on the praise autoid and
 * num is the row limit. A client pages by passing the smallest autoid it has already received.
 */
package com.welnelix.careu.actions.bbs;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.service.BBSService;
import com.wefans.mx.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller("BBSGetPraList")
@Scope("prototype")
public class BBSGetPraList extends BaseAction
{
	@Resource(name = "bbsService")
	private BBSService bbsService;

	private String maxid;
	private String num;
	private int bbsid;
	
	public void exec()
	{
		Map<String, Object> result = new HashMap<String, Object>();
		try
		{
			int maxIdInt = 0;
			if (!StringUtils.isNullString(maxid))
			{
				maxIdInt = StringUtils.parseInt(maxid);
			}
			// An empty or zero maxid becomes 99999999, so the first request admits every praise
			// record.
			if (maxIdInt == 0)
			{
				maxIdInt = 99999999;
			}
			int numInt = 0;
			if (!StringUtils.isNullString(num))
			{
				numInt = StringUtils.parseInt(num);
			}
			try
			{
				bbsid = Integer.parseInt(bbsid + "");
			} catch (Exception e)
			{
				bbsid = 0;
			}
			// The bbsid and autoid conditions sit in the on clause of an inner join, where they
			// filter rows just as a where clause would.
			String sql = "select a.*,b.nickname,b.head_short_id from bbspraise a join welnelix_careu.user_info b"
					+ " on a.userid=b.uid and bbsid=? and autoid<? order by autoid desc limit ? ";
			Object[] params = new Object[] { bbsid, maxIdInt, numInt };
			List<Map<String, Object>> list = bbsService.getList(sql, params);
			// When there are no rows, the response still reports http_status 1, with errorcode 2.
			if (null != list && !list.isEmpty())
			{
				result.put("http_status", "1");
				result.put("datastr", list);
				result.put("message", "有数据");
				result.put("errorcode", "0");
			}
			else
			{
				result.put("http_status", "1");
				result.put("message", "没有数据");
				result.put("errorcode", "2");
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

	public String getMaxid()
	{
		return maxid;
	}

	public void setMaxid(String maxid)
	{
		this.maxid = maxid;
	}

	public String getNum()
	{
		return num;
	}

	public void setNum(String num)
	{
		this.num = num;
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
