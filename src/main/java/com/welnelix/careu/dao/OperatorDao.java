/*
 * Empty marker interface, implemented by the bean registered as operatorDao.
 */
package com.welnelix.careu.dao;

public interface OperatorDao {

}
