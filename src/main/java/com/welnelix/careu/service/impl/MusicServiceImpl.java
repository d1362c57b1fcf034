/*
 * Serves music list data: a cached, paged listing whose rows gain comma-joined tag names and IDs,
 * and a lookup of tracks by tag value with their average rating. Both build native SQL and run it
 * through the DAO injected by setDao, and each failure is rethrown as a ServiceException that
 * carries the original message.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.MusicInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.MusicService;
import com.welnelix.careu.utils.pager.PagerVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("musicService")
public class MusicServiceImpl extends BaseServiceImpl<MusicInfo, Long> implements MusicService{
	
	private static final Logger log = LoggerFactory.getLogger(MusicServiceImpl.class);
	
	/**
	 * Injects the DAO named musicDao into the inherited dao field, which every query below uses.
	 */
	@Override
	@Resource(name="musicDao")
	public void setDao(BaseDao<MusicInfo, Long> dao) {
		this.dao = dao;
	}

	/**
	 * 分页获取音乐列表信息
	 */
	@Override
	@Cacheable("fullMusicListPageCache")
	public PagerVO getAllMusicByPage(Integer appPageNo, Integer appPageSize) throws ServiceException {
		// Under @Cacheable, the page is cached per page number and size pair, with its merged tag
		// fields, so a repeat call with the same arguments skips both queries.
		try{
			
			// A null or zero size falls back to 10, and a null or below-1 page starts at offset 0.
			// Otherwise the offset is (page-1)*size, so page 3 of size 10 skips 20 rows.
			appPageSize = (appPageSize==null || appPageSize==0) ? 10:appPageSize; // 设置默认查询10条数据
			int offset = (appPageNo == null || appPageNo <1) ? 0:((appPageNo -1)*appPageSize);//起始记录数
			log.debug("@@@@ param -> offset:"+offset+"|appPageSize:"+appPageSize);
			
			StringBuffer sql = new StringBuffer(200);
			sql.append(" SELECT mli.music_id AS musicID,mli.name,mli.remote_url AS url,mli.cover_url AS imageURL  ")
			.append(" FROM music_list_info mli  ")
			.append(" WHERE 1=1 ");
			sql.append(" ORDER BY mli.create_time DESC ");
			log.info("sql= "+sql.toString());
			// Rows come back keyed by the aliases musicID, name, url and imageURL, newest first.
			PagerVO page = this.dao.findBySqlPage(sql.toString(),offset,appPageSize);
			
			// Loads every tag entry with its tag name, with no filter, so the links to this page's
			// tracks are matched in memory below.
			StringBuffer tagSQL = new StringBuffer(200);
			tagSQL.append(" SELECT te.tag_id,te.target_id,ti.tag_name   ")
			.append(" FROM tag_entry te ")
			.append(" LEFT JOIN tag_info ti ON ti.tag_id=te.tag_id ")
			.append(" WHERE 1=1 ");
			// 标签数据
			CopyOnWriteArrayList<Map<String, Object>> ts_tagResults = new CopyOnWriteArrayList<Map<String,Object>>(this.dao.findBySQL(tagSQL.toString()));
			// 数据整理
			for(Iterator<Map<String,Object>> it = page.getDatas().iterator();it.hasNext();){
				Map<String,Object> data = it.next();
				Integer musicID  = (Integer)data.get("musicID");
					// Iterating a CopyOnWriteArrayList walks a snapshot, so removing a matched tag
					// inside the loop does not disturb this pass. The removal only shrinks the
					// list scanned for later rows.
					for(Map<String,Object> tag :ts_tagResults){
						if(musicID.equals((Integer)tag.get("target_id"))){
							// The first match finds tagNames empty and later matches add a comma,
							// so the tags calm then sleep give "calm,sleep". tagIDs is built the
							// same way, for example "3,5".
							data.put("tagNames", StringUtils.isEmpty(data.get("tagNames"))?"":data.get("tagNames")+",");
							data.put("tagNames", data.get("tagNames") + "" + tag.get("tag_name"));
							data.put("tagIDs", StringUtils.isEmpty(data.get("tagIDs"))?"":data.get("tagIDs")+",");
							data.put("tagIDs", data.get("tagIDs") + "" + tag.get("tag_id"));
							// 删除已匹配的数据以降低循环次数
							ts_tagResults.remove(tag);
						}
					}
			}
			return page;
		}catch(Exception e){
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(),e.getCause());
		}
	}

	@Override
	public List<MusicInfo> findAllByRateType(String rateType) throws ServiceException {
		try{
			List<MusicInfo> musicList = new ArrayList<MusicInfo>();
			StringBuffer sqlByRateType = new StringBuffer(100);
			// Matches rateType against the tag column and groups by music_id, giving one row per
			// track with its average rating.
			sqlByRateType.append(" select mli.music_id,mli.remote_url,mli.name,mli.singer,mli.tag,mli.duration,mli.cover_url,mli.create_time,avg(mri.rate_value) as rating ")
			.append(" from music_list_info mli " )
			.append(" left join music_rating_info mri on mli.music_id=mri.music_id ")
			.append(" where mli.tag= ? group by mli.music_id ");
			
			List<Map<String,Object>> results = this.dao.findBySQL(sqlByRateType.toString(),rateType);
			for(Map<String,Object> result:results){
				MusicInfo musicInfo = new MusicInfo();
				// music_id arrives as an Integer and is widened to Long.
				musicInfo.setMusicID(Long.valueOf((Integer)result.get("music_id")));
				musicInfo.setName((String)result.get("name"));
				musicInfo.setTag((String)result.get("tag"));
				musicInfo.setRemoteURL((String)result.get("remote_url"));
				musicInfo.setCoverURL(result.get("cover_url")==null?null:(String)result.get("cover_url"));
				musicInfo.setSinger((String)result.get("singer"));
				musicInfo.setDuration((String)result.get("duration"));
				// A track with no rating rows gets a null average from the left join and is given
				// 0.
				musicInfo.setRating(result.get("rating")==null?0D:(Double)result.get("rating"));
				musicList.add(musicInfo);
			}
			return musicList;
		}catch(Exception e){
			throw new ServiceException(e.getMessage());
		}
	}

}
