/*
 * Struts action, created per request, that creates and edits bulletin-board posts for the user
 * stored in the session under CURRENT_LOGIN_USER. Request parameters arrive through the setters,
 * and exec and edit normalise them. Each then builds a parameterised SQL statement, hands it to
 * bbsService.update and writes a JSON map with http_status, message and errorcode through
 * ajaxWriteOutJSON. Error codes are 0 for success, 2 when the update reports false, 3 for any
 * exception and 4 for empty content.
 */
package com.welnelix.careu.actions.bbs;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.BBSService;
import com.wefans.mx.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller("BBSPublish")
@Scope("prototype")
public class BBSPublish extends BaseAction{
	
	@Resource(name="bbsService")
	private BBSService bbsService;
	
	private String location; 
	private String tag;
	private String content;
	private String extraContent;
	private String imgs;
	private String voice;
	
	/**
	 * Primary key (autoid) of the post that edit changes; exec never reads it.
	 */
	private Long bbsID;

	/**
	 * Inserts a new post. location, tag and imgs are decoded, and each falls back to an empty
	 * string when decoding throws or yields null; voice and extraContent are stored as received. A
	 * missing session user throws on getId and ends as errorcode 3.
	 */
	public void exec() {
		Map<String , Object> result = new HashMap<String , Object>();
		try{
			try{
				location = CommonUtil.decode(location);
				if(location==null) {location="";}
			}catch(Exception e){location="";}
			
			try{
				tag = CommonUtil.decode(tag);
				if(tag==null) {tag="";}
			}catch(Exception e){tag="";}
			
			// Markup is stripped before the emptiness test, so content "<p> </p>" becomes " " and
			// then "" after trim, and is rejected with errorcode 4.
			if(content==null || content.replaceAll("<[^>]*>", "").trim().length()<1) {
				result.put("message", "评论失败，内容不能为空!");
				result.put("errorcode", "4");
				result.put("http_status", "0");
				// This put replaces the earlier message under the same key, so the response
				// carries only this second text.
				result.put("message", "发帖失败" );
				this.ajaxWriteOutJSON(result);
				return;
			}
			
			try{
				imgs = CommonUtil.decode(imgs);
				if(imgs==null) {imgs="";}
			}catch(Exception e){imgs="";}
			
			HttpSession session =ServletActionContext.getRequest().getSession();
			UserVO currentUser = (UserVO) session.getAttribute("CURRENT_LOGIN_USER");
			String sender = currentUser.getId()+"";
			
			// The database clock sets ct through now(); the seven placeholders bind in the order
			// of the array below.
			boolean updated=bbsService.update("insert into bbsinfo ( ct,sender,`location`,content,imgs,tag,voice,extra) values(now(),?,?,?,?,?,?,?);", 
					new Object[]{sender,location,content,imgs,tag,voice,extraContent});
			
			if(updated){
				result.put("http_status", "1");
				result.put("message", "发帖成功" );
				result.put("errorcode", "0");
			}else{
				result.put("http_status", "0");
				result.put("message", "发帖失败" );
				result.put("errorcode", "2");
			}
		}catch(Exception e){
			result.put("http_status", "0");
			result.put("message", "系统错误" );
			result.put("errorcode", "3");
			e.printStackTrace();
		}
		this.ajaxWriteOutJSON(result);
	}
	
	/**
	 * Updates an existing post, setting only the optional columns whose values are present;
	 * content is required every time.
	 */
	public void edit() {
		Map<String , Object> result = new HashMap<String , Object>();
		try{
			
			// Both this exception and a null bbsID, which throws while unboxing, end in the catch
			// below with errorcode 3.
			if(bbsID==0) {
				throw new ServiceException("BBS ID不能为空！");
			}
			
			List<Object> param = new ArrayList<Object>();

			StringBuffer sql  = new StringBuffer(200);
			sql.append(" update bbsinfo set ");

			StringBuffer mid_sql  = new StringBuffer(200);

			// Unlike exec, a decode failure or null result leaves the column out of the update
			// instead of blanking it.
			try{
				location = CommonUtil.decode(location);
				if(location!=null) {
					mid_sql.append("location=?,");
					param.add(location);
				}
			}catch(Exception e){}

			if(content==null || content.replaceAll("<[^>]*>", "").trim().length()<1) {
				result.put("message", "修改失败，内容不能为空!");
				result.put("errorcode", "4");
				result.put("http_status", "0");
				result.put("message", "修改失败" );
				this.ajaxWriteOutJSON(result);
				return;
			}
			mid_sql.append("content=?,");
			param.add(content);

			try{
				imgs = CommonUtil.decode(imgs);
				if(imgs!=null) {
					mid_sql.append("imgs=?,");
					param.add(imgs);
				}
			}catch(Exception e){}

			// extraContent is not decoded; null leaves the extra column unchanged.
			mid_sql.append(extraContent==null?"":"extra=?,");
			if(extraContent!=null) {
				param.add(extraContent);
			}
			// content=?, is always appended, so mid_sql is never empty and dropping its last
			// character removes the trailing comma: "location=?,content=?," becomes
			// "location=?,content=?".
			sql.append(mid_sql.substring(0,mid_sql.length()-1));
			// Matching on sender as well as autoid limits the update to the session user's own
			// post; parameters are added in placeholder order, so these two must come last.
			sql.append(" where autoid=? and sender=?;");
			param.add(bbsID);
			UserVO currentUser = (UserVO) ServletActionContext.getRequest().getSession().getAttribute("CURRENT_LOGIN_USER");
			param.add(currentUser.getId());

			boolean updated=bbsService.update(sql.toString(), param.toArray(new Object[0]));

			if(updated){
				result.put("http_status", "1");
				result.put("message", "修改成功" );
				result.put("errorcode", "0");
				result.put("status", true);
			}else{
				result.put("http_status", "0");
				result.put("message", "修改失败" );
				result.put("errorcode", "2");
				result.put("status", false);
			}

			
		}catch(Exception e){
			result.put("http_status", "0");
			result.put("message", "系统错误" );
			result.put("errorcode", "3");
			result.put("status", false);
			e.printStackTrace();
		}
		this.ajaxWriteOutJSON(result);
	}

	public String getLocation() {
		return location;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	
	public String getTag() {
		return tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}


	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getExtraContent() {
		return extraContent;
	}

	public void setExtraContent(String extraContent) {
		this.extraContent = extraContent;
	}

	public Long getBbsID() {
		return bbsID;
	}

	public void setBbsID(Long bbsID) {
		this.bbsID = bbsID;
	}
}
