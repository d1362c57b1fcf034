/*
 * Serves album data: it pages album lists, lists the music in an album or category, and creates or
 * updates album records. Each query method builds a SQL string, binds its values through the
 * inherited dao set by setDao, and turns any failure into a ServiceException. The app-facing page
 * methods turn a page number and size into an offset themselves, while getAlbumListPage takes both
 * from SystemContext. Cover uploads go through fileService into the directory injected by
 * setRelateDir.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.pojo.AlbumInfo;
import com.welnelix.careu.dict.AlbumType;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.AlbumService;
import com.welnelix.careu.service.FileService;
import com.welnelix.careu.utils.pager.PagerVO;
import com.welnelix.careu.utils.pager.SystemContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("albumService")
public class AlbumServiceimpl extends BaseServiceImpl<AlbumInfo, Long>
		implements AlbumService {
	/**
	 * Stores uploaded cover files; the resource ID it returns becomes the album's cover resource
	 * ID.
	 */
	@Resource(name = "fileService")
	private FileService fileService;
	private static final Logger log = LoggerFactory
			.getLogger(AlbumServiceimpl.class);

	/** 相対上传路径 */
	private String relateDir;

	/**
	 * Spring injects the dir_upload_profile_pic property here, and saveUploadFile receives it as
	 * the target directory for every album cover.
	 */
	@Value("${dir_upload_profile_pic}")
	public void setRelateDir(String relateDir) {
		this.relateDir = relateDir;
	}

	/**
	 * Pages albums with their cover resource columns and total song count, newest first; offset
	 * and page size come from SystemContext rather than from arguments.
	 */
	@Override
	public PagerVO getAlbumListPage(String keyword) throws ServiceException {
		try {
			int offset = SystemContext.getOffset();
			int pagesize = SystemContext.getPagesize();
			StringBuffer sql = new StringBuffer(200);
			@SuppressWarnings("rawtypes")
			List param = new ArrayList();
			// The LEFT JOIN keeps albums with no cover row and leaves their res_info columns null;
			// count_num sums the count column of the album's music_list_info rows and is null when
			// there are none. WHERE 1=1 lets optional conditions start with AND.
			sql.append(
					" SELECT album_id,name,cover_res_id,description,ai.create_time, ")
					.append(" ures_id,resource_real_name,relative_dir,content_type,resource_size,resource_type, ")
					.append("  (SELECT SUM(count) FROM music_list_info mi WHERE mi.album_id=ai.album_id ) AS count_num  ")
					.append(" FROM album_info ai ")
					.append("   LEFT JOIN res_info ri ")
					.append("     ON ai.cover_res_id=ri.ures_id ")
					.append(" WHERE 1=1  ");
			// The keyword is matched against name or description, and the 1=2 seed lets each OR
			// line be appended the same way. Both placeholders need the pattern, so it is added
			// twice, in order: keyword "love" binds "%love%" to each.
			if (!StringUtils.isEmpty(keyword)) {
				sql.append(" AND ( 1=2 ").append("   OR ai.`name` LIKE ? ")
						.append("   OR ai.`description` LIKE ? ").append(" ) ");
				param.add("%" + keyword + "%");
				param.add("%" + keyword + "%");
			}
			sql.append(" ORDER BY ai.create_time DESC ");
			log.info("sql= " + sql.toString());
			return this.dao.findBySqlPage(sql.toString(), offset, pagesize,
					param.toArray(new Object[0]));
		} catch (Exception e) {
			log.error(e.getMessage());
			// Rethrown as ServiceException carrying the message and the cause of the caught
			// exception; the other catch blocks do the same.
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Saves an optional cover first, then persists the album and returns the same albumInfo
	 * instance that was passed to save.
	 */
	@Override
	public AlbumInfo addAlbum(AlbumInfo albumInfo, File cover,
			String coverContentType, String coverFileName, UserVO operatorInfo)
			throws ServiceException {
		try {
			// With no operator, the upload is recorded under creator ID 0.
			Long creatorID = (operatorInfo == null ? 0l : operatorInfo.getId());
			Long riId = null;
			// A cover is stored only when it is an existing regular file; otherwise the album
			// keeps whatever coverResourceID it already carries.
			if (cover != null && cover.isFile() && cover.exists()) {
				riId = fileService.saveUploadFile(cover, coverFileName,
						coverContentType, creatorID, this.relateDir);
			}
			if (riId != null) {
				albumInfo.setCoverResourceID(riId);
			}
			this.dao.save(albumInfo);
			return albumInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Handles the cover the same way as addAlbum but writes with dao.update, so a null or missing
	 * cover file leaves the given coverResourceID unchanged.
	 */
	@Override
	public void updateAlbum(AlbumInfo albumInfo, File cover,
			String coverContentType, String coverFileName, UserVO operatorInfo)
			throws ServiceException {
		try {
			Long creatorID = (operatorInfo == null ? 0l : operatorInfo.getId());
			Long riId = null;
			if (cover != null && cover.isFile() && cover.exists()) {
				riId = fileService.saveUploadFile(cover, coverFileName,
						coverContentType, creatorID, this.relateDir);
			}
			if (riId != null) {
				albumInfo.setCoverResourceID(riId);
			}
			this.dao.update(albumInfo);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Pages every music_list_info row of one album, newest first, using SystemContext's offset and
	 * page size.
	 */
	@Override
	public PagerVO findMusicListBelongToAlbumByPage(Long albumID)
			throws ServiceException {
		try {
			int offset = SystemContext.getOffset();
			int pagesize = SystemContext.getPagesize();
			StringBuffer sql = new StringBuffer(200);
			sql.append(" SELECT *  ").append(" FROM music_list_info mi ")
					.append(" WHERE 1=1  AND mi.album_id=?");
			sql.append(" ORDER BY mi.create_time DESC ");
			log.info("sql= " + sql.toString());
			return this.dao.findBySqlPage(
					sql.toString(),
					offset,
					pagesize,
					new Object[] { albumID });
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Returns the same rows as findMusicListBelongToAlbumByPage, unpaged.
	 */
	@Override
	public List<Map<String, Object>> findMusicListBelongToAlbum(Long albumID)
			throws ServiceException {
		try {
			StringBuffer sql = new StringBuffer(200);
			sql.append(" SELECT *  ").append(" FROM music_list_info mi ")
					.append(" WHERE 1=1  AND mi.album_id=?");
			sql.append(" ORDER BY mi.create_time DESC ");
			log.info("sql= " + sql.toString());
			return this.dao.findBySQL(sql.toString(), albumID);
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	@Override
	public Map<String, Object> getAllAlbumWithMusicList(String key)
			throws ServiceException {
		slowQuery(2000);
		log.info("findByDirector is running...");
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("key", "123");
		return result;
	}

	/**
	 * Pages the PRIVATE albums of all creators with their tag and category names. The type is
	 * written into the SQL from the enum constant, so findBySqlPage is called without bind values.
	 */
	@Override
	public PagerVO getAllUsersAlbumListsPage(Integer appPageNo,
			Integer appPageSize) throws ServiceException {
		try {
			// A null or zero size falls back to 10, and a null or below-1 page number gives offset
			// 0. Example: page 3 with size 20 gives offset (3-1)*20 = 40.
			appPageSize = (appPageSize == null || appPageSize == 0) ? 10
					: appPageSize;
			int offset = (appPageNo == null || appPageNo < 1) ? 0
					: (appPageNo - 1) * appPageSize;
			log.debug("@@@@ param -> offset:" + offset + "|appPageSize:"
					+ appPageSize);
			StringBuffer sql = new StringBuffer(200);
			sql.append(
					" SELECT ai.album_id AS albumID,ai.name, ai.type,ai.creator_id AS creatorID,ti.tag_id AS tagID, ai.cover_url as imageURL, ")
					.append(" ti.tag_name AS tagNames,ci.category_id AS categoryID , ci.category_name AS categoryName ")
					.append(" FROM album_info ai ")
					.append(" LEFT JOIN tag_info ti ON ai.tag_id=ti.tag_id ")
					.append(" LEFT JOIN category_info ci ON ci.category_id=ai.category_id ")
					.append("WHERE 1=1 AND ai.type='")
					.append(AlbumType.PRIVATE.name()).append("' ");
			sql.append(" ORDER BY ai.create_time DESC ");
			log.info("sql= " + sql.toString());
			return this.dao.findBySqlPage(sql.toString(), offset, appPageSize);
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Works like getAllUsersAlbumListsPage but keeps only one creator's albums, and musicNOs
	 * counts the songs mapped to each album through private_album_mapping_to_music.
	 */
	@Override
	public PagerVO getUserAlbumsListsPage(Long creatorID, Integer appPageNo,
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
					" SELECT ai.album_id AS albumID,ai.name, ai.type,ai.creator_id AS creatorID,ti.tag_id AS tagID, ai.cover_url as imageURL, ")
					.append(" ti.tag_name AS tagNames,ci.category_id AS categoryID , ci.category_name AS categoryName,(SELECT COUNT(*) FROM private_album_mapping_to_music pamm WHERE pamm.private_album_id=ai.album_id) AS musicNOs ")
					.append(" FROM album_info ai ")
					.append(" LEFT JOIN tag_info ti ON ai.tag_id=ti.tag_id ")
					.append(" LEFT JOIN category_info ci ON ci.category_id=ai.category_id ")
					.append("WHERE 1=1 AND ai.type='")
					.append(AlbumType.PRIVATE.name())
					.append("' AND ai.creator_id=?");
			sql.append(" ORDER BY ai.create_time DESC ");
			log.info("sql= " + sql.toString());
			return this.dao.findBySqlPage(sql.toString(), offset, appPageSize,
					new Object[] { creatorID });
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Pages the songs of one album. The song join depends on type: PUBLIC albums own their songs
	 * through music_list_info.album_id, while PRIVATE albums reach them through
	 * private_album_mapping_to_music.
	 */
	@Override
	public PagerVO getUsersAlbumDetailPage(Long albumID, Integer appPageNo,
			Integer appPageSize, String type) throws ServiceException {
		try {
			appPageSize = (appPageSize == null || appPageSize == 0) ? 10
					: appPageSize;
			int offset = (appPageNo == null || appPageNo < 1) ? 0
					: (appPageNo - 1) * appPageSize;
			log.debug("@@@@ param -> offset:" + offset + "|appPageSize:"
					+ appPageSize + "|albumID:" + albumID);
			// For a Long, StringUtils.isEmpty is true only when it is null; the thrown Exception
			// lands in the catch below and surfaces as ServiceException.
			if (StringUtils.isEmpty(albumID)) {
				throw new Exception("专辑ID不能为空");
			}
			StringBuffer sql = new StringBuffer(200);
			// Values are bound in placeholder order: type for ai.type=?, then albumID for
			// ai.album_id=?.
			List param = new ArrayList<>();
			param.add(type);
			param.add(albumID);
			sql.append(
					" SELECT mli.music_id AS musicID,mli.name,mli.remote_url AS url,mli.singer,ai.name AS albumName,mli.cover_url AS imageURL ")
					.append(" FROM album_info ai ");
			if (AlbumType.PUBLIC.name().equals(type)) {
				sql.append(" LEFT JOIN music_list_info mli ON mli.album_id=ai.album_id ");
			} else if (AlbumType.PRIVATE.name().equals(type)) {
				sql.append(" LEFT JOIN private_album_mapping_to_music pamm ON ai.album_id=pamm.private_album_id ")
						.append(" LEFT JOIN music_list_info mli ON mli.music_id=pamm.music_id ");
			}
			sql.append("WHERE 1=1 AND ai.type=?")
					.append(" AND ai.album_id=? ");
			sql.append(" ORDER BY ai.create_time DESC ");
			log.info("sql= " + sql.toString());
			PagerVO page = this.dao.findBySqlPage(sql.toString(), offset,
					appPageSize, param.toArray(new Object[0]));
			// A row holding an image_id gets imageURL set to the getDowdloadURL prefix plus that
			// ID, so ID 57 appends "57". The image_id key is removed from every row either way.
			for (Map<String, Object> data : page.getDatas()) {
				Integer resID = (Integer) data.get("image_id");
				if (!StringUtils.isEmpty(resID)) {
					data.put("imageURL", this.getDowdloadURL() + resID);
				}
				data.remove("image_id");
			}
			return page;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	@Override
	@Cacheable(value = "musicListPageCache")
	public PagerVO getMusicListByCategoryIDPage(Long categoryID,
			Integer appPageNo, Integer appPageSize) throws ServiceException {
		try {
			appPageSize = (appPageSize == null || appPageSize == 0) ? 10
					: appPageSize;
			int offset = (appPageNo == null || appPageNo < 1) ? 0
					: (appPageNo - 1) * appPageSize;
			log.debug("@@@@ param -> offset:" + offset + "|appPageSize:"
					+ appPageSize + "|categoryID:" + categoryID);
			// A null category ID is rejected before any SQL is built.
			if (StringUtils.isEmpty(categoryID)) {
				throw new Exception("分类ID不能为空");
			}
			StringBuffer sql = new StringBuffer(200);
			List param = new ArrayList<>();
			param.add(categoryID);
			// Songs are reached through their album's category_id, and the filter on
			// ci.category_id drops songs whose album has no matching category.
			sql.append(
					" SELECT mli.music_id AS musicID,mli.name,mli.remote_url AS url  ")
					.append(" FROM music_list_info mli  ")
					.append(" LEFT JOIN album_info ai  ON mli.album_id=ai.album_id ")
					.append(" LEFT JOIN category_info ci ON ci.category_id=ai.category_id   ")
					.append(" WHERE 1=1 ").append(" AND ci.category_id=? ");
			sql.append(" ORDER BY mli.create_time DESC ");
			log.info("sql= " + sql.toString());
			PagerVO page = this.dao.findBySqlPage(sql.toString(), offset,
					appPageSize, param.toArray(new Object[0]));
			return page;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Pages albums of one type, returning only the ID and name, then replaces each row's
	 * cover_res_id with coverResourceURL.
	 */
	@Override
	public PagerVO getAblumByTypePage(String type, Integer appPageNo,
			Integer appPageSize) throws ServiceException {
		try {
			appPageSize = (appPageSize == null || appPageSize == 0) ? 10
					: appPageSize;
			int offset = (appPageNo == null || appPageNo < 1) ? 0
					: (appPageNo - 1) * appPageSize;
			log.debug("@@@@ param -> offset:" + offset + "|appPageSize:"
					+ appPageSize);
			StringBuffer sql = new StringBuffer(200);
			List param = new ArrayList<>();
			param.add(type);
			sql.append(
					" SELECT  ai.album_id AS albumID,ai.name ,ai.cover_res_id ")
					.append(" FROM album_info ai   ").append(" WHERE 1=1 ")
					.append(" AND ai.type=? ");
			sql.append(" ORDER BY ai.create_time DESC ");
			log.info("sql= " + sql.toString());
			PagerVO page = this.dao.findBySqlPage(sql.toString(), offset,
					appPageSize, param.toArray(new Object[0]));
			// A null cover_res_id yields no coverResourceURL, but the key is still removed, so the
			// returned rows never carry the raw ID.
			for (Map<String, Object> data : page.getDatas()) {
				Integer resID = (Integer) data.get("cover_res_id");
				if (!StringUtils.isEmpty(resID)) {
					data.put("coverResourceURL",
							this.getDowdloadURL() + resID);
				}
				data.remove("cover_res_id");
			}
			return page;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Blocks the calling thread for the given milliseconds; an interrupt is rethrown unchecked as
	 * IllegalStateException wrapping the InterruptedException.
	 */
	private void slowQuery(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Injects the albumDao bean into the inherited dao field that every query, save and update
	 * above uses.
	 */
	@Override
	@Resource(name = "albumDao")
	public void setDao(BaseDao<AlbumInfo, Long> dao) {
		this.dao = dao;
	}
}
