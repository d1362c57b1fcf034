/*
 * Types BaseDao for EEGRecord entities with Long keys, adding no methods.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.dao.pojo.EEGRecord;

public interface EEGRecordDao extends BaseDao<EEGRecord, Long> {

}
