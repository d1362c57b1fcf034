/*
 * Adds writes to the read-only DAO base. Each write runs on the current session and wraps any
 * failure in DaoException. save calls saveOrUpdate on the given object, update merges state into
 * the managed instance, and del makes sure a managed instance is deleted.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.exception.DaoException;

import java.io.Serializable;
import java.util.Collection;

/**
 * 主库读写 Dao 的 Hibernate 实现
 */
public abstract class BaseDaoImpl<T, PK extends Serializable> extends BaseDaoROImpl<T, PK> implements BaseDao<T, PK> {

    /**
     * 新对象插入并取回自增 id；已有 id 的对象（先查出再保存）更新原记录
     */
    @Override
    public void save(T entity) throws DaoException {
        try {
            getSession().saveOrUpdate(entity);
        } catch (Exception e) {
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public void saveAll(Collection<T> entities) throws DaoException {
        // Saves one entity at a time through save. The first failure stops the loop and throws,
        // and the entities saved before it stay in the session.
        for (T entity : entities) {
            save(entity);
        }
    }

    @Override
    public void update(T entity) throws DaoException {
        try {
            // merge copies the state onto the session's managed instance. The passed object itself
            // stays detached, so later changes to it are not tracked.
            getSession().merge(entity);
        } catch (Exception e) {
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public void del(T entity) throws DaoException {
        try {
            // delete needs a managed instance. A detached entity is merged first, and the managed
            // copy that merge returns is the one removed.
            getSession().delete(getSession().contains(entity) ? entity : getSession().merge(entity));
        } catch (Exception e) {
            throw new DaoException(e.getMessage(), e);
        }
    }
}
