package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.SleepHisReport;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.utils.pager.PagerVO;

import java.util.List;
import java.util.Map;

/**
 * 类说明：sleeptime的service层接口 记录简单报告的SleepHisReport和记录详细报告的SleepHistoryReport
 */
public interface SleepHistoryReportService extends BaseService<SleepHisReport, Long> {
    /**
     * 以简要报告的形式返回睡眠分析数据；
     * 
     * @param userId
     * @param pageNo
     * @param pageSize
     * @return
     * @throws ServiceException
     */
    public PagerVO getSleepBriefingReportListByPage(Long userId, Integer pageNo, Integer pageSize) throws ServiceException;

    /**
     * 以详细报告的形式返回睡眠分析数据；
     * 
     * @param reportId
     * @return
     * @throws ServiceException
     */
    public List<Map<String, Object>> getSleepHistoryDetail(Long reportId) throws ServiceException;

}
