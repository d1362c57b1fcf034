/*
 * Returns one page of comments on a post as JSON, newest first, joined with each commenter's
 * nickname and head image resource. Paging works by id: maxid is an exclusive upper bound on the
 * comment autoid and num is the page size. A client gets the next page by passing the smallest
 * autoid it has already seen.
 */
package com.welnelix.careu.actions.bbs;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.service.BBSService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller("BBSGetComList")
@Scope("prototype")
public class BBSGetComList extends BaseAction
{
	@Resource(name="bbsService")
	private BBSService bbsService;
	
	private int maxid;
	private int num;
	private int bbsid;
	
	public void exec() {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			try {
				maxid = Integer.parseInt(maxid + "");
			} catch (Exception e) {
				maxid = 99999999;
			}
			// An unset maxid stays at the int default 0. Replacing it with 99999999 lets autoid<?
			// admit every comment, so the first request gets the newest page.
			if (maxid == 0) {
				maxid = 99999999;
			}
			try {
				num = Integer.parseInt(num + "");
			} catch (Exception e) {
				num = 20;
			}
			// In the same way, 0 becomes a default page size of 20.
			if (num == 0) {
				num = 20;
			}
			try {
				bbsid = Integer.parseInt(bbsid + "");
			} catch (Exception e) {
				bbsid = 0;
			}
			String sql = "select a.*,ri.*,b.nickname,b.head_short_id AS headimg from bbscomment a"
					+ " join user_info b on a.userid=b.uid and a.bbsid=? and a.autoid<? "
					+ " LEFT JOIN res_info ri ON b.head_short_id=ri.ures_id"
					+ " order by a.autoid desc limit ?";
			Object[] params = new Object[] { bbsid, maxid, num };
			List<Map<String, Object>> list = bbsService.getList(sql, params);
			// An empty result still reports http_status 1, with errorcode 2 telling the client
			// there is no more data.
			if (null != list && !list.isEmpty()) {
				result.put("http_status", "1");
				result.put("message", "有数据");
				result.put("errorcode", "0");
				result.put("datastr", list);
			} else {
				result.put("http_status", "1");
				result.put("message", "没有数据");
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

	public int getMaxid()
	{
		return maxid;
	}

	public void setMaxid(int maxid)
	{
		this.maxid = maxid;
	}

	public int getNum()
	{
		return num;
	}

	public void setNum(int num)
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
