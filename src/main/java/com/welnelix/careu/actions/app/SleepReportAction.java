/*
 * Serves JSON endpoints for sleep sessions: saving a report with its EEG samples, paging a user's
 * past reports, fetching one report's detail or the first row's detail, and listing predefined
 * sleep results. Request values reach the fields through the setters of this prototype-scoped
 * bean. Each method calls the report, EEG or performance service and always answers through
 * ajaxWriteOutJSON with http_status, status and http_msg. On an exception the map is cleared and
 * refilled with failure keys.
 */
package com.welnelix.careu.actions.app;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.dao.pojo.EEGRecord;
import com.welnelix.careu.dao.pojo.SleepHisReport;
import com.welnelix.careu.dao.pojo.SleepPerformanceRes;
import com.welnelix.careu.dict.EEGRecordType;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.EEGRecordService;
import com.welnelix.careu.service.SleepHistoryReportService;
import com.welnelix.careu.service.SleepPerformanceResService;
import com.welnelix.careu.utils.pager.PagerVO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;

@Controller("sleepAction")
@Scope("prototype")
public class SleepReportAction extends BaseAction {

	private static final Logger log = LoggerFactory.getLogger(SleepReportAction.class);

	@Resource(name = "eegRecordService")
	private EEGRecordService eegRecordService;
	@Resource(name = "sleepHistoryReportService")
	private SleepHistoryReportService sleepHistoryReportService;
	@Resource(name = "sleepPerformanceResService")
	private SleepPerformanceResService sleepPerformanceResService;

	private Long sleepResultImgID;
	private Date startTime;
	private Date stopTime;
	/**
	 * These percentages are primitives, so an omitted value becomes 0.0 rather than null and
	 * escapes the required-field check.
	 */
	private double s1SleepPercentage;
	private double remSleepPercentage;
	private double awakeSleepPercentage;
	private Long userID;
	/**
	 * JSON array of EEG samples, parsed into EEGRecord objects when a report is saved.
	 */
	private String eegRecords;
	
	private Integer appPageNo;
	private Integer appPageSize;
	private Integer appTotalSize;
	
	private Long sleepRecordID;
	
	/**
	 * eegStatus, like sleepResultImgID, is optional and copied into the report as given.
	 */
	private String eegStatus;
	
	private String recordType;

