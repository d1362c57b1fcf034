/*
 * Copies an uploaded file into a directory under the configured upload root, gives it a UUID-based
 * name, and saves a ResInfo row describing it, returning the new resource ID. The root directory
 * is injected from the dir_upload_root property and joined with the caller's relative directory.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.ResInfo;
import com.welnelix.careu.dict.ResourceType;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.FileService;
import com.welnelix.careu.utils.UUIDGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

import javax.annotation.Resource;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service("fileService")
public class FileServiceImpl extends BaseServiceImpl<ResInfo , Long>
		implements FileService {
	
	private static final Logger log = LoggerFactory.getLogger(FileServiceImpl.class);

	private String uploadRootDir;
	
	@Override
	public Long saveUploadFile(File headShortPic, String headShortPicFileName,
			String headShortPicContentType, Long userId ,String relateDir) throws ServiceException {
		// Stays null when no file is given, so callers receive null instead of an ID.
		Long riId =null;
		try {
			if(headShortPic != null){
				// 用UUID先生成一个文件名
				String realFileName = UUIDGenerator.getUUID();
				// Keeps the original extension from the last dot onward. photo.jpg becomes
				// UUID.jpg, a.b.png becomes UUID.png, and a name without a dot gets no extension.
				realFileName += (headShortPicFileName.lastIndexOf(".") == -1 ? "" : headShortPicFileName.substring(headShortPicFileName.lastIndexOf(".") ,headShortPicFileName.length()));
				
				log.debug("$$$$ file -> uploadRootDir:" + uploadRootDir + "|relateDir:" + relateDir + "|realFileName:" + realFileName);
				String filePath = uploadRootDir + "/" + relateDir + "/" + realFileName ;
				File realFile = new File(filePath);
				FileUtils.copyFile(headShortPic, realFile);
				log.info("%%%% 文件生成:" + realFile.getAbsolutePath());
				// The recorded size is the byte count that available() reports on a fresh stream
				// of the copied file.
				FileInputStream fis = new FileInputStream(realFile);
	 
				ResInfo r = new ResInfo();
				// Every resource saved here is typed HEAD_SHORT_TYPE, whatever relateDir is
				// passed.
				r.setResourceType(ResourceType.HEAD_SHORT_TYPE.name());
				r.setResourceOriginName(headShortPicFileName);
				r.setResourceRealName(realFileName);
				r.setResourceSize(fis.available());
				fis.close();
				r.setResourceRelativeDirectory(relateDir);
				r.setResourceContentType(headShortPicContentType);
				r.setCreateTime(new Date());
				r.setCreatorId(userId);
				this.dao.save(r);
				riId = r.getResourceId();
				log.info("@@@ 写资源对象成功!riId:" + riId);
			}else{
				log.debug("无头像上传.");
			}
		} catch (Exception e) {
			throw new ServiceException(e.getMessage(),e.getCause());
		}
		return riId;
	}
	
	@Override
	@Resource(name = "resourceDao")
	public void setDao(BaseDao<ResInfo, Long> dao) {
		this.dao = dao;
	}
	
	@Value("${dir_upload_root}")
	public void setUploadRootDir(String uploadRootDir) {
		this.uploadRootDir = uploadRootDir;
	}
}
