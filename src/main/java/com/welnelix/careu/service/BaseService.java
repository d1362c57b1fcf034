/*
 * Generic service contract over entity type T and a Serializable key PK; most service interfaces
 * in this package extend it for CRUD, lookup and listing.
 */
package com.welnelix.careu.service;

import com.welnelix.careu.exception.ServiceException;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface BaseService<T, PK extends Serializable> {

	public abstract void save(T entity) throws ServiceException;

	public abstract void del(T entity) throws ServiceException;

	public abstract void update(T entity) throws ServiceException;

	public abstract T get(PK id) throws ServiceException;

	public abstract List<T> findAll() throws ServiceException;

	/**
	 * Varargs arguments accompany the SQL text, and each result row comes back as a map.
	 */
	public abstract List<Map<String, Object>> queryStoredProcedures(String sql, Object... args) throws ServiceException;

}
