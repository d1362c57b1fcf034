/*
 * Serves JSON endpoints for music ratings, recommended and listed music, and the logged-in user's
 * favorites. The prototype-scoped bean holds request values in fields filled through the setters.
 * Each method with a body checks the fields it needs, reads the user from the session attribute
 * CURRENT_LOGIN_USER and delegates to the rating or favorite service. It then hands a result map
 * to ajaxWriteOutJSON holding http_status "1" or "0", a boolean status and an http_msg.
 */
package com.welnelix.careu.actions.app;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.dao.pojo.FavoriteMusicInfo;
import com.welnelix.careu.dao.pojo.MusicInfo;
import com.welnelix.careu.dao.pojo.MusicInfoKuWo;
import com.welnelix.careu.dao.pojo.MusicRatingInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.FavoriteMusicInfoService;
import com.welnelix.careu.service.MusicRatingInfoService;
import com.welnelix.careu.utils.pager.PagerVO;
import com.welnelix.careu.utils.parser.MusicInfoDeserilizer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;

@Controller("musicIntelligentAction")
@Scope("prototype")
public class MusicIntelligentAction extends BaseAction {

	private static final Logger log = LoggerFactory.getLogger(MusicIntelligentAction.class);

	@Resource(name = "musicRatingInfoService")
	private MusicRatingInfoService musicRatingInfoService;
	@Resource(name = "favoriteService")
	private FavoriteMusicInfoService favoriteMusicInfoService;

	/**
	 * Zero counts the same as absent in the musicID checks below.
	 */
	private Long musicID;
	private String rateType;
	private String listType;
	private Double rateValue;

	private String scenarioType;
	private Long userID;
	private Long favoriteID;
	/**
	 * Comma-separated favorite IDs such as "12,15", read only by delFavorites.
	 */
	private String favoriteIDs;

	/**
	 * appPageNo and appPageSize are passed to getFavoriteDetail; no method in this class reads
	 * appTotalSize.
	 */
	private Integer appPageNo;
	private Integer appTotalSize;
	private Integer appPageSize;

	public String getFavoriteIDs() {
		return favoriteIDs;
	}

	public void setFavoriteIDs(String favoriteIDs) {
		this.favoriteIDs = favoriteIDs;
	}
	
	public String getListType() {
		return listType;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public Integer getAppPageNo() {
		return appPageNo;
	}

	public void setAppPageNo(Integer appPageNo) {
		this.appPageNo = appPageNo;
	}

	public Integer getAppTotalSize() {
		return appTotalSize;
	}

	public void setAppTotalSize(Integer appTotalSize) {
		this.appTotalSize = appTotalSize;
	}

	public Integer getAppPageSize() {
		return appPageSize;
	}

	public void setAppPageSize(Integer appPageSize) {
		this.appPageSize = appPageSize;
	}

	public Long getUserID() {
		return userID;
	}

	public void setUserID(Long userID) {
		this.userID = userID;
	}

	public Long getFavoriteID() {
		return favoriteID;
	}

	public void setFavoriteID(Long favoriteID) {
		this.favoriteID = favoriteID;
	}

	public String getScenarioType() {
		return scenarioType;
	}

	public void setScenarioType(String scenarioType) {
		this.scenarioType = scenarioType;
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

	public Double getRateValue() {
		return rateValue;
	}

	public void setRateValue(Double rateValue) {
		this.rateValue = rateValue;
	}
	
	

	/**
	 * Stores one rating for the logged-in user. musicID must be non-null and non-zero and rateType
	 * non-empty, while rateValue may be null and is passed into the MusicRatingInfo as given.
	 */
	public void saveRating() {

		log.info("saving user rating for music");

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (musicID == null || musicID == 0 || StringUtils.isEmpty(rateType))
				throw new ServiceException("参数不能为空！");

			UserVO loginUser = (UserVO) ServletActionContext.getRequest().getSession()
					.getAttribute("CURRENT_LOGIN_USER");
			musicRatingInfoService.saveOrFavorite(
					new MusicRatingInfo(loginUser.getId(), musicID, rateType, rateValue));
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "保存成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			// Clearing first makes the failure response carry only the three status keys, whatever
			// was put before the exception.
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			// The exception text is embedded in brackets, so the client sees the validation or
			// service message, such as the empty-parameter text thrown above.
			result.put("http_msg", "获取失败,[" + e.getMessage() + "]!");
		}

		ajaxWriteOutJSON(result);
	}

	public void getDefaultRecommendedList() {
	}

	public void activate() {
	}

	/**
	 * Returns recommendations for a rate type. A missing listType falls back to RAW_LIST in the
	 * field itself, so getListType reports RAW_LIST afterwards. The MusicInfo list passes through
	 * MusicInfoDeserilizer before it goes under "data".
	 */
	public void getRecommendedList() {

		log.info("querying recommend list");

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (StringUtils.isEmpty(rateType))
				throw new ServiceException("参数不能为空！");
			if (StringUtils.isEmpty(listType)) listType = "RAW_LIST"; //默认没有列表类型的情况下，显示RAW_LIST

			UserVO loginUser = (UserVO) ServletActionContext.getRequest().getSession()
					.getAttribute("CURRENT_LOGIN_USER");
			List<MusicInfo> recommendList = musicRatingInfoService.generateRecommendMusics(rateType, listType);

			result.put("data", MusicInfoDeserilizer.deserialize(recommendList));
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败,[" + e.getMessage() + "]!");
		}

		ajaxWriteOutJSON(result);
	}

