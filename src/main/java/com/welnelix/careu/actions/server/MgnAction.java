/*
 * Handles operator requests for logging in, managing forum users, albums and the music tracks in
 * each album. Before an action method runs, request parameters and uploaded files are bound into
 * the fields through the setters. Each method then either returns a result name for the view
 * mapping, or writes the response itself as JSON (ajaxWriteOutJSON) or as an alert-and-redirect
 * page (writeOutResponse or a raw script). login stores a UserVO in the session under
 * CURRENT_LOGIN_USER, and addAlbum and editAlbum read it back to pass the operator to the album
 * service. Prototype scope gives each lookup a fresh instance, so these per-request fields are not
 * shared between requests.
 */
package com.welnelix.careu.actions.server;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.dao.pojo.AlbumInfo;
import com.welnelix.careu.dao.pojo.MusicInfo;
import com.welnelix.careu.dao.pojo.OperatorInfo;
import com.welnelix.careu.dao.pojo.UserInfo;
import com.welnelix.careu.exception.ActionException;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.AlbumService;
import com.welnelix.careu.service.MusicService;
import com.welnelix.careu.service.OperatorService;
import com.welnelix.careu.service.UserService;
import com.welnelix.careu.utils.MD5Utils;
import com.welnelix.careu.utils.pager.PagerVO;
import com.welnelix.careu.utils.qiniu.QiniuFileSystemUtil;
import com.qiniu.http.Response;
import com.qiniu.util.StringMap;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;

/**
 * Operator management of users, albums and music.
 *
 */
@Controller("manageAction")
@Scope("prototype")
public class MgnAction extends BaseAction {

	/**
	 * Services are injected by bean name, so renaming a bean definition breaks injection here.
	 */
	@Resource(name = "operatorService")
	private OperatorService operatorService;

	@Resource(name = "userService")
	private UserService userService;

	@Resource(name = "albumService")
	private AlbumService albumService;

	@Resource(name = "musicService")
	private MusicService musicService;

	/**
	 * Bound from the login and reset forms; the plain password is turned into an MD5 code before
	 * any service receives it.
	 */
	private String account;

	private String password;

	/**
	 * condition and status are only echoed back to the user list view; keyword is the filter
	 * actually passed to the user and album list queries.
	 */
	private String condition;

	private String status;

	private String keyword;

	private Long uid;

	private UserInfo userInfo;

	/**
	 * The legendResource file and its FileName and ContentType siblings follow the upload naming
	 * pattern, where the file property name plus a suffix receives the client file name and MIME
	 * type; the caption is an ordinary parameter that addUser passes along.
	 */
	private File legendResource;

	private String legendResourceFileName;

	private String legendResourceContentType;

	private String legendResourceCaption;

	/**
	 * Holds the submitted album name and description; albumCover and its siblings carry the
	 * optional cover upload in the same pattern.
	 */
	private AlbumInfo albumInfo;

	private File albumCover;

	private String albumCoverFileName;

	private String albumCoverContentType;

	private String albumCoverCaption;

	/**
	 * Selects the album for editing, for the detail page and as the owner of newly added music.
	 */
	private Long albumID;

	private MusicInfo musicInfo;

	/**
	 * Uploaded track, used only when exitingMusicName is empty.
	 */
	private File music;

	private String musicFileName;

	private String musicContentType;

	private String musicCaption;

	/**
	 * When set, this is stored directly as the track's remote URL instead of uploading a file, and
	 * musicName becomes the track name.
	 */
	private String exitingMusicName;

	private String musicName;

	private Long musicID;

	/**
	 * Selects the track removed by delMusic.
	 */
	private Long delMusicID;

	/**
	 * Account login
	 *
	 * @return login result
	 */
	public String login() {
		try {
			// StringUtils.isEmpty is true for both null and "", so a missing password fails with a
			// message instead of being hashed.
			if (StringUtils.isEmpty(password)) {
				throw new ServiceException("密码不能为空！");
			}
			// The lookup receives the MD5 code rather than the typed password, so stored operator
			// passwords must hold the same code.
			OperatorInfo operatorInfo = operatorService.findOperatorAccount(account, MD5Utils.translateToMD5Code(password));
			UserVO user = new UserVO(operatorInfo);
			// Later requests recognise the operator through this session attribute.
			ServletActionContext.getRequest().getSession().setAttribute("CURRENT_LOGIN_USER", user);
			return "success";
		} catch (Exception e) {
			log.error(e.getMessage());
			setAttribute("loginErr", "登录失败!，原因[" + e.getMessage() + "]");
			return "login";
		}
	}

