/*
 * Manages the links between a private album and its music. saveAblumMusics turns string music IDs
 * into mapping rows stamped with the current time and saves them as one batch, and
 * delPreviousAlbumMusics removes all of an album's links with native SQL. Both go through the DAO
 * named albumMusicMappingDao.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.PrivateAlbumMusicMapping;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.PrivateAlbumMusicMappingService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
* 用户专辑的service对象
*/
@Service("albumMusicMappingService")
public class PrivateAlbumMusicMappingServiceImpl extends BaseServiceImpl<PrivateAlbumMusicMapping, Long>  implements PrivateAlbumMusicMappingService {
		
	@Override
	public void saveAblumMusics(Long albumID, Collection<String> musicIDs)
			throws ServiceException {
		try{
			List<PrivateAlbumMusicMapping> mappingEntities = new ArrayList<PrivateAlbumMusicMapping>();
			for(String musicID:musicIDs){
				// Each ID must parse as a long. "12" becomes 12L, but "a" throws before the batch
				// is saved, so no row of that call is stored.
				PrivateAlbumMusicMapping mapping = new PrivateAlbumMusicMapping(albumID, Long.valueOf(musicID), new Date());
				mappingEntities.add(mapping);
			}
			dao.saveAll(mappingEntities);
		}catch(Exception e){
			throw new ServiceException(e.getMessage(),e.getCause());
		}
	}

	private static final Logger log = LoggerFactory.getLogger(PrivateAlbumMusicMappingServiceImpl.class);
	
	@Override
	@Resource(name="albumMusicMappingDao")
	public void setDao(BaseDao<PrivateAlbumMusicMapping, Long> dao) {
		this.dao = dao;
	}

	@Override
	public void delPreviousAlbumMusics(Long albumID) throws ServiceException {
		try{
			// Null and zero are both rejected. Null is tested first, so the zero comparison never
			// unboxes null.
			if(StringUtils.isEmpty(albumID) || albumID == 0)
				throw new ServiceException("专辑ID不能为空");
			StringBuffer sql = new StringBuffer(200);
			sql.append(" DELETE FROM private_album_mapping_to_music ")
			.append(" WHERE 1=1 AND private_album_id=? ");
			
			log.info("sql= "+sql.toString());

			// Deletes every mapping row for the album, so an album with no rows is not an error.
			this.dao.executeSql(sql.toString(), albumID);
		}catch(Exception e){
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(),e.getCause());
		}
	}

}
