/*
 * Generic query contract over entity T and serializable key PK, covering key lookup, full listing,
 * raw SQL and HQL queries, one SQL execution call and paged results wrapped in PagerVO.
 */
package com.welnelix.careu.dao;

import com.welnelix.careu.exception.DaoException;
import com.welnelix.careu.utils.pager.PagerVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 只读数据库的Dao 
 */
public interface BaseRODao <T, PK extends Serializable> {

    /**
     * Get a domain object by primary key.
     *
     * @param id
     *            The primary key
     * @return The domain object.
     */
    T get(PK id) throws DaoException;

    List<T> findAll()throws DaoException;

    /**
     * Each SQL result row comes back as one Map keyed by String; params bind to placeholders in
     * order.
     */
    List<Map<String, Object>> findBySQL(String sql, Object... params) throws DaoException;
    
    /**
     * The returned list is untyped, so the caller casts each HQL result element.
     */
    List findByHql(String hql, Object... params) throws DaoException;

    int executeSql(String sql, Object... params) throws DaoException;
    
    /**
     * offset and pageSize choose the slice of HQL results placed in the PagerVO.
     */
    PagerVO findByHqlPage(final String hql, final int offset, final int pageSize, final Object... params) throws DaoException;
    
    PagerVO findBySqlPage(String sql, int offset, int pageSize, Object... params) throws DaoException;
    
    /**
     * countSql lets the caller supply its own total-count query alongside itemSql.
     */
    PagerVO findBySqlPage(String itemSql,String countSql, int offset, int pageSize, Object... params) throws DaoException;
}
