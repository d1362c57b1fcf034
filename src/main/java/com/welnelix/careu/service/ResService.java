package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.ResInfo;

/**
 * 类说明：资源service层接口
 */
public interface ResService extends BaseService<ResInfo, Long> {

}
