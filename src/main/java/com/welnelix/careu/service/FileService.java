/*
 * Upload service on ResInfo; saveUploadFile takes file, name, content type, user id and relative
 * directory, returning a Long.
 */
package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.ResInfo;
import com.welnelix.careu.exception.ServiceException;

import java.io.File;

/**
 * 类说明：file的service层接口
 */
public interface FileService extends BaseService<ResInfo, Long> {
    public Long saveUploadFile(File file, String fileFileName, String fileContentType, Long userID, String relateDir) throws ServiceException;
}
