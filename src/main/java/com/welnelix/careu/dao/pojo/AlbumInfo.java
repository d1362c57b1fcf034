/*
 * Bean for one album row. It has a no-argument constructor and a getter and setter for each
 * column, and it holds no logic. Wrapper types let any column be null.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 音乐专辑，表 album_info；type 取 AlbumType
 */
public class AlbumInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Primary key. It is null on a new instance until save assigns it.
     */
    private Long albumID;
    private String name;
    private String description;
    /**
     * Plain text, so any string is accepted. Nothing in this class ties it to the album types.
     */
    private String type;
    private Long creatorID;
    /**
     * The cover is held two ways, as a resource id and as coverURL. Nothing here keeps the two in
     * step.
     */
    private Long coverResourceID;
    private String coverURL;
    private Long tagID;
    private Long categoryID;
    /**
     * This class never fills in the time. Whoever creates the album must set it.
     */
    private Date createTime;

    /**
     * Hibernate builds instances through this no-argument constructor when loading rows.
     */
    public AlbumInfo() {

    }

    public Long getAlbumID() {
        return albumID;
    }

    public void setAlbumID(Long albumID) {
        this.albumID = albumID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getCreatorID() {
        return creatorID;
    }

    public void setCreatorID(Long creatorID) {
        this.creatorID = creatorID;
    }

    public Long getCoverResourceID() {
        return coverResourceID;
    }

    public void setCoverResourceID(Long coverResourceID) {
        this.coverResourceID = coverResourceID;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }

    public Long getTagID() {
        return tagID;
    }

    public void setTagID(Long tagID) {
        this.tagID = tagID;
    }

    public Long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Long categoryID) {
        this.categoryID = categoryID;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
