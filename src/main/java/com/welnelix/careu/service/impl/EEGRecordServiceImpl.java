/*
 * Writes EEG records through the injected DAO and reads one user's EEG history a page at a time
 * with a native SQL query. Both write methods clear every entry of the eegRecordPageResultCache
 * region, so history pages cached by getEEGHistoryListPage do not outlive a save. Each method
 * rethrows a failure as a ServiceException built from the caught exception's message and cause.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.EEGRecord;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.EEGRecordService;
import com.welnelix.careu.utils.pager.PagerVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("eegRecordService")
public class EEGRecordServiceImpl extends BaseServiceImpl<EEGRecord , Long>
		implements EEGRecordService {

	/**
	 * Stamps each record with the creator, the type and the sleep history ID, then saves them all
	 * in one saveAll call. A null sleepReportID is stored as 0, and an empty collection still
	 * reaches saveAll. All cache entries are evicted because history pages are cached per argument
	 * combination, not per record.
	 */
	@Override
	@Caching(evict={@CacheEvict(value="eegRecordPageResultCache",allEntries=true)})
	public void saveEEGRecordList(Long sleepReportID, Long creatorID, String type, Collection<EEGRecord> eegRecords) throws ServiceException {
		try{
			for(EEGRecord eegRecord : eegRecords){
				eegRecord.setCreatorID(creatorID);
				eegRecord.setType(type);
				eegRecord.setSleepHisRecordID(sleepReportID == null ? 0 : sleepReportID);
			}
			dao.saveAll(eegRecords);
		}catch(Exception e){
			throw new ServiceException(e.getMessage(),e.getCause());
		}
	}

	/**
	 * get EEG history list page, support pagination
	 * @param creatorID
	 * @param type
	 * @param appPageNo
	 * @param appPageSize
	 * @return
	 * @throws ServiceException
	 */
	@Override
	@Cacheable(value="eegRecordPageResultCache")
	public PagerVO getEEGHistoryListPage(Long creatorID, String type, Integer appPageNo, Integer appPageSize) throws ServiceException {
		try {
			// A null or zero page size falls back to 10, and a missing or below-1 page number maps
			// to offset 0. For example, page 3 with size 10 gives offset (3-1)*10 = 20.
			appPageSize = ( appPageSize == null || appPageSize == 0 ) ? 10 : appPageSize;
			int offset = (appPageNo == null || appPageNo < 1 )? 0 : (appPageNo - 1) * appPageSize;
			log.debug("@@@@ param -> offset:" + offset + "|appPageSize:" + appPageSize + "|creatorID:" + creatorID);
			// The check sits inside the try, so a null creatorID or an empty type is logged and
			// then surfaces as a ServiceException.
			if(StringUtils.isEmpty(creatorID) || StringUtils.isEmpty(type))
				throw new Exception("用户ID或类型不能为空");
			
			StringBuffer sql = new StringBuffer(200);
			List<Object> param = new ArrayList<Object>();
			// Values are added in the order of the placeholders below: type first, then
			// creator_id.
			param.add(type);
			param.add(creatorID);
			sql.append(" SELECT er.se_id AS eegID,er.creator_id AS creatorID, er.create_time AS createTime ")
			   .append(" FROM eeg_record er ")
			   .append(" WHERE 1=1 " )
			   .append(" AND er.type=?");
			sql.append(" AND er.creator_id=? ");
			sql.append(" ORDER BY er.create_time DESC ");
			log.info("sql= " + sql.toString());
			return dao.findBySqlPage(sql.toString(), offset, appPageSize, param.toArray());
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * save calibrate or feedback trained EEG data
	 */
	@Override
	@Caching(evict={@CacheEvict(value="eegRecordPageResultCache",allEntries=true)})
	public void saveEEGRecord(EEGRecord eegRecord) throws ServiceException {
		try{
			dao.save(eegRecord);
		}catch(Exception e){
			throw new ServiceException(e.getMessage(),e.getCause());
		}
	}

	@Override
	@Resource(name = "eegRecordDao")
	public void setDao(BaseDao<EEGRecord, Long> dao) {
		this.dao = dao;
	}

	private static final Logger log = LoggerFactory.getLogger(EEGRecordServiceImpl.class);
}
