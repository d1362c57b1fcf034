/*
 * Handles the app's EEG history: one method pages a user's stored records and another saves a JSON
 * batch of records for a user. Both read their inputs from fields filled through the setters,
 * check them, and call the EEG record service with the NORMAL record type. Both end by writing a
 * JSON map through ajaxWriteOutJSON. Saving evicts the cached history pages first, so the page and
 * total sizes sent with a save decide which cache entries are dropped.
 */
package com.welnelix.careu.actions.app;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.dao.pojo.EEGRecord;
import com.welnelix.careu.dict.EEGRecordType;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.CacheService;
import com.welnelix.careu.service.EEGRecordService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;

@Controller("eegRecordAction")
@Scope("prototype")
public class EEGRecordAction extends BaseAction {

	/**
	 * APP查询脑电历史记录
	 */
	@SuppressWarnings("unchecked")
	public void getEEGHistoryRecord(){
		log.info("Querying EEG History Record for USER="+userID);
		Map<String, Object> result = new HashMap<String, Object> ();
		try {
			// Spring's isEmpty(Object) is true for null or an empty string, so for this Long it
			// only rejects a missing ID; the ServiceException message then reaches http_msg
			// through the catch.
			if(StringUtils.isEmpty(userID)){
				throw new ServiceException("用户ID不能为空！");
			}
			
			Map<String, Object> pageResult = new HashMap<String, Object>();
			// The page object is nested under data.page; appPageNo and appPageSize may be null and
			// are passed on unchecked.
			pageResult.put("page", eegRecordService.getEEGHistoryListPage(userID,EEGRecordType.NORMAL.name(), appPageNo,appPageSize));
			
			result.put("data", pageResult);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功！");	
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败，["+e.getMessage()+"]");
		}
		ajaxWriteOutJSON(result);
	}
	
	private static final Logger log = LoggerFactory.getLogger(EEGRecordAction.class);
	
	@Resource(name="eegRecordService")
	private EEGRecordService eegRecordService;

	@Resource(name="cacheService")
	private CacheService cacheService;
	
	private Long userID;
	private Integer appPageNo;
	private Integer appTotalSize;
	private Integer appPageSize;
	private String eegRecords;
	/**
	 * 保存脑电图列表信息
	 */
	public void saveEEGRecordDetail(){
		log.info("Saving Sleep History Report for USER="+userID);
		Map<String, Object> result = new HashMap<String, Object> ();
		try {
			if(StringUtils.isEmpty(userID) || StringUtils.isEmpty(eegRecords)){
				throw new ServiceException("用户ID及脑波数据不能为空！");
			}
			// Evicts the user's cached NORMAL history pages before the write, keyed on page size,
			// total size, user and type, so a later query does not return pages that miss the new
			// records.
			cacheService.evictForPageCache("eegRecordPageResultCache",appPageSize, appTotalSize,userID,EEGRecordType.NORMAL.name());
			// The TypeToken keeps the generic element type at runtime, so Gson builds EEGRecord
			// objects from the JSON array instead of plain maps.
			Type collectionType = new TypeToken<Collection<EEGRecord>>(){}.getType();
			Collection<EEGRecord> eegRecordsList = new Gson().fromJson(eegRecords, collectionType);
			eegRecordService.saveEEGRecordList(null,userID, EEGRecordType.NORMAL.name(), eegRecordsList);	
					
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "保存成功！");	
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "保存失败，["+e.getMessage()+"]");
		}
		ajaxWriteOutJSON(result);
	}

	public Integer getAppTotalSize() {
		return appTotalSize;
	}

	public void setAppTotalSize(Integer appTotalSize) {
		this.appTotalSize = appTotalSize;
	}

	public String getEegRecords() {
		return eegRecords;
	}

	public void setEegRecords(String eegRecords) {
		this.eegRecords = eegRecords;
	}

	public Long getUserID() {
		return userID;
	}

	public void setUserID(Long userID) {
		this.userID = userID;
	}

	public Integer getAppPageNo() {
		return appPageNo;
	}

	public void setAppPageNo(Integer appPageNo) {
		this.appPageNo = appPageNo;
	}

	public Integer getAppPageSize() {
		return appPageSize;
	}

	public void setAppPageSize(Integer appPageSize) {
		this.appPageSize = appPageSize;
	}
}
