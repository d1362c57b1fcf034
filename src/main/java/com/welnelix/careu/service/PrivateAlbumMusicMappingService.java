/*
 * Maintains album-to-music mapping rows; delPreviousAlbumMusics clears an album's rows, and
 * saveAblumMusics stores rows for the given music id strings.
 */
package com.welnelix.careu.service;

import com.welnelix.careu.dao.pojo.PrivateAlbumMusicMapping;
import com.welnelix.careu.exception.ServiceException;

import java.util.Collection;

/**
 * 类说明：私有专辑音乐映射表service层接口
 */
public interface PrivateAlbumMusicMappingService extends BaseService<PrivateAlbumMusicMapping, Long> {

    public void saveAblumMusics(Long albumID, Collection<String> musicIds) throws ServiceException;

    public void delPreviousAlbumMusics(Long albumId) throws ServiceException;

}
