/*
 * Reads and maintains the forum's social data: follow relations, fan and follow counts, paged
 * lists of followers, followed and blocked users, post feeds, and post deletion. Most methods
 * build native SQL in a StringBuffer and run it through the inherited dao, which setDao sets to
 * the "bbsDao" bean. Any failure is wrapped in a ServiceException that carries the original
 * message. The paged methods share one convention: a missing or zero page size becomes 10, and the
 * offset is (page − 1) × size. Rows come back as column-name maps, and those with a headimg
 * resource id have it turned into a URL before they are returned.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.UserInfo;
import com.welnelix.careu.dict.AccountStatus;
import com.welnelix.careu.dict.FollowStatus;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.BBSService;
import com.welnelix.careu.utils.pager.PagerVO;
import com.welnelix.careu.utils.service.DataManipulationUtils;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service(value = "bbsService")
public class BBSServiceImpl extends BaseServiceImpl<UserInfo, Long> implements
		BBSService {
	private static final Logger log = LoggerFactory
			.getLogger(BBSServiceImpl.class);

	/**
	 * Returns FOLLOWING when at least one user_follow_info row links uid to fid and the follower's
	 * user_info status is USING, otherwise UNFOLLOW; the row contents are never read.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public FollowStatus getFollowStatus(Long uid, Long fid)
			throws ServiceException {
		try {
			StringBuffer sql = new StringBuffer(200);
			sql.append(
					" SELECT follow_id FROM user_follow_info ufi ")
					.append(" LEFT JOIN user_info ui ON ui.uid=ufi.uid ")
					.append(" WHERE 1=1 AND ui.status='")
					.append(AccountStatus.USING.name()).append("'")
					.append(" AND fid=? AND ufi.uid=?");
			sql.append(" ORDER BY ufi.create_time DESC   ");
			log.info("sql= " + sql.toString());
			// Parameters bind in SQL order, so fid comes before uid here to match "fid=? AND
			// ufi.uid=?".
			List result = dao.findBySQL(sql.toString(), new Object[] { fid, uid });
			if (!result.isEmpty()) {
				return FollowStatus.FOLLOWING;
			}
			return FollowStatus.UNFOLLOW;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Counts the user_follow_info rows whose fid equals uid, that is, how many users list uid as
	 * someone they follow.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public BigInteger getFansNoList(Long uid)
			throws ServiceException {
		try {
			StringBuffer sql = new StringBuffer(200);
			sql.append(
					" SELECT COUNT(*) AS fansNo")
					.append(" FROM user_follow_info ufi  ")
					.append(" WHERE 1=1 ")
					.append(" AND fid=? ");
			sql.append(" ORDER BY ufi.create_time DESC   ");
			log.info("sql= " + sql.toString());
			List result = dao.findBySQL(sql.toString(), new Object[] { uid });
			// COUNT(*) yields one row, so the value is read from the first map under the alias
			// fansNo and cast to BigInteger; renaming the alias in the SQL would break this
			// lookup.
			return (BigInteger)(((Map)result.get(0)).get("fansNo"));
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Counts the rows whose uid column equals uid, that is, how many users uid follows; the value
	 * is read as in getFansNoList, under the alias followNo.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public BigInteger getFollowNoList(Long uid)
			throws ServiceException {
		try {
			StringBuffer sql = new StringBuffer(200);
			sql.append(
					" SELECT COUNT(*) AS followNo ")
					.append(" FROM user_follow_info ufi  ")
					.append(" WHERE 1=1 ")
					.append(" AND ufi.uid=? ");
			sql.append(" ORDER BY ufi.create_time DESC   ");
			log.info("sql= " + sql.toString());
			List result = dao.findBySQL(sql.toString(), new Object[] { uid });
			return (BigInteger)(((Map)result.get(0)).get("followNo"));
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}
	
	/**
	 * Points the inherited dao at the "bbsDao" bean; every query in this class runs through it.
	 */
	@Resource(name = "bbsDao")
	@Override
	public void setDao(BaseDao dao) {
		this.dao = dao;
	}
	
	/**
	 * Runs caller-supplied SQL and rewrites each row's headimg. When resource_real_name is present
	 * it becomes getDowdloadURL() plus the id (id 57 gives getDowdloadURL() + "57"). Otherwise,
	 * when remote_url is present, it becomes that URL; with neither, the numeric id stays. The SQL
	 * must select headimg as an integer column for the cast to hold.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getList(String sql, Object[] params) throws ServiceException{
		try{
			List<Map<String, Object>> results = dao.findBySQL(sql, params);
			for (Map<String, Object> result : results) {							
				Integer headImgID = (Integer) result.get("headimg");
				// Spring's StringUtils.isEmpty on an Integer is true only for null, so rows
				// without an image id are left unchanged.
				if(StringUtils.isEmpty(headImgID)){
					continue;
				}
				String realName = (String) result.get("resource_real_name");
				String remoteURL = (String) result.get("remote_url");
				if (!StringUtils.isEmpty(realName)) {
					// 图片
					result.put("headimg", getDowdloadURL() + headImgID);
				} else {
					if(!StringUtils.isEmpty(remoteURL)){
						result.put("headimg", remoteURL);
					}
				}
			}
			return results;
		} catch (Exception e) {
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}
	
	/**
	 * Returns the first row of the result; with no rows get(0) throws, and the caller receives a
	 * ServiceException instead of null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> getMap(String sql, Object[] params) throws ServiceException{
		try{
			return dao.findBySQL(sql, params).get(0);
		} catch (Exception e) {
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}
	
	/**
	 * Expects SQL that returns a count aliased "c" as a BigInteger, and returns true only when
	 * that count is above zero. An empty result list throws at get(0) and is rethrown as a
	 * ServiceException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean getExists(String sql, Object[] params) throws ServiceException{
		try{
			Map<String, Object> map = dao.findBySQL(sql, params).get(0);
			if(map == null || map.isEmpty() || ((BigInteger)map.get("c")).longValue() == 0){
				return false;
			}
			return true;
		} catch (Exception e) {
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}
	
	/**
	 * Executes a data-changing statement and returns true when one or more rows were affected,
	 * false when none were.
	 */
	@Override
	public boolean update(String sql, Object[] params) throws ServiceException{
		try{
			int c = dao.executeSql(sql, params);
			if(c>=1)
				return true;
			else
				return false;
		} catch (Exception e) {
			throw new ServiceException(e.getMessage(), e.getCause());
		}	
	}
	
	/**
	 * Pages posts from v_bbsinfo newest first, flagging on each post whether uid has commented
	 * (isCom) and praised (isPra). With isOwnPost set, only uid's own posts are listed; otherwise
	 * it lists posts from users uid follows.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public PagerVO getFollowUsersPostList(Long uid, Integer appPageNo, Integer appPageSize, boolean isOwnPost)
			throws ServiceException {
		try {
			// Example: page 3 with size 20 gives offset 40; a null or zero size falls back to 10,
			// and a null or sub-1 page number starts at offset 0.
			appPageSize = (appPageSize == null || appPageSize == 0) ? 10
					: appPageSize;
			int offset = (appPageNo == null || appPageNo < 1) ? 0
					: (appPageNo - 1) * appPageSize;
			log.debug("@@@@ param -> offset:" + offset + "|appPageSize:"
					+ appPageSize);
			StringBuffer sql = new StringBuffer(200);
			sql.append(
					" select *,exists(select cc.userid from bbscomment cc where cc.userid=? and cc.bbsid=a.autoid) as isCom, ")
					.append(" exists(select cc.userid from bbspraise cc where cc.userid=? and cc.bbsid=a.autoid) as isPra ")
					.append(" from v_bbsinfo a LEFT JOIN res_info ri ON a.headimg=ri.ures_id ");
			if(isOwnPost)
				sql.append(" where a.sender=? ");
			else
				sql.append(" where a.sender IN (SELECT fid FROM user_follow_info WHERE uid=?) ");
			sql.append(" order by ct DESC   ");
			log.info("sql= " + sql.toString());
			// uid is passed three times because the statement has three placeholders, in this
			// order: the two EXISTS subqueries, then the sender filter.
			PagerVO page = dao.findBySqlPage(sql.toString(), offset,
					appPageSize.intValue(), new Object[] { uid, uid, uid });
			for (Map<String, Object> result : (List<Map<String, Object>>) page
					.getDatas()) {
				// Applies the same headimg rewrite as getList, but only to the rows of the current
				// page.
				Integer headImgID = (Integer) result.get("headimg");
				if(StringUtils.isEmpty(headImgID)){
					continue;
				}
				String realName = (String) result.get("resource_real_name");
				String remoteURL = (String) result.get("remote_url");
				if (!StringUtils.isEmpty(realName)) {
					// 图片
					result.put("headimg", getDowdloadURL() + headImgID);
				} else {
					if(!StringUtils.isEmpty(remoteURL)){
						result.put("headimg", remoteURL);
					}
				}
			}
			return page;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Lists the users who follow uid: rows with fid=uid are joined to user_info on the follower
	 * column, limited to USING accounts, newest follow first. Each row also carries that user's
	 * own follow and fan counts from correlated subqueries.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public PagerVO getFansList(Long uid, Integer appPageNo,
			Integer appPageSize) throws ServiceException {
		try {
			appPageSize = (appPageSize == null || appPageSize == 0) ? 10
					: appPageSize;
			int offset = (appPageNo == null || appPageNo < 1) ? 0
					: (appPageNo - 1) * appPageSize;
			log.debug("@@@@ param -> offset:" + offset + "|appPageSize:"
					+ appPageSize);
			StringBuffer sql = new StringBuffer(200);
			sql.append(
					" SELECT ui.uid,ui.status,ui.nickname,ui.sex,ri.resource_real_name,ri.remote_url,ui.head_short_id AS headimg, ")
					.append(" (SELECT COUNT(*) FROM user_follow_info ufi2 WHERE ufi2.uid=ui.uid) AS followsNO, ")
					.append("(SELECT COUNT(*) FROM user_follow_info ufi3 WHERE ufi3.fid=ui.uid) AS fansNO")
					.append(" FROM user_follow_info ufi  ")
					.append(" LEFT JOIN user_info ui ON ui.uid=ufi.uid LEFT JOIN res_info ri ON ui.head_short_id=ri.ures_id ")
					.append(" WHERE 1=1 AND ui.status='")
					.append(AccountStatus.USING.name()).append("'")
					.append(" AND fid=? ");
			sql.append(" ORDER BY ufi.create_time DESC   ");
			log.info("sql= " + sql.toString());
			PagerVO page = dao.findBySqlPage(sql.toString(), offset,
					appPageSize.intValue(), new Object[] { uid });
			// The page's row maps go to DataManipulationUtils together with the download URL
			// prefix; the query selects the same resource_real_name, remote_url and headimg
			// columns that getList reads.
			DataManipulationUtils.replaceResIdtoURL(page.getDatas(), getDowdloadURL());
			return page;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Mirror of getFansList: rows with uid as the follower are joined to user_info on fid, so the
	 * list shows the users uid follows.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public PagerVO getFollowList(Long uid, Integer appPageNo,
			Integer appPageSize) throws ServiceException {
		try {
			appPageSize = (appPageSize == null || appPageSize == 0) ? 10
					: appPageSize;
			int offset = (appPageNo == null || appPageNo < 1) ? 0
					: (appPageNo - 1) * appPageSize;
			log.debug("@@@@ param -> offset:" + offset + "|appPageSize:"
					+ appPageSize);
			StringBuffer sql = new StringBuffer(200);
			sql.append(
					" SELECT ui.uid,ui.status,ui.nickname,ui.sex,ri.resource_real_name,ri.remote_url,ui.head_short_id AS headimg, ")
					.append(" (SELECT COUNT(*) FROM user_follow_info ufi2 WHERE ufi2.uid=ui.uid) AS followsNO, ")
					.append("(SELECT COUNT(*) FROM user_follow_info ufi3 WHERE ufi3.fid=ui.uid) AS fansNO")
					.append(" FROM user_follow_info ufi  ")
					.append(" LEFT JOIN user_info ui ON ui.uid=ufi.fid LEFT JOIN res_info ri ON ui.head_short_id=ri.ures_id ")
					.append(" WHERE 1=1 AND ui.status='")
					.append(AccountStatus.USING.name()).append("'")
					.append(" AND ufi.uid=? ");
			sql.append(" ORDER BY ufi.create_time DESC   ");
			log.info("sql= " + sql.toString());
			PagerVO page = dao.findBySqlPage(sql.toString(), offset,
					appPageSize.intValue(), new Object[] { uid });
			DataManipulationUtils.replaceResIdtoURL(page.getDatas(), getDowdloadURL());
			return page;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Same shape over user_blacklist_info, joining user_info on blocked_id, so it lists the active
	 * accounts uid has blocked, newest block first.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public PagerVO getBlockList(Long uid, Integer appPageNo, Integer appPageSize)
			throws ServiceException {
		try {
			appPageSize = (appPageSize == null || appPageSize == 0) ? 10
					: appPageSize;
			int offset = (appPageNo == null || appPageNo < 1) ? 0
					: (appPageNo - 1) * appPageSize;
			log.debug("@@@@ param -> offset:" + offset + "|appPageSize:"
					+ appPageSize);
			StringBuffer sql = new StringBuffer(200);
			sql.append(
					" SELECT ui.uid,ui.status,ui.nickname,ui.sex,ri.resource_real_name,ri.remote_url,ui.head_short_id AS headimg, ")
					.append(" (SELECT COUNT(*) FROM user_follow_info ufi2 WHERE ufi2.uid=ui.uid) AS followsNO, ")
					.append("(SELECT COUNT(*) FROM user_follow_info ufi3 WHERE ufi3.fid=ui.uid) AS fansNO")
					.append(" FROM user_blacklist_info ufi  ")
					.append(" LEFT JOIN user_info ui ON ui.uid=ufi.blocked_id LEFT JOIN res_info ri ON ui.head_short_id=ri.ures_id ")
					.append(" WHERE 1=1 AND ui.status='")
					.append(AccountStatus.USING.name()).append("'")
					.append(" AND ufi.uid=? ");
			sql.append(" ORDER BY ufi.create_time DESC   ");
			log.info("sql= " + sql.toString());
			PagerVO page = dao.findBySqlPage(sql.toString(), offset,
					appPageSize.intValue(), new Object[] { uid });
			DataManipulationUtils.replaceResIdtoURL(page.getDatas(), getDowdloadURL());
			return page;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}
	
	/**
	 * Removes a post: the comments, comment messages, dislikes, read counts and praises keyed to
	 * bbsID are deleted before the bbsinfo row itself. Each statement runs on its own, so if one
	 * throws, the later ones are skipped and the stack trace is printed before the rethrow.
	 */
	@Override
	public void deleteBBS(Long bbsID) throws ServiceException {
		try{
			//关联评论，点赞，回复
			String delSql = "DELETE FROM bbscomment WHERE bbsid=?";
			dao.executeSql(delSql, bbsID);
			delSql = "DELETE FROM bbs_comment_message WHERE bbs_id=?";
			dao.executeSql(delSql, bbsID);
			delSql = "DELETE FROM bbs_dislike_info WHERE bbsid=?";
			dao.executeSql(delSql, bbsID);
			delSql = "DELETE FROM bbs_read_count WHERE bbs_id=?";
			dao.executeSql(delSql, bbsID);
			delSql = "DELETE FROM bbspraise WHERE bbsid=?";
			dao.executeSql(delSql, bbsID);
			//删除bbs
			delSql = "DELETE FROM bbsinfo WHERE autoid=?";
			dao.executeSql(delSql, bbsID);
		} catch( Exception e){
			e.printStackTrace();
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Returns the v_bbsinfo row for bbsid as a map, or null when no such post exists.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Map<String, Object> getBBSDetails(Long bbsid) throws ServiceException {
		try {
			StringBuffer sql = new StringBuffer(200);
			sql.append("select * from v_bbsinfo where autoid=? ");
			log.info("sql= " + sql.toString());
			List<Map<String, Object>> results = dao.findBySQL(sql.toString(),
					bbsid);
			if (results.isEmpty())
				return null;
			else
				return results.get(0);
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

}
