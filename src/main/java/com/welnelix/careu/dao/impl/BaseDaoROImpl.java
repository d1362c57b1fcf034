/*
 * Generic Hibernate reads shared by the DAOs: fetch by id, list all, run HQL or native SQL with
 * positional parameters, run a native update, and page results. Queries go through three helpers.
 * hqlQuery turns a trailing LIMIT into a max-results cap, sqlQuery makes each row a column-name
 * map, and bind sets the parameters in order. Every public method wraps failures in DaoException,
 * and all work uses the session bound to the current context, so a session must be bound when they
 * are called.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.BaseRODao;
import com.welnelix.careu.exception.DaoException;
import com.welnelix.careu.utils.pager.PagerVO;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.NativeQuery;
import org.hibernate.query.Query;
import org.hibernate.transform.Transformers;

/**
 * 主库只读 Dao 的 Hibernate 实现，也是各读写 Dao 的父类
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public abstract class BaseDaoROImpl<T, PK extends Serializable> implements BaseRODao<T, PK> {

    /** HQL 不支持 LIMIT：末尾的 LIMIT n 换成最大结果数 */
    private static final Pattern TRAILING_LIMIT = Pattern.compile("(?i)\\s+limit\\s+(\\d+)\\s*;?\\s*$");

    // Injected by bean name, so a session factory bean with exactly this name must exist.
    @Resource(name = "sessionFactory")
    private SessionFactory sessionFactory;

    // Read from the type argument of the direct superclass. A concrete DAO must extend BaseDaoImpl
    // or BaseDaoROImpl directly with a real entity class, or this cast fails when the DAO is
    // constructed.
    protected Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass()
            .getGenericSuperclass()).getActualTypeArguments()[0];

    protected Session getSession() {
        return sessionFactory.getCurrentSession();
    }

    @Override
    public T get(PK id) throws DaoException {
        try {
            // Session.get returns null when no row has this id.
            return getSession().get(entityClass, id);
        } catch (Exception e) {
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public List<T> findAll() throws DaoException {
        // Builds "from " plus the fully qualified class name, with no parameters and no limit.
        return findByHql("from " + entityClass.getName());
    }

    @Override
    public List<Map<String, Object>> findBySQL(String sql, Object... params) throws DaoException {
        try {
            return sqlQuery(sql, params).list();
        } catch (Exception e) {
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public List findByHql(String hql, Object... params) throws DaoException {
        try {
            return hqlQuery(hql, params).list();
        } catch (Exception e) {
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public int executeSql(String sql, Object... params) throws DaoException {
        try {
            // Returns the number of rows the statement changed. No result transformer is set,
            // because an update yields no rows.
            return bind(getSession().createSQLQuery(sql), params).executeUpdate();
        } catch (Exception e) {
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public PagerVO findByHqlPage(String hql, int offset, int pageSize, Object... params) throws DaoException {
        try {
            PagerVO page = new PagerVO();
            // The whole result is loaded and then sliced in memory. With 25 rows, offset 20 and
            // pageSize 10, the slice is subList(20,25) and total is 25. With offset 30, the slice
            // is subList(25,25), which is empty.
            List all = hqlQuery(hql, params).list();
            page.setTotal(all.size());
            page.setDatas(all.subList(Math.min(offset, all.size()), Math.min(offset + pageSize, all.size())));
            return page;
        } catch (Exception e) {
            throw new DaoException(e.getMessage(), e);
        }
    }

    @Override
    public PagerVO findBySqlPage(String sql, int offset, int pageSize, Object... params) throws DaoException {
        // After trimming, one trailing semicolon is removed so that the SQL can sit inside the
        // count subquery. For example, "select * from t;" gives "select count(*) from (select *
        // from t) pager_count".
        String itemSql = sql.trim().replaceAll(";$", "");
        return findBySqlPage(itemSql, "select count(*) from (" + itemSql + ") pager_count", offset, pageSize, params);
    }

    @Override
    public PagerVO findBySqlPage(String itemSql, String countSql, int offset, int pageSize, Object... params)
            throws DaoException {
        try {
            PagerVO page = new PagerVO();
            // The same params are bound to both queries. The count query must return one numeric
            // value; a null result throws NullPointerException, which comes out as DaoException.
            Number total = (Number) bind(getSession().createSQLQuery(countSql), params).uniqueResult();
            page.setTotal(total.intValue());
            // Unlike the HQL version, offset and pageSize are applied by the database, so only one
            // page of rows is fetched.
            page.setDatas(sqlQuery(itemSql, params).setFirstResult(offset).setMaxResults(pageSize).list());
            return page;
        } catch (Exception e) {
            throw new DaoException(e.getMessage(), e);
        }
    }

    private Query hqlQuery(String hql, Object... params) {
        Integer max = null;
        Matcher m = TRAILING_LIMIT.matcher(hql);
        // For "from MusicInfo order by count desc limit 10;", max becomes 10 and the query is cut
        // back to "from MusicInfo order by count desc". Only a limit at the very end is matched.
        if (m.find()) {
            max = Integer.valueOf(m.group(1));
            hql = hql.substring(0, m.start());
        }
        Query query = bind(getSession().createQuery(hql), params);
        if (max != null) {
            query.setMaxResults(max);
        }
        return query;
    }

    private NativeQuery sqlQuery(String sql, Object... params) {
        // ALIAS_TO_ENTITY_MAP makes each row a map from column alias to value.
        return (NativeQuery) bind(getSession().createSQLQuery(sql), params)
                .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    }

    private static <Q extends Query> Q bind(Q query, Object... params) {
        // null params binds nothing. Otherwise each value is bound in array order, starting at
        // position 0.
        for (int i = 0; params != null && i < params.length; i++) {
            query.setParameter(i, params[i]);
        }
        return query;
    }
}
