/*
 * Signs in back-office operators: checks that account and password are given, loads an active
 * account by name through the injected operatorDao, and compares the password. Each failure
 * surfaces as a ServiceException whose message states the reason.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.OperatorInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.OperatorService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("operatorService")
public class OperatorServiceImpl extends BaseServiceImpl<OperatorInfo, Long> implements OperatorService{

	private static final Logger log = LoggerFactory.getLogger(OperatorServiceImpl.class);

	@Override
	public OperatorInfo findOperatorAccount(String account,String password)
			throws ServiceException {
		try{
			log.debug("@@@ para -> account:"+account);
			// A null or empty account or password is rejected before any query runs. The message
			// is passed on and the cause stays null.
			if(StringUtils.isEmpty(account))
				throw new Exception("用户名称不能为空!");
			if(StringUtils.isEmpty(password))
				throw new Exception("密码不能为空!");
			StringBuffer hql = new StringBuffer(100);
			// Only accounts whose status is USING are found, so a stopped account reads as not
			// found. If several rows match, the first is used.
			hql.append("from OperatorInfo where status='USING' and account = ? ");
			List list = dao.findByHql(hql.toString(), account);
			if(list==null || list.isEmpty())
				throw new Exception("运营人员用户名["+account+"]不存在! 或账号已被停用。");
			OperatorInfo oi = (OperatorInfo)list.get(0);
			if(!password.equals(oi.getPassword()))
				throw new Exception("ERROR:,密码不正确，请重新输入!");
			return (OperatorInfo)list.get(0);
		}catch(Exception e){
			throw new ServiceException(e.getMessage(),e.getCause());
		}
	}

	@Override
	@Resource(name="operatorDao")
	public void setDao(BaseDao<OperatorInfo, Long> dao) {
		this.dao = dao;
	}
}
