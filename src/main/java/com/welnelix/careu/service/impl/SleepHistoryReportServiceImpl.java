/*
 * Reads sleep history for the app: a paged list of one user's sleep records, and the detail of one
 * record with its performance result, linked resource file and EEG readings. Both methods validate
 * their ID, bind it to ? placeholders through the injected sleepHisReportDao, and rethrow failures
 * as ServiceException.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.SleepHisReport;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.SleepHistoryReportService;
import com.welnelix.careu.utils.pager.PagerVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("sleepHistoryReportService")
public class SleepHistoryReportServiceImpl extends BaseServiceImpl<SleepHisReport, Long> implements SleepHistoryReportService{
	
	private static final Logger log = LoggerFactory.getLogger(SleepHistoryReportServiceImpl.class);

	@Override
	@Resource(name="sleepHisReportDao")
	public void setDao(BaseDao<SleepHisReport, Long> dao) {
		this.dao = dao;
	}

	/**
	 * 获取睡眠简报分页列表
	 */
	@Override
	public PagerVO getSleepBriefingReportListByPage(Long creatorID,	Integer appPageNo, Integer appPageSize) throws ServiceException {
		try{
			
			// Uses the same paging rule as the music listing. Size defaults to 10 when null or 0,
			// page 2 of size 10 gives offset 10, and a page below 1 reads from the start.
			appPageSize = (appPageSize==null || appPageSize==0) ? 10:appPageSize; // 设置默认查询10条数据
			int offset = (appPageNo == null || appPageNo <1) ? 0:((appPageNo -1)*appPageSize);//起始记录数
			log.debug("@@@@ param -> offset:"+offset+"|appPageSize:"+appPageSize+"|creatorID:"+creatorID);
			
			// valid parameters
			if(StringUtils.isEmpty(creatorID))
				throw new Exception("用户ID不能为空");
			
			// sql
			StringBuffer sql = new StringBuffer(200);
			// The creator ID fills the single ? in the WHERE clause. Records are listed newest
			// first by start time.
			List param = new ArrayList();// 用于伪解析sql参数
			param.add(creatorID);
			sql.append(" SELECT shr.sr_id AS sleepRecordID,shr.start_time AS startTime, shr.stop_time AS stopTime,shr.record_type AS recordType ")
			.append(" FROM sleep_history_report shr ")
			.append(" WHERE 1=1 AND shr.creator_id=? ");
			sql.append(" ORDER BY shr.start_time DESC ");
			
			log.info("sql= "+sql.toString());
			
			// find by sql
			return this.dao.findBySqlPage(sql.toString(),offset,appPageSize,param.toArray());
		}catch(Exception e){
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(),e.getCause());
		}
	}

	@Override
	public List<Map<String, Object>> getSleepHistoryDetail(Long sleepRecordID)throws ServiceException {
		try{
			
			// valid parameters
			if(StringUtils.isEmpty(sleepRecordID))
				throw new Exception("睡眠记录ID不能为空");
			
			// sql
			StringBuffer sql = new StringBuffer(200);
			List param = new ArrayList();// 用于伪解析sql参数
			param.add(sleepRecordID);
			// Left joins keep the record when it has no result or resource, leaving those columns
			// null.
			sql.append(" SELECT shr.sr_id AS sleepRecordID,shr.start_time AS startTime,shr.eeg_status as eegStatus, ")
			.append("shr.stop_time AS stopTime, shr.creator_id AS creatorID, shr.remsleep_percentage AS remSleepTimePercentage, ")
			.append("shr.s1sleep_percentage as s1SleepTimePercentage,shr.awakesleep_percentage AS awakeTimePercentage,")
			.append("shr.result_id AS sleepResultID, spr.sleep_performance AS sleepResult,spr.res_id AS sleepResultResourceID,")
			.append("ri.resource_real_name as resName, ri.relative_dir as resDir,spr.description AS sleepResultDescription,shr.record_type as recordType")
			.append(" FROM sleep_history_report shr ")
			.append(" LEFT JOIN sleep_performance_res spr ON spr.result_id=shr.result_id ")
			.append(" LEFT JOIN res_info ri ON ri.ures_id=spr.res_id ")
			.append(" WHERE 1=1 AND shr.sr_id=? ");
			sql.append(" ORDER BY shr.start_time DESC ");
			
			log.info("sql= "+sql.toString());
			
			// find by sql
			List<Map<String, Object>> result = this.dao.findBySQL(sql.toString(), param.toArray());
			
			// make sql for the EEG records of this sleep record
			StringBuffer sql2 = new StringBuffer(200);
			// Readings for the same record, newest first, come from a separate query because one
			// record has many readings.
			sql2.append(" SELECT er.create_time AS createTime, er.fatigue_value AS fatigue, er.excitement_value AS excitement, er.focus_value AS focus, ")
			.append(" er.depression_value AS drepression ")
			.append(" FROM eeg_record er ")
			.append(" WHERE 1=1 AND er.sr_id=? ");
			
			sql2.append(" ORDER BY er.create_time DESC ");
			List<Map<String, Object>> eegResult = this.dao.findBySQL(sql2.toString(), sleepRecordID);
			Map<String,Object> eegResultMap = new HashMap<String,Object>();
			eegResultMap.put("eegRecords", eegResult);
			// The readings are appended as one extra map under the key eegRecords after the report
			// rows. Callers read the record from the earlier elements and the readings from the
			// last. For an unknown ID the list holds only that map.
			result.add(eegResultMap);
			
			return result;
		}catch(Exception e){
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(),e.getCause());
		}
	}

}