	public String getRecordType() {
		return recordType;
	}

	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}

	public String getEegStatus() {
		return eegStatus;
	}

	public void setEegStatus(String eegStatus) {
		this.eegStatus = eegStatus;
	}

	public Long getSleepRecordID() {
		return sleepRecordID;
	}

	public void setSleepRecordID(Long sleepRecordID) {
		this.sleepRecordID = sleepRecordID;
	}
	
	public Integer getAppTotalSize() {
		return appTotalSize;
	}

	public void setAppTotalSize(Integer appTotalSize) {
		this.appTotalSize = appTotalSize;
	}

	public Integer getAppPageSize() {
		return appPageSize;
	}

	public void setAppPageSize(Integer appPageSize) {
		this.appPageSize = appPageSize;
	}

	public Integer getAppPageNo() {
		return appPageNo;
	}

	public void setAppPageNo(Integer appPageNo) {
		this.appPageNo = appPageNo;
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

	public Long getSleepResultImgID() {
		return sleepResultImgID;
	}

	public void setSleepResultImgID(Long sleepResultImgID) {
		this.sleepResultImgID = sleepResultImgID;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getStopTime() {
		return stopTime;
	}

	public void setStopTime(Date stopTime) {
		this.stopTime = stopTime;
	}

	public double getS1SleepPercentage() {
		return s1SleepPercentage;
	}

	public void setS1SleepPercentage(double s1SleepPercentage) {
		this.s1SleepPercentage = s1SleepPercentage;
	}

	public double getRemSleepPercentage() {
		return remSleepPercentage;
	}

	public void setRemSleepPercentage(double remSleepPercentage) {
		this.remSleepPercentage = remSleepPercentage;
	}

	public double getAwakeSleepPercentage() {
		return awakeSleepPercentage;
	}

	public void setAwakeSleepPercentage(double awakeSleepPercentage) {
		this.awakeSleepPercentage = awakeSleepPercentage;
	}

	/**
	 * Spring's StringUtils.isEmpty(Object) is true for null or an empty string. For the Long and
	 * Date fields it therefore acts as a null check.
	 */
	public void saveSleepHistoryRecordDetail() {

		log.info("Saving Sleep History Report for USER=" + userID);

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (StringUtils.isEmpty(userID) || StringUtils.isEmpty(startTime) || StringUtils.isEmpty(stopTime) || StringUtils.isEmpty(recordType) || StringUtils.isEmpty(eegRecords))
				throw new ServiceException("用户ID，场景类型，开始时间，结束时间或脑波数据参数不能为空！");
			
			SleepHisReport sleepHisReport = new SleepHisReport(awakeSleepPercentage, remSleepPercentage,
					s1SleepPercentage, startTime, stopTime, sleepResultImgID, userID, eegStatus, recordType);

			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// EEGRecord elements instead of untyped maps.
			Type collectionType = new TypeToken<Collection<EEGRecord>>(){}.getType();
			// Parsing comes before any save, so malformed JSON fails the request before a report
			// is written.
			Collection<EEGRecord> eegRecordsList = new Gson().fromJson(eegRecords, collectionType);
			
			// The report is saved first because its ID, read back through getSleeHisReportID, is
			// passed with the EEG records. Those records are stored under the SLEEP type whatever
			// recordType says.
			sleepHistoryReportService.save(sleepHisReport);
			
			eegRecordService.saveEEGRecordList(sleepHisReport.getSleeHisReportID(), userID, EEGRecordType.SLEEP.name(),
					eegRecordsList);

			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "保存成功！");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "保存失败，[" + e.getMessage() + "]");
		}

		ajaxWriteOutJSON(result);
	}

	/**
	 * Nests the paged briefing reports under data.page. userID, appPageNo and appPageSize are
	 * passed on without checks.
	 */
	public void getSleepHistoryRecord() {
		log.info("Query Sleep History Report for USER=" + userID);
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			Map<String,Object> pageResult = new HashMap<String, Object>();
			pageResult.put("page", sleepHistoryReportService.getSleepBriefingReportListByPage(userID, appPageNo, appPageSize));
			
			result.put("data", pageResult);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功！");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败，[" + e.getMessage() + "]");
		}

		ajaxWriteOutJSON(result);
	}
	
	/**
	 * Returns all predefined sleep performance results; userID is read only for the log line.
	 */
	public void getSleepResultList() {
		log.info("Saving Sleep History Report for USER=" + userID);
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			List<SleepPerformanceRes> predefinedSleepResultList = sleepPerformanceResService.findAll();

			result.put("data", predefinedSleepResultList);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功！");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败，[" + e.getMessage() + "]");
		}

		ajaxWriteOutJSON(result);

	}
	
	/**
	 * Passes sleepRecordID to the service without a check and returns its detail rows.
	 */
	public void getSleepHistoryRecordDetail() {
		log.info("Saving Sleep History Report for USER=" + userID);
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			List<Map<String, Object>> sleepHistoryDetail = sleepHistoryReportService.getSleepHistoryDetail(sleepRecordID);
			result.put("data", sleepHistoryDetail);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功！");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败，[" + e.getMessage() + "]");
		}

		ajaxWriteOutJSON(result);
	}
	
	/**
	 * Requests page 1 with page size 1 so at most one briefing row comes back, then loads the
	 * detail for that row's sleepRecordID.
	 */
	public void getRecentRecordDetail() {

		log.info("Query Sleep History Report for USER=" + userID);

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (StringUtils.isEmpty(userID))
				throw new ServiceException("用户ID不能为空！");

			PagerVO page = sleepHistoryReportService.getSleepBriefingReportListByPage(userID, 1, 1);
			
			// With no reports, the response still succeeds but has no "data" key.
			if (!page.getDatas().isEmpty()) {
				Map<String, Object> recentRecord = page.getDatas().get(0);
				// The cast needs the map value to be an Integer: 42 becomes 42L, while a Long or
				// null value throws and produces the failure response.
				List<Map<String, Object>> sleepHistoryDetail = sleepHistoryReportService.getSleepHistoryDetail(Long.valueOf((int)recentRecord.get("sleepRecordID")));

				result.put("data", sleepHistoryDetail);
			}
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功！");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败，[" + e.getMessage() + "]");
		}

		ajaxWriteOutJSON(result);
	}
}
