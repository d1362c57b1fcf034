/*
 * Links one album ID to one music ID with a creation time, plus a mapping ID that is set
 * separately.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 私人音乐专辑-音乐 映射表对应实体
 * 用户已加入专辑的私人音乐信息
 *
 */
public class PrivateAlbumMusicMapping implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long mappingID;
	private Long albumID;
	private Long musicID;
	private Date createTime;

	/**
	 * Empty constructor for population through setters; every field starts null.
	 */
	public PrivateAlbumMusicMapping() {

	}

	/**
	 * The caller supplies createTime, unlike FavoriteMusicInfo, which stamps its own; mappingID
	 * stays null.
	 */
	public PrivateAlbumMusicMapping(Long albumID, Long musicID, Date createTime) {
		this.albumID = albumID;
		this.musicID = musicID;
		this.createTime = createTime;
	}

	public Long getMappingID() {
		return mappingID;
	}

	public void setMappingID(Long mappingID) {
		this.mappingID = mappingID;
	}

	public Long getAlbumID() {
		return albumID;
	}

	public void setAlbumID(Long albumID) {
		this.albumID = albumID;
	}

	public Long getMusicID() {
		return musicID;
	}

	public void setMusicID(Long musicID) {
		this.musicID = musicID;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
