/*
 * Registers the Spring repository bean "eegRecordDao", which inherits BaseDaoImpl for EEGRecord
 * with Long keys.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.EEGRecordDao;
import com.welnelix.careu.dao.pojo.EEGRecord;

import org.springframework.stereotype.Repository;

@Repository("eegRecordDao")
public class EEGRecordDaoImpl extends BaseDaoImpl<EEGRecord, Long> implements EEGRecordDao {

}
