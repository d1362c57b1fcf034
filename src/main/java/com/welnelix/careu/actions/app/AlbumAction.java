/*
 * Answers the app's album list request with JSON. getAlbumList fetches every album from the
 * injected album service and hands a map to the inherited ajaxWriteOutJSON: http_status "1",
 * status true, a message, and the list under data. Any exception is logged and turns the reply
 * into http_status "0" with the exception text in http_msg.
 */
package com.welnelix.careu.actions.app;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.dao.pojo.AlbumInfo;
import com.welnelix.careu.service.AlbumService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope gives each request its own instance.
 */
@Controller("albumAction")
@Scope("prototype")
public class AlbumAction extends BaseAction {

	/**
	 * 查询专辑列表
	 */
	public void getAlbumList(){
		Map<String, Object> result = new HashMap<String, Object> ();
		try {
			List<AlbumInfo> albumList = albumService.findAll();
			
			result.put("http_status", "1");
			result.put("http_msg", "查询成功！");
			result.put("status", true);
			result.put("data", albumList);
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "查询失败!原因["+e.getMessage()+"]");
		}		
		ajaxWriteOutJSON(result);
	}

	private static final Logger log = LoggerFactory.getLogger(AlbumAction.class);
	
	@Resource(name="albumService")
	private AlbumService albumService;
		
}
