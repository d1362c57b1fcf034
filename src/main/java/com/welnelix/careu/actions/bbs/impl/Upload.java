/*
 * Struts action, created per request, that stores one uploaded file through fileService for the
 * session user and returns its download URL as JSON. Struts fills fn with the uploaded file. By
 * its naming convention it also fills fnFileName and fnContentType with the file's name and MIME
 * type. The target directory and the URL prefix come from property placeholders.
 */
package com.welnelix.careu.actions.bbs.impl;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.service.FileService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller("Upload")
@Scope("prototype")
public class Upload extends BaseAction{

	private static final long serialVersionUID = 1L;
	private static final  Logger logger = Logger.getLogger(Upload.class);

	private File fn;
	private String fnFileName;
	private String fnContentType;

	@Resource(name="fileService")
	private FileService fileService;


	
	/**
	 * A null id from saveUploadFile yields errorcode 5. Any exception, including a missing session
	 * user, yields errorcode 4, which here means system error, not empty content as in the publish
	 * action. Nothing is logged.
	 */
	public void exec(){

		Map<String , Object> result = new HashMap<String , Object>();
		try{
			HttpSession session =ServletActionContext.getRequest().getSession();
			UserVO   user = (UserVO) session.getAttribute("CURRENT_LOGIN_USER");
				Long riId = fileService.saveUploadFile(fn,fnFileName,fnContentType, user.getId(),bbsUploadDir);
				if (riId == null) {
					result.put("http_status", "0");
					result.put("message", "上传失败!");
					result.put("errorcode", "5");
					ajaxWriteOutJSON(result);
					return;
				}
				List<String> urlResult = new ArrayList<String>();
				// The id is appended directly to the configured prefix with no separator added, so
				// the prefix must end where the id belongs; the URL goes out as a one-element list
				// under datastr.
				urlResult.add(bbsDownloadURL + riId);
				
				result.put("http_status", "1");
				result.put("datastr", urlResult);
				result.put("message", "上传成功!");
				result.put("errorcode", "0");
		}catch (Exception e) {
			result.put("http_status", "0");
			result.put("message", "系统错误!");
			result.put("errorcode", "4");
		} 
		ajaxWriteOutJSON(result);
	}


	public File getFn() {
		return fn;
	}

	public void setFn(File fn) {
		this.fn = fn;
	}

	public String getFnFileName() {
		return fnFileName;
	}

	public void setFnFileName(String fnFileName) {
		this.fnFileName = fnFileName;
	}

	public String getFnContentType() {
		return fnContentType;
	}

	public void setFnContentType(String fnContentType) {
		this.fnContentType = fnContentType;
	}
	
	private String uploadRootDir;
	@Value("${dir_upload_root}")
	public void setUploadRootDir(String uploadRootDir) {
		this.uploadRootDir = uploadRootDir;
	}
	
	/**
	 * Directory passed to saveUploadFile for every upload from this action.
	 */
	private String bbsUploadDir;
	@Value("${bbs_upload_dir}")	
	public void setBbsUploadDir(String bbsUploadDir) {
		this.bbsUploadDir = bbsUploadDir;
	}

	private String bbsDownloadURL;
	@Value("${bbs_download_url}")	
	public void setBbsDownloadURL(String bbsDownloadURL) {
		this.bbsDownloadURL = bbsDownloadURL;
	}
	
	
	

}
