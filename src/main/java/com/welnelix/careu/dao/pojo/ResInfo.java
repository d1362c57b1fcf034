/*
 * Describes one stored resource: its real and original names, type, content type, size, relative
 * directory, remote URL, creation time, creator and ID. It is a plain bean with no logic and does
 * not implement Serializable.
 */
package com.welnelix.careu.dao.pojo;

import java.util.Date;

public class ResInfo {

	private Long resourceId;
	private String resourceRealName;
	private String resourceType;
	private String resourceOriginName;
	/**
	 * Stored as an int, so sizes are limited to Integer.MAX_VALUE (2147483647), and a larger value
	 * cannot be held in this field.
	 */
	private int resourceSize;
	private String resourceRelativeDirectory;
	private String resourceRemoteURL;
	private String resourceContentType;
	private Date createTime;
	private Long creatorId;
	
	
	/**
	 * The accessors use Id casing, so the JavaBeans property names are resourceId and creatorId
	 * rather than the ID form used by the other entities.
	 */
	public Long getResourceId() {
		return resourceId;
	}

	public void setResourceId(Long resourceId) {
		this.resourceId = resourceId;
	}

	
	public String getResourceRealName() {
		return resourceRealName;
	}

	public void setResourceRealName(String resourceRealName) {
		this.resourceRealName = resourceRealName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	/**
	 * Nothing checks that the size is non-negative; any int passed in is kept.
	 */
	public int getResourceSize() {
		return resourceSize;
	}

	public void setResourceSize(int resourceSize) {
		this.resourceSize = resourceSize;
	}

	public String getResourceContentType() {
		return resourceContentType;
	}

	public void setResourceContentType(String resourceContentType) {
		this.resourceContentType = resourceContentType;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getResourceOriginName() {
		return resourceOriginName;
	}

	public void setResourceOriginName(String resourceOriginName) {
		this.resourceOriginName = resourceOriginName;
	}

	public String getResourceRelativeDirectory() {
		return resourceRelativeDirectory;
	}

	public void setResourceRelativeDirectory(String resourceRelativeDirectory) {
		this.resourceRelativeDirectory = resourceRelativeDirectory;
	}

	public Long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(Long creatorId) {
		this.creatorId = creatorId;
	}

	public String getResourceRemoteURL() {
		return resourceRemoteURL;
	}

	public void setResourceRemoteURL(String resourceRemoteURL) {
		this.resourceRemoteURL = resourceRemoteURL;
	}

	
}
