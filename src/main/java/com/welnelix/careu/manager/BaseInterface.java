package com.welnelix.careu.manager;

/**
 * 类说明： 模块接口
 */
public interface BaseInterface {
}
