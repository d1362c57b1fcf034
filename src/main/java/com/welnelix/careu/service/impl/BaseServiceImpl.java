/*
 * Generic CRUD service that hands each call to a DAO, which a subclass must supply through setDao
 * before use, and rethrows any exception as ServiceException with the original message and cause.
 * The stored-procedure call and the download URL prefix are shared by all subclasses.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.BaseService;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;

public abstract class BaseServiceImpl<T, PK extends Serializable> implements BaseService<T, PK> {

	protected BaseDao<T, PK> dao;

	@Value("${download_url}")
	private String downloadURL;

	/**
	 * Abstract so that each subclass picks which DAO bean is injected; every method below
	 * dereferences dao, so it must be set first.
	 */
	public abstract void setDao(BaseDao<T, PK> dao);

	@Override
	public void save(T entity) throws ServiceException {
		try {
			dao.save(entity);
		} catch (Exception e) {
			// Catching Exception turns both checked and runtime DAO failures into the checked
			// ServiceException, so callers see one failure type.
			throw new ServiceException(e.getMessage(), e);
		}
	}

	@Override
	public void del(T entity) throws ServiceException {
		try {
			dao.del(entity);
		} catch (Exception e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}

	@Override
	public void update(T entity) throws ServiceException {
		try {
			dao.update(entity);
		} catch (Exception e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}

	@Override
	public T get(PK id) throws ServiceException {
		try {
			return dao.get(id);
		} catch (Exception e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}

	@Override
	public List<T> findAll() throws ServiceException {
		try {
			return dao.findAll();
		} catch (Exception e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}

	/**
	 * 调用存储过程，sql 形如 "proc_name(?,?)}"
	 */
	@Override
	public List<Map<String, Object>> queryStoredProcedures(String sql, Object... args) throws ServiceException {
		try {
			// Only the opening "{call " is added here, so sql must bring its own closing brace:
			// "proc_x(?,?)}" becomes "{call proc_x(?,?)}".
			return dao.findBySQL("{call " + sql, args);
		} catch (Exception e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}

	/**
	 * 资源下载地址的前缀，后面接资源 id
	 */
	protected String getDowdloadURL() {
		// Injected from the download_url setting by the @Value on the field.
		return downloadURL;
	}
}