	/**
	 * find forum accounts
	 *
	 * @return check result
	 * @throws ActionException throw an exception when find account failed
	 */
	public String forumAccountList() throws ActionException {
		try {
			// Only keyword affects the query; condition and status are put back so the view can
			// show the same form values.
			PagerVO usersPage = userService.getUsersListPage(keyword);
			setAttribute("pv", usersPage);
			setAttribute("condition", condition);
			setAttribute("status", status);
			return "userList";
		} catch (ServiceException e) {
			log.error(e.getMessage());
			throw new ActionException(e.getMessage(), e);
		}
	}

	/**
	 * forward to accounts details page
	 *
	 * @return result
	 * @throws ActionException throw an exception when forward failed
	 */
	public String viewUserDetail() throws ActionException {
		try {
			// The result is a column map from a SQL query rather than a UserInfo entity.
			Map<String, Object> userDetail = userService.findByUIDSql(uid);
			setAttribute("userDetail", userDetail);
			return "userDetail";
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new ActionException(e.getMessage(), e);
		}
	}

	/**
	 * update user's password
	 *
	 * @throws ActionException if reset failed
	 */
	public void resetPassword() throws ActionException {
		Map<String, Object> result = new HashMap<>();
		try {
			// Failures are caught rather than thrown, so the client always receives a JSON body
			// with http_status and http_info.
			userService.updateUserPassword(uid, MD5Utils.translateToMD5Code(password));//update password.
			log.info("密码修改成功");
			result.put("http_status", true);
			result.put("http_info", "修改密码成功!");
		} catch (Exception e) {
			result.put("http_status", false);
			result.put("http_info", "修改密码失败!原因[" + e.getMessage() + "]");
			e.printStackTrace();
			log.error(e.getMessage());
		}
		ajaxWriteOutJSON(result);
	}

