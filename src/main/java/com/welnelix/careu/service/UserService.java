/*
 * Declares the user operations callers rely on: lookups by email, mobile, account, uid, MAC
 * address with account status, or linked third-party accounts, plus login by account, password and
 * profile updates, a paged user list, and creating users with an uploaded file. It extends the
 * generic BaseService for UserInfo keyed by Long. Every method reports failure through
 * ServiceException, and several lookups return field maps instead of UserInfo objects.
 */
package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.UserInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.utils.pager.PagerVO;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface UserService extends BaseService<UserInfo, Long> {
	Map<String, Object> findByEmailAndPassword(String email, String password)
			throws ServiceException;

	UserInfo findByEmail(String email) throws ServiceException;

	UserInfo findByUid(Long uid) throws ServiceException;
	
	List findByMacAddressAndAccountStatus(String macAddress,String status)
			throws ServiceException;
	
	void checkByMobile(String mobile) throws ServiceException;
	
	
	void delUserByMobile(String mobile) throws ServiceException;
	
	UserInfo findByMobile(String mobile) throws ServiceException;

	void checkByAccount(String account) throws ServiceException;

	void updateUserPasswordByMobile(String mobile, String password)
			throws ServiceException;

	void updateUserPassword(Long uid, String password)
			throws ServiceException;

	Map<String, Object> loginByAccount(String account, String password)
			throws ServiceException;

	/**
	 * Unlike updateUserPassword, the uid arrives as a String here, and the new image comes as a
	 * File with its original name and content type.
	 */
	void updateUserInfo(String uid, String nickname, String gender,
			String userorgimgFileName, File userorgimg, String userorgimgContentType)
			throws ServiceException;

	Map<String, Object> getUserDataByAccount(String account)
			throws ServiceException;

	Map<String, Object> findByThirdPartySns(String qq, String weixin,
			String weibo) throws ServiceException;

	Map<String, Object> getUserDataByID(String uid) throws ServiceException;

	Map<String, Object> getUserBriefDataByID(String uid) throws ServiceException;
	
	Map<String, Object> findByUIDSql(Long uid) throws ServiceException;
	
	/**
	 * 获取用户列表页
	 * 
	 * @param keyword 搜索関键词
	 * @return PagerVO 分页对象
	 * @throws ServiceException
	 */
	public PagerVO getUsersListPage(String keyword) throws ServiceException;

	/**
	 * Returns the new user's Long ID; the upload arrives with its caption, content type and file
	 * name.
	 */
	Long addUser(UserInfo user, File upload, String uploadCaption,
			String uploadContentType, String uploadFileName)
			throws ServiceException;
	
	List<Map<String,Object>> getUserDataByIDs(String uids)
			throws ServiceException;

}
