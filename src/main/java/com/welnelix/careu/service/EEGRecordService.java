package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.EEGRecord;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.utils.pager.PagerVO;

import java.util.Collection;

/**
 * Records are stored per user, device and the session code given when recording starts.
 */
public interface EEGRecordService extends BaseService<EEGRecord, Long> {

    /**
     * 保存脑电原始数据
     * 
     * @param userId 用户id
     * @param deviceId 设备id
     * @param sessionCode 开始记录时的起始session code
     * @param records 脑电数据
     */
    public void saveEEGRecordList(Long userId, Long deviceId, String sessionCode, Collection<EEGRecord> records) throws ServiceException;

    /**
     * 通过业务模型的脑电数据统计
     * 
     * @param userId 用户id
     * @param type 脑电指标类型
     * @param pageNo 页码
     * @param pageSize 分页大小
     * @return
     * @throws ServiceException
     */
    public PagerVO getEEGHistoryListPage(Long userId, String type, Integer pageNo, Integer pageSize) throws ServiceException;

    /**
     * Single-record save, next to the batch saveEEGRecordList.
     */
    public void saveEEGRecord(EEGRecord eeg) throws ServiceException;
}
