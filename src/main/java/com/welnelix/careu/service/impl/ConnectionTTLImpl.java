/*
 * Keeps several database connections in use by sending a small query through each of four DAOs and
 * discarding the result. Three DAOs are injected as fields, and the fourth is the inherited dao,
 * set to the "connTTL" bean. The queries run in a fixed order, and the first failure stops the
 * rest, is logged and is rethrown as a ServiceException.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.ConnectionTTLDao4Infras;
import com.welnelix.careu.dao.SleepHisReportRODao;
import com.welnelix.careu.dao.UserRODao;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.IConnectionTTLService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <b>function: </b>心跳，用于维持DB连接 
 * 
 */
@Service(value = "connTTLService")
public class ConnectionTTLImpl extends BaseServiceImpl implements
		IConnectionTTLService {
	private static final Logger log = LoggerFactory
			.getLogger(ConnectionTTLImpl.class);

	@Resource(name = "userRODao")
	private UserRODao userRODao;
	@Resource(name = "sleepHisReportRODao")
	private SleepHisReportRODao sleepHisReportRODao;
	
	@Resource(name = "connTTL4Infras")
	private ConnectionTTLDao4Infras connTTL4Infras;
	
	/*
	 * 对每个DAO执行一条原生SQL，保持各自的连接
	 */
	@SuppressWarnings({ "unchecked" })
	@Override
	public void ttlForSQLConnection() throws ServiceException {
		try {
			log.info("Executing ConnectionTTL for SQL");
			
			StringBuffer sql = new StringBuffer(100);
			sql.append("select * from user_info ");
			// Runs against connTTL4Infras; the returned rows are discarded, since only the round
			// trip matters.
			connTTL4Infras.findBySQL(sql.toString());
			
			StringBuffer sql2 = new StringBuffer(100);
			sql2.append("select * from album_info ");
			dao.findBySQL(sql2.toString());
			
			StringBuffer sql3 = new StringBuffer(100);
			// The read-only DAOs are sent lookups on a fixed key, so each fetches only the rows
			// matching that key instead of a whole table.
			sql3.append("select mobile from user_info where uid=2");
			userRODao.findBySQL(sql3.toString());
			
			StringBuffer sql4 = new StringBuffer(100);
			sql4.append("select sr_id from sleep_history_report where sr_id=1");
			sleepHisReportRODao.findBySQL(sql4.toString());
			
			log.info("Executed ConnectionTTL for SQL");
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Sets the inherited dao, which runs the album_info query above, to the "connTTL" bean.
	 */
	@Resource(name = "connTTL")
	@Override
	public void setDao(BaseDao dao) {
		this.dao = dao;
	}

}