	/**
	 * Same validation and RAW_LIST fallback as getRecommendedList, but the MusicInfoKuWo list goes
	 * into "data" without MusicInfoDeserilizer.
	 */
	public void getRecommendedListAnd() {

		log.info("querying recommend list");

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (StringUtils.isEmpty(rateType))
				throw new ServiceException("参数不能为空！");
			if (StringUtils.isEmpty(listType)) listType = "RAW_LIST"; //默认没有列表类型的情况下，显示RAW_LIST

			UserVO loginUser = (UserVO) ServletActionContext.getRequest().getSession()
					.getAttribute("CURRENT_LOGIN_USER");
			List<MusicInfoKuWo> recommendList = musicRatingInfoService.generateRecommendMusicsAnd(rateType, listType);

			result.put("data", recommendList);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败,[" + e.getMessage() + "]!");
		}

		ajaxWriteOutJSON(result);
	}

	/**
	 * Favorites a music under a scenario type and answers with the favorite's ID. When the lookup
	 * finds an existing favorite, nothing is saved and that favorite's ID is returned, with its
	 * stored scenario type kept rather than replaced by the requested one.
	 */
	public void markFavorite() {

		log.info("favorite music....");

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (musicID == null || musicID == 0 || StringUtils.isEmpty(scenarioType))
				throw new ServiceException("音乐ID或场景类型不能为空！");
			UserVO loginUser = (UserVO) ServletActionContext.getRequest().getSession()
					.getAttribute("CURRENT_LOGIN_USER");
			
			// The lookup receives the user ID first and the music ID second.
			FavoriteMusicInfo favoriteMusicInfo = favoriteMusicInfoService.getByMusicIDAndUserID(loginUser.getId(),
					musicID);
			FavoriteMusicInfo newFavoriteMusicInfo = new FavoriteMusicInfo(musicID, loginUser.getId(), scenarioType);
			
			if (favoriteMusicInfo == null)
				favoriteMusicInfoService.save(newFavoriteMusicInfo);
			
			// For a new favorite the ID is read from the object handed to save, after the save
			// call returns.
			Long favoriteID = favoriteMusicInfo == null ? newFavoriteMusicInfo.getFavoriteID() : favoriteMusicInfo.getFavoriteID();
			result.put("favoriteID", favoriteID);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "保存成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "保存失败,[" + e.getMessage() + "]!");
		}

		ajaxWriteOutJSON(result);
	}

	/**
	 * Deletes one favorite only if it exists and its userID equals the logged-in user's ID. A
	 * favorite owned by another user gets the same "does not exist" error as a missing one.
	 */
	public void delFavorite() {

		log.info("deleting favorite music....");

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (favoriteID == null || favoriteID == 0)
				throw new ServiceException("收藏ID不能为空！");
			UserVO loginUser = (UserVO) ServletActionContext.getRequest().getSession()
					.getAttribute("CURRENT_LOGIN_USER");
			FavoriteMusicInfo favoriteMusicInfo = favoriteMusicInfoService.get(favoriteID);
			if (favoriteMusicInfo == null || !loginUser.getId().equals(favoriteMusicInfo.getUserID()))
				throw new ServiceException("收藏不存在！");
			favoriteMusicInfoService.delById(favoriteID);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "删除成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "删除失败,[" + e.getMessage() + "]!");
		}

		ajaxWriteOutJSON(result);
	}
	
	/**
	 * Deletes every favorite listed in favoriteIDs, checking existence and ownership for each one
	 * as delFavorite does.
	 */
	public void delFavorites() {

		log.info("deleting favorite music....");

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (StringUtils.isEmpty(favoriteIDs))
				throw new ServiceException("取消收藏的ID不能为空！");
			
			UserVO loginUser = (UserVO) ServletActionContext.getRequest().getSession()
					.getAttribute("CURRENT_LOGIN_USER");
			// Splitting on commas without trimming turns "12,15" into 12 and 15. A blank or
			// non-numeric piece makes Long.valueOf throw, and the request ends in the failure
			// response.
			String[] favoriteIDs4Del = favoriteIDs.split(",");
			// The loop stops at the first ID that is missing or owned by someone else. Earlier IDs
			// have already been passed to delById by then.
			for(String favoriteID : favoriteIDs4Del) {
				FavoriteMusicInfo favoriteMusicInfo = favoriteMusicInfoService.get(Long.valueOf(favoriteID));
				if (favoriteMusicInfo == null || !loginUser.getId().equals(favoriteMusicInfo.getUserID()))
					throw new ServiceException("收藏不存在！");
				favoriteMusicInfoService.delById(Long.valueOf(favoriteID));
			}
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "删除成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "删除失败,[" + e.getMessage() + "]!");
		}

		ajaxWriteOutJSON(result);
	}

	/**
	 * Needs no request fields: the favorite data comes back as a list of maps keyed only by the
	 * logged-in user's ID.
	 */
	public void getFavorite() {

		log.info("query favorite music count....");

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			UserVO loginUser = (UserVO) ServletActionContext.getRequest().getSession()
					.getAttribute("CURRENT_LOGIN_USER");
			List<Map<String, Object>> favoriteCount = favoriteMusicInfoService.getFavorite(loginUser.getId());
			result.put("data", favoriteCount);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败,[" + e.getMessage() + "]!");
		}

		ajaxWriteOutJSON(result);
	}

	/**
	 * Returns one page of the user's favorites. scenarioType, appPageNo and appPageSize are passed
	 * through unchecked, so any of them may reach the service as null.
	 */
	public void getFavoriteDetail() {

		log.info("query favorite musics....");

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			UserVO loginUser = (UserVO) ServletActionContext.getRequest().getSession()
					.getAttribute("CURRENT_LOGIN_USER");
			PagerVO favoriteList = favoriteMusicInfoService.getFavoriteDetail(loginUser.getId(), scenarioType,
					appPageNo, appPageSize);

			result.put("data", favoriteList);
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败,[" + e.getMessage() + "]!");
		}

		ajaxWriteOutJSON(result);
	}
	
	/**
	 * Follows getRecommendedList, with the same rateType check, RAW_LIST fallback and
	 * deserialization, but takes the list from the rating service's getMusicList.
	 */
	public void getMusicList() {

		log.info("querying recommend list");

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if (StringUtils.isEmpty(rateType))
				throw new ServiceException("参数不能为空！");
			if (StringUtils.isEmpty(listType)) listType = "RAW_LIST"; //默认没有列表类型的情况下，显示RAW_LIST

			UserVO loginUser = (UserVO) ServletActionContext.getRequest().getSession()
					.getAttribute("CURRENT_LOGIN_USER");
			List<MusicInfo> recommendList = musicRatingInfoService.getMusicList(rateType, listType);

			result.put("data", MusicInfoDeserilizer.deserialize(recommendList));
			result.put("http_status", "1");
			result.put("status", true);
			result.put("http_msg", "获取成功!");
		} catch (Exception e) {
			log.error(e.getMessage());
			result.clear();
			result.put("http_status", "0");
			result.put("status", false);
			result.put("http_msg", "获取失败,[" + e.getMessage() + "]!");
		}

		ajaxWriteOutJSON(result);
	}
}
