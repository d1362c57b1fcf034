package com.welnelix.careu.dao.impl;

import java.io.Serializable;

/**
 * 基础数据库（infras）只读 Dao；随附的配置让它和主库用同一个数据库
 */
public abstract class BaseDao4InfrasROImpl<T, PK extends Serializable> extends BaseDaoROImpl<T, PK> {

}
