/*
 * Read-write DAO contract. It adds save, batch save, update and delete to the read methods of
 * BaseRODao, and each reports failures as DaoException.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.exception.DaoException;

import java.io.Serializable;
import java.util.Collection;

/**
 * 读写数据库的Dao
 */
public interface BaseDao<T, PK extends Serializable> extends BaseRODao<T, PK> {

    void save(T entity) throws DaoException;

    void saveAll(Collection<T> entities) throws DaoException;

    void update(T entity) throws DaoException;

    void del(T entity) throws DaoException;
}