	/**
	 * Writes the response itself: after the service call it sends a page whose script shows an
	 * alert and then loads toAddNewUserPage.
	 */
	public void addUser() throws ActionException {
		try {
			userService.addUser(userInfo, legendResource, legendResourceCaption, legendResourceContentType, legendResourceFileName);
			HttpServletResponse response = ServletActionContext.getResponse();
			// The no-cache headers and an Expires date of 0 keep the browser from reusing this
			// one-off script page.
			response.setCharacterEncoding("UTF-8");
			response.setHeader("Pragma", "No-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setDateHeader("Expires", 0);
			response.setContentType("text/html; charset=UTF-8");
			response.getWriter().println("<script>alert('保存成功!');location.href='./manage!toAddNewUserPage.action'</script>");
		} catch (Exception e) {
			e.printStackTrace();
			log.error(e.getMessage());
			// When it rethrows, this method has written nothing to the response.
			throw new ActionException(e.getMessage(), e);
		}
	}

	public String toAddNewUserPage() throws ActionException {
		return "addUser";
	}

	public String toAddAlbum() throws ActionException {
		return "addAlbum";
	}
	public String toAddMusic() throws ActionException {
		// Passes the album id into the add-music form so that the later addMusic request carries
		// it back.
		setAttribute("albumID", albumID);
		return "addMusic";
	}

	public String toEditAlbum() throws ActionException {
		try {
			// Errors are logged and swallowed, so the edit view still renders, just without an
			// albumInfo attribute.
			AlbumInfo albumInfo = albumService.get(albumID);
			setAttribute("albumInfo", albumInfo);
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return "editAlbum";
	}

	public void editAlbum() throws ActionException {
		try {
			// Loads the stored album and copies only name and description from the submitted form,
			// so other stored fields keep their values.
			AlbumInfo albumInfoNew = albumService.get(albumID);
			albumInfoNew.setName(albumInfo.getName());
			albumInfoNew.setDescription(albumInfo.getDescription());
			albumInfo.setCreateTime(new Date());
			// Null if no operator has logged in during this session.
			UserVO operatorInfo = (UserVO) ServletActionContext.getRequest().getSession().getAttribute("CURRENT_LOGIN_USER");
			albumService.updateAlbum(albumInfoNew, albumCover, albumCoverContentType, albumCoverFileName, operatorInfo);
			writeOutResponse("编辑成功!" ,"./manage!albumList.action");
		} catch (Exception e) {
			log.error(e.getMessage());
			// The failure page is written first and the exception is rethrown afterwards, so the
			// framework receives it after the body has been sent.
			writeOutResponse("编辑失败！" + e.getMessage() ,"./manage!albumList.action");
			throw new ActionException(e.getMessage(), e);
		}
	}


	public String toEditMusic() throws ActionException {
		return "editMusic";
	}

	public void addAlbum() throws ActionException {
		try {
			// Creation time is stamped here on the bound form object before the service stores it.
			albumInfo.setCreateTime(new Date());
			UserVO operatorInfo = (UserVO) ServletActionContext.getRequest().getSession().getAttribute("CURRENT_LOGIN_USER");
			albumService.addAlbum(albumInfo, albumCover, albumCoverContentType, albumCoverFileName, operatorInfo);
			writeOutResponse("保存成功!" ,"./manage!albumList.action");
		} catch (Exception e) {
			log.error(e.getMessage());
			writeOutResponse("添加失败！" + e.getMessage() ,"./manage!albumList.action");
			throw new ActionException(e.getMessage(), e);
		}
	}


	public String albumList() throws ActionException {
		try {
			PagerVO albumsPage = albumService.getAlbumListPage(keyword);
			setAttribute("pv", albumsPage);
			return "albumList";
		} catch (Exception e) {
			e.printStackTrace();
			log.error(e.getMessage());
			throw new ActionException(e.getMessage(), e);
		}
	}

	public String albumDetail() throws ActionException {
		try {
			AlbumInfo albumInfo = albumService.get(albumID);
			// The album's tracks are paged separately from the album record and exposed as pv, the
			// same attribute name the list views use.
			PagerVO musicBelongToAlbum = albumService.findMusicListBelongToAlbumByPage(albumID);
			setAttribute("pv", musicBelongToAlbum);
			setAttribute("album", albumInfo);
			return "alumDetail";
		} catch (Exception e) {
			e.printStackTrace();
			log.error(e.getMessage());
			throw new ActionException(e.getMessage(), e);
		}
	}

	public void addMusic() throws ActionException {
		// This local variable shadows the musicInfo field, so a bound musicInfo parameter plays no
		// part in this method.
		MusicInfo musicInfo = new MusicInfo();
		try {
			// With no existing URL the uploaded file is sent to remote storage; otherwise the
			// given URL and musicName are used as they are.
			if (StringUtils.isEmpty(exitingMusicName)) {
				if (!music.exists()) {
					throw new ActionException("文件不存在！");//while the file is not exists
				}
				QiniuFileSystemUtil qiniuFileSystemUtil = new QiniuFileSystemUtil();
				// Uploads with the configured access key, secret key and storage space name read
				// from properties.
				Response res = qiniuFileSystemUtil.upload(music, accessKey, secretKey, musicSpaceName);
				log.info(res.toString());
				StringMap resultMap = res.jsonToMap();
				// The key from the JSON reply is appended to musicHost with no separator; for
				// example a host of "H/" and a key of "k1" give "H/k1", so any separator must
				// already be part of musicHost.
				musicInfo.setRemoteURL(musicHost + (String) resultMap.get("key"));//set remote url of the uploaded file.
				// In the upload branch the track is named after the client's file name.
				musicInfo.setName(musicFileName);
			} else {
				if (StringUtils.isEmpty(musicName)){
					throw new ActionException("音乐名不能为空！");
				}
				musicInfo.setName(musicName);
				musicInfo.setRemoteURL(exitingMusicName);
			}
			musicInfo.setAlbumID(albumID);
			// A new track starts with a play count of 0; create and update times come from two
			// separate clock reads.
			musicInfo.setCreateTime(new Date());
			musicInfo.setUpdateTime(new Date());
			musicInfo.setCount(0L);
			musicService.save(musicInfo);
			writeOutResponse("音乐添加成功!" ,"./manage!albumList.action");
		} catch (Exception e) {
			// Success and failure both lead back to the album list; the failure message carries
			// the exception text.
			writeOutResponse("音乐添加失败!原因[" + e.getMessage() + "]" ,"./manage!albumList.action");
			log.error(e.getMessage());
			throw new ActionException(e.getMessage(), e);
		}
	}

	public void modifyPassword() throws ActionException {
		Map<String, Object> result = new HashMap<>();
		try {
			result.put("http_status", true);
			result.put("http_info", "修改用户密码成功!");
		} catch (Exception e) {
			result.put("http_status", false);
			result.put("http_info", "修改用户密码失败!原因[" + e.getMessage() + "]");
			e.printStackTrace();
			log.error(e.getMessage());
		}
		ajaxWriteOutJSON(result);
	}

	public void delMusic() throws ActionException {
		try {
			// The entity is loaded first and then handed to del, so delete works on a loaded
			// entity rather than on the bare id.
			MusicInfo musicInfo = musicService.get(delMusicID);
			musicService.del(musicInfo);
			writeOutResponse("删除成功!", "./manage!albumList.action");
		} catch (Exception e) {
			log.error(e.getMessage());
			writeOutResponse("删除失败！" + e.getMessage(), "./manage!albumList.action");
			throw new ActionException(e.getMessage(), e);
		}
	}

	/**
	 * Forward to Test Page.
	 *
	 * @return page name
	 * @throws ActionException
	 */
	public String toModifyPassword() throws ActionException {
		return "operaTest";
	}

	private static final Logger log = LoggerFactory.getLogger(MgnAction.class);

	/**
	 * These placeholders are resolved from Spring properties when the bean is created and feed the
	 * upload in addMusic.
	 */
	@Value("${music_file_host}")
	private String musicHost;

	@Value("${access_key}")
	private String accessKey;

	@Value("${secret_key}")
	private String secretKey;

	@Value("${music_space_name}")
	private String musicSpaceName;


	public String getAccount() {
		return account;
	}

	public Long getMusicID() {
		return musicID;
	}

	public void setMusicID(Long musicID) {
		this.musicID = musicID;
	}

	public Long getDelMusicID() {
		return delMusicID;
	}

	public void setDelMusicID(Long delMusicID) {
		this.delMusicID = delMusicID;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public String getLegendResourceCaption() {
		return legendResourceCaption;
	}

	public void setLegendResourceCaption(String legendResourceCaption) {
		this.legendResourceCaption = legendResourceCaption;
	}

	public String getLegendResourceContentType() {
		return legendResourceContentType;
	}

	public void setLegendResourceContentType(String legendResourceContentType) {
		this.legendResourceContentType = legendResourceContentType;
	}

	public String getLegendResourceFileName() {
		return legendResourceFileName;
	}

	public void setLegendResourceFileName(String legendResourceFileName) {
		this.legendResourceFileName = legendResourceFileName;
	}

	public File getLegendResource() {
		return legendResource;
	}

	public void setLegendResource(File legendResource) {
		this.legendResource = legendResource;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getAlbumCoverContentType() {
		return albumCoverContentType;
	}

	public void setAlbumCoverContentType(String albumCoverContentType) {
		this.albumCoverContentType = albumCoverContentType;
	}

	public String getAlbumCoverFileName() {
		return albumCoverFileName;
	}

	public void setAlbumCoverFileName(String albumCoverFileName) {
		this.albumCoverFileName = albumCoverFileName;
	}

	public File getAlbumCover() {
		return albumCover;
	}

	public void setAlbumCover(File albumCover) {
		this.albumCover = albumCover;
	}

	public AlbumInfo getAlbumInfo() {
		return albumInfo;
	}

	public void setAlbumInfo(AlbumInfo albumInfo) {
		this.albumInfo = albumInfo;
	}

	public AlbumService getAlbumService() {
		return albumService;
	}

	public void setAlbumService(AlbumService albumService) {
		this.albumService = albumService;
	}

	public String getAlbumCoverCaption() {
		return albumCoverCaption;
	}

	public void setAlbumCoverCaption(String albumCoverCaption) {
		this.albumCoverCaption = albumCoverCaption;
	}

	public Long getAlbumID() {
		return albumID;
	}

	public void setAlbumID(Long albumID) {
		this.albumID = albumID;
	}

	public String getMusicCaption() {
		return musicCaption;
	}

	public void setMusicCaption(String musicCaption) {
		this.musicCaption = musicCaption;
	}

	public File getMusic() {
		return music;
	}

	public void setMusic(File music) {
		this.music = music;
	}

	public String getMusicFileName() {
		return musicFileName;
	}

	public void setMusicFileName(String musicFileName) {
		this.musicFileName = musicFileName;
	}

	public String getMusicContentType() {
		return musicContentType;
	}

	public void setMusicContentType(String musicContentType) {
		this.musicContentType = musicContentType;
	}

	public MusicInfo getMusicInfo() {
		return musicInfo;
	}

	public void setMusicInfo(MusicInfo musicInfo) {
		this.musicInfo = musicInfo;
	}

	public String getExitingMusicName() {
		return exitingMusicName;
	}

	public void setExitingMusicName(String exitingMusicName) {
		this.exitingMusicName = exitingMusicName;
	}

	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	/**
	 * These setters let the storage settings be assigned directly, without resolving property
	 * placeholders.
	 */
	public void setMusicHost(String musicHost) {
		this.musicHost = musicHost;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public void setMusicSpaceName(String musicSpaceName) {
		this.musicSpaceName = musicSpaceName;
	}
}
