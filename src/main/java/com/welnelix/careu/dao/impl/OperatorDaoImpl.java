/*
 * Registers the Spring repository bean "operatorDao", which inherits BaseDao4InfrasImpl for
 * OperatorInfo with Long keys.
 */
package com.welnelix.careu.dao.impl;

import com.welnelix.careu.dao.OperatorDao;
import com.welnelix.careu.dao.pojo.OperatorInfo;

import org.springframework.stereotype.Repository;

@Repository("operatorDao")
public class OperatorDaoImpl extends BaseDao4InfrasImpl<OperatorInfo, Long> implements OperatorDao {

}
