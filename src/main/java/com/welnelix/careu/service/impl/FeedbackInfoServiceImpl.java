/*
 * Lists feedback entries in pages, each joined with the submitter's nickname from user_info, and
 * deletes single entries by ID; both use native SQL through feedbackInfoDao. The page offset and
 * size are read from SystemContext rather than passed in as arguments.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.FeedbackInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.FeedbackInfoService;
import com.welnelix.careu.utils.pager.PagerVO;
import com.welnelix.careu.utils.pager.SystemContext;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service("feedbackInfoService")
public class FeedbackInfoServiceImpl extends BaseServiceImpl<FeedbackInfo, Long> implements FeedbackInfoService {

	@Override
	public PagerVO findFeedbackPage(String condition) throws ServiceException {
		try{
			int offset = SystemContext.getOffset();
			int pagesize = SystemContext.getPagesize();
			StringBuffer sql = new StringBuffer(200);
			List<Object> param = new ArrayList<Object>();
			sql.append(" select f.feedbackid,f.userid,u.nickname,f.remark,f.app_type,f.create_time  ")
			   .append(" FROM feedback_info f left join user_info u on f.userid=u.uid ")
			   .append(" WHERE 1=1");
			// A null or empty condition skips the filter. Otherwise the same %condition% pattern
			// is added four times, once per LIKE placeholder, so a search for 12 matches feedback
			// IDs, nicknames, app types or remarks containing 12.
			if(StringUtils.isNotEmpty(condition)){
				sql.append(" AND ( f.feedbackid LIKE ? ")
				   .append("   OR u.nickname LIKE ? ")
				   .append("   OR f.app_type LIKE ? ")
				   .append("   OR f.remark LIKE ? )");
				param.add("%" + condition + "%");
				param.add("%" + condition + "%");
				param.add("%" + condition + "%");
				param.add("%" + condition + "%");
			}
			sql.append(" ORDER BY feedbackid ");
			
			return dao.findBySqlPage(sql.toString(), offset, pagesize, param.toArray());
		}catch(Exception e){
			e.printStackTrace();
			throw new ServiceException(e.getMessage(),e.getCause());
		}
	}

	/**
	 * 删除意见反馈信息
	 * @param feedbackId
	 * @throws ServiceException
	 */
	@Override
	public void deleteFeedbackInfo(Long feedbackId) throws ServiceException {
		try{
			// Deletes with a direct SQL statement without loading the entity first.
			String delSql = "DELETE FROM feedback_info WHERE feedbackid=?";
			dao.executeSql(delSql, feedbackId);
		}catch(Exception e){
			e.printStackTrace();
			throw new ServiceException(e.getMessage(),e.getCause());
		}
	}
	
	@Override
	@Resource(name = "feedbackInfoDao")
	public void setDao(BaseDao<FeedbackInfo, Long> dao) {
		this.dao = dao;
	}
}
