/*
 * Looks up one row of actinfo by its autoid, taken from the actid request value, and writes it
 * back as JSON. A null or empty result gives http_status 1 with errorcode 2. A found row goes
 * under datastr with errorcode 0. Any exception gives http_status 0 with errorcode 3.
 */
package com.welnelix.careu.actions.bbs;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.service.BBSService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller("ACTGetInfo")
@Scope("prototype")
public class ACTGetInfo extends BaseAction {

	@Resource(name = "bbsService")
	private BBSService bbsService;	
	private String actid;
	public void exec(){
        Map<String, Object> result = new HashMap<String, Object>();
		try {
			// actid is bound as a query parameter exactly as received, still a string, so this
			// method does no number parsing of its own.
			Map<String,Object>map=bbsService.getMap("select * from actinfo where autoid=? ", new Object[]{actid});
			if (null==map || map.isEmpty()){
				result.put("http_status", "1");
				result.put("message", "没有数据");
				result.put("errorcode","2");
				
			}else{
				result.put("http_status", "1");
				result.put("datastr",map);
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
	public String getActid() {
		return actid;
	}
	public void setActid(String actid) {
		this.actid = actid;
	}
	
}
