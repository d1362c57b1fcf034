/*
 * Reads music for the app in two ways. One is a paged listing of music_list_info whose rows gain
 * comma-joined tag names and tag IDs; the other is a list of music_list_info_kuwo entries for one
 * tag with their average rating. The paged listing is cached in fullMusicListPageCache by its
 * arguments, and no method here evicts that cache. Both methods turn failures into
 * ServiceException.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.MusicInfoKuWo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.MusicInfoKuwoService;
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

@Service("musicKuwoService")
public class MusicInfoKuwoServiceImpl extends BaseServiceImpl<MusicInfoKuWo , Long>
		implements MusicInfoKuwoService {
	
	@Override
	@Resource(name = "musicKuwoDao")
	public void setDao(BaseDao<MusicInfoKuWo, Long> dao) {
		this.dao = dao;
	}

	@Override
	@Cacheable(value="fullMusicListPageCache")
	public PagerVO getAllMusicByPage(Integer appPageNo, Integer appPageSize)throws ServiceException {
		try {
			// A null or zero page size becomes 10, and a missing or below-1 page number gives
			// offset 0. Page 2 of size 20 starts at offset 20.
			appPageSize = ( appPageSize == null || appPageSize == 0 ) ? 10 : appPageSize;
			int offset = (appPageNo == null || appPageNo < 1 )? 0 : (appPageNo - 1) * appPageSize;
			log.debug("@@@@ param -> offset:" + offset + "|appPageSize:" + appPageSize);
			
			StringBuffer sql = new StringBuffer(200);
			sql.append(" SELECT mli.music_id AS musicID,mli.name,mli.remote_url AS url,mli.cover_url AS imageURL  ")
			   .append(" FROM music_list_info mli  ")
			   .append(" WHERE 1=1 ");
			sql.append(" ORDER BY mli.create_time DESC ");
			log.info("sql= " + sql.toString());
			PagerVO page = dao.findBySqlPage(sql.toString(), offset, appPageSize);
			
			StringBuffer tagSQL = new StringBuffer(200);
			tagSQL.append(" SELECT te.tag_id,te.target_id,ti.tag_name   ")
				  .append(" FROM tag_entry te ")
				  .append(" LEFT JOIN tag_info ti ON ti.tag_id=te.tag_id ")
				  .append(" WHERE 1=1 ");
			// All tag entries are loaded in one query and matched in memory. A
			// CopyOnWriteArrayList is used because the inner loop removes matched tags while
			// iterating over it. Its iterator works on a snapshot, so removal does not throw, and
			// later music rows scan a shorter list.
			CopyOnWriteArrayList<Map<String, Object>> ts_tagResults = new CopyOnWriteArrayList<Map<String,Object>>(dao.findBySQL(tagSQL.toString()));
			
			Iterator<Map<String, Object>> it = page.getDatas().iterator();
			while(it.hasNext()){
				Map<String, Object> data = it.next();
				// The musicID column is cast to Integer, so the comparison with target_id relies
				// on both being Integer values.
				Integer musicID = (Integer)data.get("musicID");
				for(Map<String, Object> tag : ts_tagResults ){
					if(musicID.equals((Integer)tag.get("target_id"))){
						// Builds both lists by appending. For example, music 7 with tags (1, calm)
						// then (4, sleep) ends with tagNames calm,sleep and tagIDs 1,4. The first
						// tag adds no leading comma because the key is still empty.
						data.put("tagNames",(StringUtils.isEmpty(data.get("tagNames"))? "" : data.get("tagNames") + ",") + tag.get("tag_name"));
						data.put("tagIDs"  ,(StringUtils.isEmpty(data.get("tagIDs"  ))? "" : data.get("tagIDs"  ) + ",") + tag.get("tag_id")  );
						ts_tagResults.remove(tag);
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
     * 按标签查询音乐及其平均评分
     * @param rateType
     * @return
     * @throws ServiceException
     */
	@Override
	public List<MusicInfoKuWo> findAllByRateType(String rateType) throws ServiceException {
        try {
            List<MusicInfoKuWo> musicList = new ArrayList<MusicInfoKuWo>();
            StringBuffer sqlByRateType = new StringBuffer(100);
            sqlByRateType.append(" select mli.music_id,mli.kuwo_id,mli.name,mli.artist,mli.tag,mli.duration,avg(mri.rate_value) as rating ")
                    .append(" from music_list_info_kuwo mli ")
                    .append(" left join music_rating_info mri on mli.music_id=mri.music_id ")
                    .append(" where mli.tag= ? group by mli.music_id ");
            List<Map<String, Object>> results = dao.findBySQL(sqlByRateType.toString() , rateType );
            MusicInfoKuWo musicInfo = null;
            for(Map<String, Object> result:results){
                musicInfo = new MusicInfoKuWo();
                // The casts unbox the driver's Integer and widen it to long, so these columns must
                // come back as Integer values.
                musicInfo.setMusicID((long)(int)result.get("music_id"));
                musicInfo.setKuwoID((long)(int)result.get("kuwo_id"));
                musicInfo.setName((String)result.get("name"));
                musicInfo.setArtist((String)result.get("artist"));
                musicInfo.setTag((String)result.get("tag"));
                musicInfo.setDuration((String)result.get("duration"));
                // The left join keeps music that has no ratings; its average comes back null and
                // is stored as 0.0.
                musicInfo.setRating(result.get("rating") == null ? 0.0d:(double)result.get("rating"));

                musicList.add(musicInfo);
            }
            return musicList;
        } catch (Exception e) {
            throw new ServiceException(e.getMessage());
        }
	}


	private static final Logger log = LoggerFactory.getLogger(MusicInfoKuwoServiceImpl.class);
}
