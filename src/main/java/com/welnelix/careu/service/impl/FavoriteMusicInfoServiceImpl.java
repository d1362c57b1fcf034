/*
 * Manages a user's favorite music entries in favorite_music_info through the favoriteDao. It
 * removes entries by ID, counts them per scenario, lists them in pages joined with
 * music_list_info, and finds one favorite by user and music. Queries are native SQL with
 * positional parameters, except the single-entry lookup, which uses HQL against the
 * FavoriteMusicInfo entity. Every method logs or prints a failure and rethrows it as a
 * ServiceException.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.FavoriteMusicInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.FavoriteMusicInfoService;
import com.welnelix.careu.utils.pager.PagerVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("favoriteService")
public class FavoriteMusicInfoServiceImpl extends BaseServiceImpl<FavoriteMusicInfo , Long>
		implements FavoriteMusicInfoService {
	private static final Logger log = LoggerFactory.getLogger(FavoriteMusicInfoServiceImpl.class);
	
	@Override
	@Resource(name = "favoriteDao")
	public void setDao(BaseDao<FavoriteMusicInfo, Long> dao) {
		this.dao = dao;
	}
	
	@Override
	public void delById(Long favoriteID)throws ServiceException {
		try {
			// Deletion goes through the entity loaded by ID, not through the ID itself.
			FavoriteMusicInfo favoriteMusicInfo = dao.get(favoriteID);
			dao.del(favoriteMusicInfo);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	@Override
	public List<Map<String, Object>> getFavorite(Long userID)throws ServiceException {
		try {
			StringBuffer sql = new StringBuffer(200);
			// Returns one row per favorite type with its count. When any rows exist, an extra row
			// with scenarioType ALL carries the sum, so rows of 3 and 2 add {count:5,
			// scenarioType:ALL}. An empty result is returned without that row.
			sql.append("  SELECT COUNT(*) AS count,type AS scenarioType")
			   .append(" FROM favorite_music_info ")
			   .append(" WHERE 1=1 ");
			sql.append(" AND user_id=? ");
			sql.append(" GROUP BY type");
			log.info("sql= " + sql.toString());
			List<Map<String, Object>> result = dao.findBySQL(sql.toString(), userID);
			Long totalCount = 0L;
			if(!result.isEmpty() && result!=null){
				for(Map<String, Object> data : result){
					// Converting through a string accepts whatever numeric type the driver returns
					// for COUNT(*).
					totalCount = totalCount+Long.valueOf(data.get("count")+"");
				}
				Map<String, Object> totalCountMap = new HashMap<String, Object>();
				totalCountMap.put("count"	     ,	totalCount);
				totalCountMap.put("scenarioType",   	"ALL");
				result.add(totalCountMap);
			}
			return result;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	@Override
	public PagerVO getFavoriteDetail(Long userID,String scenarioType,Integer appPageNo,Integer appPageSize)throws ServiceException {
		try {
			appPageSize = ( appPageSize == null || appPageSize == 0 ) ? 10 : appPageSize;
			int offset = (appPageNo == null || appPageNo < 1 )? 0 : (appPageNo - 1) * appPageSize;
			log.debug("@@@@ param -> offset:" + offset + "|appPageSize:" + appPageSize + "|userID:" + userID);
			
			StringBuffer sql = new StringBuffer(200);
			List<Object> param = new ArrayList<Object>();
			param.add(userID);
			
			sql.append(" SELECT fmi.favorite_id AS favoriteID,fmi.music_id AS musicID,mli.*  ")
			   .append(" FROM favorite_music_info fmi ")
			   .append(" LEFT JOIN music_list_info mli ON fmi.music_id=mli.music_id ")
			   .append(" WHERE 1=1")
			   .append(" AND fmi.user_id=? ");
			
			// The type filter and its parameter are added together, so the placeholder count
			// matches the parameter list. A null or empty scenarioType lists favorites of every
			// type.
			if(!StringUtils.isEmpty(scenarioType)){
				sql.append(" AND fmi.type=? ");
				param.add(scenarioType);
			}
			sql.append(" ORDER BY fmi.create_time desc ");
			
			log.info("sql= " + sql.toString());
			return dao.findBySqlPage(sql.toString(), offset, appPageSize, param.toArray());
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	@Override
	public FavoriteMusicInfo getByMusicIDAndUserID(Long userID, Long musicID) throws ServiceException {
		try {
			StringBuffer hql = new StringBuffer(100);
			// Parameters bind in order, userID then musicID. Only the first match is returned, and
			// null when there is none.
			hql.append("from FavoriteMusicInfo where userID=? and musicID = ? ");
			List<FavoriteMusicInfo> list = dao.findByHql(hql.toString(),userID,musicID);
			if( list == null || list.isEmpty() )
				return null;
			return list.get(0);
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}
}
