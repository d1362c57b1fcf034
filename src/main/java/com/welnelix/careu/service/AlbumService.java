/*
 * Album service extending the generic CRUD contract keyed by Long. Listing methods return PagerVO
 * pages, while addAlbum and updateAlbum take the album together with an uploaded cover file, its
 * content type and file name, and the acting user. All methods report failure through
 * ServiceException.
 */
package com.welnelix.careu.service;

import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.dao.pojo.AlbumInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.utils.pager.PagerVO;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 类说明：album的service层接口
 */
public interface AlbumService extends BaseService<AlbumInfo, Long> {
    public PagerVO getAlbumListPage(String keyword) throws ServiceException;

    public AlbumInfo addAlbum(AlbumInfo albumInfo, File cover, String coverContentType, String coverFileName, UserVO userVO) throws ServiceException;

    public void updateAlbum(AlbumInfo albumInfo, File cover, String coverContentType, String coverFileName, UserVO userVO) throws ServiceException;

    /**
     * Paged counterpart of findMusicListBelongToAlbum below, which returns a plain list of maps
     * for the same album id.
     */
    PagerVO findMusicListBelongToAlbumByPage(Long albumId) throws ServiceException;

    List<Map<String, Object>> findMusicListBelongToAlbum(Long albumId) throws ServiceException;

    /**
     * Takes a category string and returns one map rather than a page.
     */
    public Map<String, Object> getAllAlbumWithMusicList(String category) throws ServiceException;

    public PagerVO getAllUsersAlbumListsPage(Integer pageNo, Integer pageSize) throws ServiceException;

    public PagerVO getUserAlbumsListsPage(Long userID, Integer pageNo, Integer pageSize) throws ServiceException;

    public PagerVO getUsersAlbumDetailPage(Long albumID, Integer pageNo, Integer pageSize, String type) throws ServiceException;

    public PagerVO getMusicListByCategoryIDPage(Long categoryId, Integer pageNo, Integer pageSize) throws ServiceException;

    public PagerVO getAblumByTypePage(String albumType, Integer pageNo, Integer pageSize) throws ServiceException;

}
