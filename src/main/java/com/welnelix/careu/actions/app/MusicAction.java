/*
 * Serves the app's music and album endpoints: public, private and per-user album lists, album
 * details, music by album, by category or across the library, and a default recommended playlist.
 * It also creates, renames and deletes a user's private album. Request values arrive in fields
 * through the setters. Each method validates them, calls the album, mapping, music or rating
 * service, and fills a map with http_status, status, http_msg and usually data. That map is always
 * written with ajaxWriteOutJSON; on any exception it is replaced by http_status "0", status false
 * and the exception text.
 */
package com.welnelix.careu.actions.app;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.dao.pojo.AlbumInfo;
import com.welnelix.careu.dict.AlbumType;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.AlbumService;
import com.welnelix.careu.service.CacheService;
import com.welnelix.careu.service.MusicRatingInfoService;
import com.welnelix.careu.service.MusicService;
import com.welnelix.careu.service.PrivateAlbumMusicMappingService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;

@Controller("musicAction")
@Scope("prototype")
public class MusicAction extends BaseAction {
	

	/**
	 * 获取专辑中的音乐列表
	 */
	@SuppressWarnings("unchecked")
	public void getAlbumMusicList(){
		Map<String, Object> result = new HashMap<String, Object> ();
		try {
			// albumID is not checked here, so a null ID goes to the service as is; the music rows
			// come back as maps, not entities.
			List<Map<String,Object>> musicList= albumService.findMusicListBelongToAlbum(albumID); 	
			
			// Unlike the paged endpoints, the list is placed directly under data.
			result.put("http_status", "1");
			result.put("http_msg", "查询成功！");
			result.put("status", true);
			result.put("data", musicList);
		} catch (Exception e) {
			log.error(e.getMessage());
			// Clearing drops any keys set before the failure, so the reply holds only the error
			// fields.
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "查询失败!原因["+e.getMessage()+"]");
		}		
		ajaxWriteOutJSON(result);
	}
	

	/**
	 * 创建私有专辑
	 */
	public void createPrivateAlbum(){
		log.info("Creating a private album for user="+creatorID);
		Map<String, Object> result = new HashMap<String, Object> ();
		try {
			// creatorID is null-checked before the == 0 comparison, which unboxes it and would
			// throw on null; for the strings isEmpty only catches null or "", so a name of spaces
			// passes.
			if(StringUtils.isEmpty(selectedMusicIDs)||StringUtils.isEmpty(name)||creatorID==null||creatorID==0l){
				throw new ServiceException("参数不能为空！");
			}
		
			// IDs are ';'-separated and the set drops repeats, so "3;5;3" yields {"3","5"}; "3;;5"
			// keeps an empty entry, while split drops trailing empty ones.
			String[] musicIDs=selectedMusicIDs.split(";");
			Set<String> noDuplicatedMusicIDs = new HashSet<>(Arrays.asList(musicIDs));
		
			AlbumInfo albumInfo=new AlbumInfo();
			albumInfo.setName(name);
			// Albums made here are always PRIVATE and owned by creatorID.
			albumInfo.setType(AlbumType.PRIVATE.name());
			albumInfo.setCreatorID(creatorID);
			// The album row is saved before its music links, and the links read the album ID from
			// the same AlbumInfo object after save.
			albumService.save(albumInfo);
			
			albumMusicMappingService.saveAblumMusics(albumInfo.getAlbumID(), noDuplicatedMusicIDs);
	
			// The new album ID is returned so the app can refer to the album it just made.
			result.put("data", albumInfo.getAlbumID());
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "保存成功！");	
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "保存失败，["+e.getMessage()+"]");
		}		
		ajaxWriteOutJSON(result);
	}
	
	
	/**
	 * 修改私有专辑
	 */
	public void modifyPrivateAlbum(){
		// Uses albumID, name and selectedMusicIDs with the same meanings as in createPrivateAlbum;
		// creatorID is not touched.
		log.info("modifying a private album for albumid="+albumID);
		Map<String, Object> result = new HashMap<String, Object> ();
		try {
			// For the Long albumID, isEmpty only rejects null, so an ID of 0 gets through to
			// albumService.get.
			if(StringUtils.isEmpty(albumID)||StringUtils.isEmpty(name)||StringUtils.isEmpty(selectedMusicIDs)){
				throw new ServiceException("参数不能为空！");
			}
			// If the lookup yields null, setName throws and the request ends in the failure reply.
			AlbumInfo albumInfo = albumService.get(albumID); 
			String[] musicIDs=selectedMusicIDs.split(";");
			Set<String> noDuplicatedMusicIDs = new HashSet<>(Arrays.asList(musicIDs));
		
			albumInfo.setName(name);
			// Modifying also resets the type to PRIVATE.
			albumInfo.setType(AlbumType.PRIVATE.name());
			albumService.save(albumInfo);
			// Old links are deleted before the new set is saved, so the album's music is replaced
			// as a whole, not merged; the album row is already saved by then.
			albumMusicMappingService.delPreviousAlbumMusics(albumID);
			albumMusicMappingService.saveAblumMusics(albumInfo.getAlbumID(), noDuplicatedMusicIDs);
			
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "保存成功！");	
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "保存失败，["+e.getMessage()+"]");
		}		
		ajaxWriteOutJSON(result);
	}
	
	/**
	 * 删除私有专辑
	 */
	public void delPrivateAlbum(){
		log.info("del private album for albumid="+albumID);
		Map<String, Object> result = new HashMap<String, Object> ();
		try {
			if(StringUtils.isEmpty(albumID)){
				throw new ServiceException("参数不能为空！");
			}
			AlbumInfo albumInfo = albumService.get(albumID); 
			// The album is removed before its music links; if the second call fails, the album is
			// already gone and the reply still reports failure.
			albumService.del(albumInfo);
			albumMusicMappingService.delPreviousAlbumMusics(albumID);
			
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "删除成功！");	
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "删除失败，["+e.getMessage()+"]");
		}		
		ajaxWriteOutJSON(result);
	}
	
	/**
	 * 获取私有专辑
	 */
	@SuppressWarnings("unchecked")
	public void getPrivateAlbumList(){
		log.info("Query private album ");
		Map<String, Object> result = new HashMap<String, Object> ();
		try {
			Map<String, Object> pageResult = new HashMap<String, Object>();
			// Pages albums across all users with only appPageNo and appPageSize; no user or type
			// filter is passed.
			pageResult.put("page", albumService.getAllUsersAlbumListsPage(appPageNo, appPageSize));
			
			result.put("data", pageResult);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功！");	
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败，["+e.getMessage()+"]");
		}		
		ajaxWriteOutJSON(result);
		};
		
	/**
	 * 获取私有专辑
	 */
	@SuppressWarnings("unchecked")
	public void getUserPrivateAlbumList(){
		log.info("Query a private album for user="+creatorID);
		Map<String, Object> result = new HashMap<String, Object> ();
		try {
			Map<String, Object> pageResult = new HashMap<String, Object>();
			// creatorID is not validated here, so a null creator reaches the service.
			pageResult.put("page", albumService.getUserAlbumsListsPage(creatorID, appPageNo, appPageSize));
			
			result.put("data", pageResult);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功！");	
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败，["+e.getMessage()+"]");
		}		
		ajaxWriteOutJSON(result);
		};
		
		
	/**
	 * 获取专辑详情
	 */
	@SuppressWarnings("unchecked")
	public void getAlbumDetail(){
		log.info("Creating a album for album="+albumID);
		Map<String, Object> result = new HashMap<String, Object> ();
		try {
			// Both values are required: the ID must be non-null and non-zero, and the type is
			// passed to the service, which pages the album's content by it.
			if(albumID==null||albumID==0l||StringUtils.isEmpty(type)){
				throw new ServiceException("专辑ID或专辑类型不能为空！");
			}	
			Map<String, Object> pageResult = new HashMap<String, Object>();
			pageResult.put("page", albumService.getUsersAlbumDetailPage(albumID, appPageNo, appPageSize,type));
			
			result.put("data", pageResult);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功！");	
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败，["+e.getMessage()+"]");
		}		
		ajaxWriteOutJSON(result);
	}
		
	/**
	 * Pages the music of one category; a null or zero categoryID is rejected before the service is
	 * called.
	 */
	@SuppressWarnings("unchecked")
	public void getCategoryMusicList(){
		log.info("Query music list for category id="+categoryID);
		Map<String, Object> result = new HashMap<String, Object> ();
		try {
			if(categoryID==null||categoryID==0l){
				throw new ServiceException("分类ID不能为空！");
			}	
			Map<String, Object> pageResult = new HashMap<String, Object>();
			// appPageNo and appPageSize are passed unchecked, as in the other paged queries.
			pageResult.put("page", albumService.getMusicListByCategoryIDPage(categoryID,  appPageNo, appPageSize));
			
			result.put("data", pageResult);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功！");	
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败，["+e.getMessage()+"]");
		}		
		ajaxWriteOutJSON(result);
	}
	
	/**
	 * 查询公有专辑
	 */
	@SuppressWarnings("unchecked")
	public void getPublicAlbumList(){
		log.info("Query public album list");
		Map<String, Object> result = new HashMap<String, Object> ();
		try {
			Map<String, Object> pageResult = new HashMap<String, Object>();
			// Only albums of type PUBLIC are paged here.
			pageResult.put("page", albumService.getAblumByTypePage(AlbumType.PUBLIC.name(), appPageNo, appPageSize));
			
			result.put("data", pageResult);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功！");	
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败，["+e.getMessage()+"]");
		}		
		ajaxWriteOutJSON(result);
	}
	
	

	/**
	 * 不做任何处理
	 */
	public void setErrorInfo(Exception e, Map<String, Object> result) {
	}

	public void allMusicList() {
		log.info("Query public album list");
		Map<String, Object> result = new HashMap<String, Object> ();
		try {
			Map<String, Object> pageResult = new HashMap<String, Object>();
			// Pages the whole music library through the music service rather than the album
			// service.
			pageResult.put("page", musicService.getAllMusicByPage(appPageNo, appPageSize));
			
			result.put("data", pageResult);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功！");	
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败，["+e.getMessage()+"]");
		}		
		ajaxWriteOutJSON(result);
	}

	public void getDefaultRecommendedList(){
		log.info("querying recommend list");
		Map<String, Object> result = new HashMap<String, Object> ();
		try {
			// rateType is the only input read; an empty or null value is rejected.
			if(StringUtils.isEmpty(rateType)){
				throw new ServiceException("参数不能为空！");
			}
			// The recommendation call gets fixed arguments 0L and 80.0 besides rateType, and the
			// list goes directly under data without a page wrapper.
			List<Map<String,Object>> recommendList = musicRatingInfoService.generateRecommendMusicPlayList(0L, rateType,80.0);
			result.put("data", recommendList);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功!");
			
		}catch(Exception e){
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败,["+e.getMessage()+"]!");
		}
		ajaxWriteOutJSON(result);
	}

	public Long getMusicID() {
		return musicID;
	}

	public void setMusicID(Long musicID) {
		this.musicID = musicID;
	}

	public String getRateType() {
		return rateType;
	}

	public void setRateType(String rateType) {
		this.rateType = rateType;
	}

	private static final Logger log = LoggerFactory.getLogger(MusicAction.class);
	
	
	@Resource(name="musicRatingInfoService")
	private MusicRatingInfoService musicRatingInfoService;
	
	/**
	 * The fields below are filled from the request through the setters and read by the action
	 * methods; each prototype-scoped instance keeps its own copy.
	 */
	private Long albumID;
	private Long creatorID;
	private String selectedMusicIDs;
	private String name;
	private Integer appPageNo;
	private Integer appPageSize;
	private Integer appTotalSize;
	private Long categoryID;
	private String type;
	private String rateType;
	private Long musicID;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Resource(name="cacheService")
	private CacheService cacheService;
	
	@Resource(name="albumService")
	private AlbumService albumService;
	
	@Resource(name="albumMusicMappingService")
	private PrivateAlbumMusicMappingService albumMusicMappingService;
	
	@Resource(name="musicService")
	private MusicService musicService;

	public Long getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(Long categoryID) {
		this.categoryID = categoryID;
	}

	public Integer getAppPageNo() {
		return appPageNo;
	}

	public void setAppPageNo(Integer appPageNo) {
		this.appPageNo = appPageNo;
	}

	public Integer getAppPageSize() {
		return appPageSize;
	}

	public void setAppPageSize(Integer appPageSize) {
		this.appPageSize = appPageSize;
	}

	public Integer getAppTotalSize() {
		return appTotalSize;
	}

	public void setAppTotalSize(Integer appTotalSize) {
		this.appTotalSize = appTotalSize;
	}

	public Long getAlbumID() {
		return albumID;
	}

	public void setAlbumID(Long albumID) {
		this.albumID = albumID;
	}

	public Long getCreatorID() {
		return creatorID;
	}

	public void setCreatorID(Long creatorID) {
		this.creatorID = creatorID;
	}

	public String getSelectedMusicIDs() {
		return selectedMusicIDs;
	}

	public void setSelectedMusicIDs(String selectedMusicIDs) {
		this.selectedMusicIDs = selectedMusicIDs;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
		
}
