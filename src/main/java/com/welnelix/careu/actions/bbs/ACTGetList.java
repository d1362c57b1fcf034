/*
 * Returns up to num rows of actinfo ordered by ct, newest first, limited to rows whose autoid is
 * below maxid. When the decoded sk value is non-blank, results are also filtered to rows whose
 * subject contains it. The reply uses the same JSON shape as the single-row lookup: errorcode 0
 * with rows under datastr, 2 for no rows, and 3 with http_status 0 on an exception.
 */
package com.welnelix.careu.actions.bbs;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.service.BBSService;
import com.wefans.mx.util.CommonUtil;
import com.wefans.mx.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller("ACTGetList")
@Scope("prototype")
public class ACTGetList extends BaseAction {

	@Resource(name = "bbsService")
	private BBSService bbsService;
	private String sk;	
	private String num;	//页大小	
	private String maxid;
	public void exec(){
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			// A missing maxid, or one that parses to 0, becomes 99999999, so the autoid<? bound
			// then admits every id below that value; for example maxid="" or "0" both query
			// autoid<99999999.
			int maxIdInt=0;
			if (!StringUtils.isNullString(maxid)){
				maxIdInt=StringUtils.parseInt(maxid);
			}
			if (maxIdInt==0){
				maxIdInt=99999999;
			}
			// num stays 0 when it is absent, and LIMIT 0 returns no rows, so a request without num
			// always ends in the errorcode 2 reply.
			int numInt=0;
			if (!StringUtils.isNullString(num)){
				numInt=StringUtils.parseInt(num);
			}
			String searchkey = "";
			// A decode failure is treated as having no search term rather than as an error, so the
			// request falls back to the unfiltered query below.
			try {
				searchkey = CommonUtil.decode(sk);
			} catch (Exception e) {
				searchkey = "";
			}
			String sql="select * from actinfo where autoid<? order by ct desc limit ?";
			Object [] params=new Object[]{maxIdInt,numInt};
			if (searchkey != null && searchkey.trim().length() > 0) {
				// The term is bound as a parameter and wrapped in % by concat in SQL, so it
				// matches anywhere in subject. The params array must follow the placeholder order:
				// id bound, term, limit.
				sql = "select * from actinfo where autoid<?  and `subject` like concat('%',?,'%')  order by ct desc limit ? ";
				params=new Object[]{maxIdInt,searchkey,numInt};
			}
			List<Map<String,Object>>list=bbsService.getList(sql,params);
			if (null==list || list.isEmpty()){
				result.put("http_status", "1");
				result.put("message", "没有数据");
				result.put("errorcode","2");
			}else{
				result.put("http_status", "1");
				result.put("datastr",list);
				result.put("message", "有数据");
				result.put("errorcode","0");	
			}
		} catch (Exception e1) {
			result.put("http_status", "0");
			result.put("message", "系统错误");
			result.put("errorcode","3");	
			e1.printStackTrace();
		}
		ajaxWriteOutJSON(result);
	}
	public String getSk() {
		return sk;
	}
	public void setSk(String sk) {
		this.sk = sk;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getMaxid() {
		return maxid;
	}
	public void setMaxid(String maxid) {
		this.maxid = maxid;
	}
	
}
