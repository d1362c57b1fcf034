/*
 * Drives the operator console's manage and feedbackAct actions end to end. Each test seeds rows
 * with jdbc(), dispatches an action URI with request parameters, and then checks four things: the
 * forwarded JSP path, the request attributes, the JSON or text body, and the rows the action
 * wrote. The tag field ties rows to one test instance. It serves as account, name suffix and
 * temp-file prefix, so lookups by tag find only that test's data. Uploads go through upload, which
 * rebuilds the request around the current session and sets the files on the MgnAction before the
 * proxy executes.
 */
package com.welnelix.careu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.opensymphony.xwork2.ActionProxy;
import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.actions.server.MgnAction;
import com.welnelix.careu.dao.pojo.AlbumInfo;
import com.welnelix.careu.utils.MD5Utils;
import com.welnelix.careu.utils.pager.PagerVO;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Operator console (manage!*, feedbackAct!*): JSP results are forwards, so the tests assert on the forwarded URL and
 * on the request attributes the actions set.
 */
public class OperatorConsoleTest extends ActionTestSupport {

    /**
     * Folder under which every manage! result forwards; feedbackAct results forward under a
     * different folder.
     */
    private static final String JSP = "/WEB-INF/jsp/manage/";

    /**
     * JUnit 4 builds a new instance for each test method, so each test gets its own nanoTime-based
     * tag and cannot match another test's rows.
     */
    private final String tag = "op" + System.nanoTime();

    /**
     * queryForObject needs exactly one row, so a lookup that matches none or several throws
     * instead of returning. It also reads counts, which always yield one row.
     */
    private long id(String sql, Object... args) {
        return jdbc().queryForObject(sql, Long.class, args);
    }

    /**
     * The account is the tag, so call this at most once per test: a second call would add a second
     * row with that account, and the uid lookup would fail. The stored password is MD5Utils' hash
     * of "old".
     */
    private long newUser() {
        jdbc().update("insert into user_info (account, password, nickname, mobile, status) values (?, ?, ?, ?, 'USING')",
                tag, MD5Utils.translateToMD5Code("old"), "昵称" + tag, newMobile());
        return id("select uid from user_info where account = ?", tag);
    }

    /**
     * Names the album with the tag, so, like newUser, it may run only once per test for the name
     * lookup to return a single id.
     */
    private long newAlbum() {
        jdbc().update("insert into album_info (name, description, type) values (?, '描述', 'PUBLIC')", "专辑" + tag);
        return id("select album_id from album_info where name = ?", "专辑" + tag);
    }

    private File tempFile(String content) throws Exception {
        // The tag prefix meets createTempFile's three-character minimum, because "op" is followed
        // by nanoTime digits.
        File f = File.createTempFile(tag, ".bin");
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Runs an upload job: the mock request cannot carry files, so they are set on the action itself. */
    private String upload(String uri, Consumer<MgnAction> files, String... params) throws Exception {
        // Keeps the session from earlier calls so that a prior login still applies.
        // addUserWithAPicture relies on this for the creator it checks.
        MockHttpSession session = (MockHttpSession) request.getSession();
        // A fresh request drops the parameters and attributes of the previous call.
        request = new MockHttpServletRequest(servletContext);
        request.setSession(session);
        // A fresh response makes the returned body hold only this action's output.
        response = new MockHttpServletResponse();
        // params are name/value pairs read two at a time; an odd count would index past the end
        // and throw.
        for (int i = 0; i < params.length; i += 2) {
            request.setParameter(params[i], params[i + 1]);
        }
        ActionProxy proxy = getActionProxy(uri);
        request.setSession(session); // getActionProxy gives the request a new session
        // The files are set on the same action instance the proxy then executes, after the proxy
        // exists but before execute runs.
        files.accept((MgnAction) proxy.getAction());
        proxy.execute();
        // Upload jobs answer with text, so the tests search this body for their success message.
        return response.getContentAsString();
    }

    /**
     * List actions publish their page under "pv". It is null when the action did not set it, and
     * the callers would then fail on getTotal or getDatas.
     */
    private PagerVO pv() {
        return (PagerVO) request.getAttribute("pv");
    }

    @Test
    public void loginWithTheMd5OfThePassword() throws Exception {
        // The stored value is the database's md5 of the plain text, so a successful login means
        // the action's hash of the submitted "secret" equals it.
        jdbc().update("insert into operator_info (account, password, status) values (?, md5('secret'), 'USING')", tag);
        call("/manage!login.action", "account", tag, "password", "secret");
        assertEquals(JSP + "success.jsp", response.getForwardedUrl());
        // The logged-in operator is kept in the session under CURRENT_LOGIN_USER as a UserVO.
        UserVO user = (UserVO) request.getSession().getAttribute("CURRENT_LOGIN_USER");
        assertEquals(tag, user.getAccount());
    }

    @Test
    public void loginFailsWithAnEmptyOrAWrongPassword() throws Exception {
        jdbc().update("insert into operator_info (account, password, status) values (?, md5('secret'), 'USING')", tag);
        // An empty password is refused, with its own message, before any comparison.
        call("/manage!login.action", "account", tag, "password", "");
        assertEquals(JSP + "login.jsp", response.getForwardedUrl());
        assertTrue(((String) request.getAttribute("loginErr")).contains("密码不能为空"));
        call("/manage!login.action", "account", tag, "password", "wrong");
        assertEquals(JSP + "login.jsp", response.getForwardedUrl());
        assertTrue(((String) request.getAttribute("loginErr")).contains("密码不正确"));
        // Neither failed attempt may leave a user in the session.
        assertNull(request.getSession().getAttribute("CURRENT_LOGIN_USER"));
    }

    @Test
    public void forumAccountListFiltersOnTheKeyword() throws Exception {
        long uid = newUser();
        // The keyword is the unique nickname, so exactly one row, the new user, must match.
        call("/manage!forumAccountList.action", "keyword", "昵称" + tag);
        assertEquals(JSP + "userList.jsp", response.getForwardedUrl());
        assertEquals(1, pv().getTotal());
        assertEquals(uid, ((Number) pv().getDatas().get(0).get("uid")).longValue());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void viewUserDetail() throws Exception {
        long uid = newUser();
        call("/manage!viewUserDetail.action", "uid", "" + uid);
        assertEquals(JSP + "userDetail.jsp", response.getForwardedUrl());
        assertEquals(tag, ((Map<String, Object>) request.getAttribute("userDetail")).get("account"));
    }

    @Test
    public void resetPasswordStoresItsMd5() throws Exception {
        long uid = newUser();
        // The operator console reports success as a boolean true, not as a string.
        Map<String, Object> out = json("/manage!resetPassword.action", "uid", "" + uid, "password", "new");
        assertEquals(true, out.get("http_status"));
        // The action must store the hash, not the plain "new", for this to match.
        assertEquals(MD5Utils.translateToMD5Code("new"),
                jdbc().queryForObject("select password from user_info where uid = ?", String.class, uid));
    }

    @Test
    public void toAddNewUserPage() throws Exception {
        call("/manage!toAddNewUserPage.action");
        assertEquals(JSP + "addUser.jsp", response.getForwardedUrl());
    }

    @Test
    public void addUserWithAPicture() throws Exception {
        // Logs in first, because the action records the current operator as the picture's creator.
        jdbc().update("insert into operator_info (account, password, status) values (?, md5('secret'), 'USING')", tag);
        call("/manage!login.action", "account", tag, "password", "secret");
        File pic = tempFile("picture " + tag);
        String body = upload("/manage!addUser.action", a -> {
            a.setLegendResource(pic);
            a.setLegendResourceFileName("head.png");
            a.setLegendResourceContentType("image/png");
        }, "userInfo.account", tag, "userInfo.password", "pw", "userInfo.userNickName", "n" + tag);
        assertTrue(body.contains("保存成功"));
        // The join through head_short_id proves the upload created a res_info row and linked it to
        // the new user.
        Map<String, Object> row = jdbc().queryForMap(
                "select u.password, u.status, r.creator_id, r.resource_origin_name from user_info u"
                        + " join res_info r on u.head_short_id = r.ures_id where u.account = ?", tag);
        assertEquals(MD5Utils.translateToMD5Code("pw"), row.get("password"));
        // No status parameter was sent, so USING here is the value the action sets on its own.
        assertEquals("USING", row.get("status"));
        // creator_id must be the id of the operator logged in above.
        assertEquals(id("select operator_id from operator_info where account = ?", tag), ((Number) row.get("creator_id")).longValue());
        assertEquals("head.png", row.get("resource_origin_name"));
    }

    @Test
    public void albumListFiltersOnNameOrDescription() throws Exception {
        long albumID = newAlbum();
        call("/manage!albumList.action", "keyword", "专辑" + tag);
        assertEquals(JSP + "albumList.jsp", response.getForwardedUrl());
        // The album's name carries the tag, so the keyword matches only this album.
        assertEquals(1, pv().getTotal());
        assertEquals(albumID, ((Number) pv().getDatas().get(0).get("album_id")).longValue());
    }

    @Test
    public void albumDetailListsItsMusic() throws Exception {
        long albumID = newAlbum();
        jdbc().update("insert into music_list_info (album_id, name, remote_url) values (?, ?, 'http://x/y')", albumID, tag);
        call("/manage!albumDetail.action", "albumID", "" + albumID);
        assertEquals(JSP + "alumDetail.jsp", response.getForwardedUrl());
        // The album itself goes under "album", while its music rows come back through "pv".
        assertEquals("专辑" + tag, ((AlbumInfo) request.getAttribute("album")).getName());
        assertEquals(tag, pv().getDatas().get(0).get("name"));
    }

    @Test
    public void toAddAlbum() throws Exception {
        call("/manage!toAddAlbum.action");
        assertEquals(JSP + "addAlbum.jsp", response.getForwardedUrl());
    }

    @Test
    public void addAlbumWithACover() throws Exception {
        File cover = tempFile("cover " + tag);
        String body = upload("/manage!addAlbum.action", a -> {
            a.setAlbumCover(cover);
            a.setAlbumCoverFileName("cover.png");
            a.setAlbumCoverContentType("image/png");
        }, "albumInfo.name", "专辑" + tag, "albumInfo.type", "PUBLIC", "albumInfo.description", "描述");
        assertTrue(body.contains("保存成功"));
        // The cover is found through cover_res_id, so a cover that is stored but not linked would
        // fail this query.
        assertEquals("cover.png", jdbc().queryForObject("select r.resource_origin_name from album_info a"
                + " join res_info r on a.cover_res_id = r.ures_id where a.name = ?", String.class, "专辑" + tag));
    }

    @Test
    public void toEditAlbum() throws Exception {
        long albumID = newAlbum();
        call("/manage!toEditAlbum.action", "albumID", "" + albumID);
        assertEquals(JSP + "editAlbum.jsp", response.getForwardedUrl());
        assertEquals("专辑" + tag, ((AlbumInfo) request.getAttribute("albumInfo")).getName());
    }

    @Test
    public void editAlbumWithANewCover() throws Exception {
        long albumID = newAlbum();
        File cover = tempFile("cover " + tag);
        // The same album id is edited, so the name, the description and the cover all change on
        // one row.
        String body = upload("/manage!editAlbum.action", a -> {
            a.setAlbumCover(cover);
            a.setAlbumCoverFileName("new.png");
            a.setAlbumCoverContentType("image/png");
        }, "albumID", "" + albumID, "albumInfo.name", "新" + tag, "albumInfo.description", "新描述");
        assertTrue(body.contains("编辑成功"));
        // The row is looked up by id, not by name, because the name has changed.
        Map<String, Object> row = jdbc().queryForMap("select a.name, a.description, r.resource_origin_name from album_info a"
                + " join res_info r on a.cover_res_id = r.ures_id where a.album_id = ?", albumID);
        assertEquals("新" + tag, row.get("name"));
        assertEquals("新描述", row.get("description"));
        assertEquals("new.png", row.get("resource_origin_name"));
    }

    @Test
    public void toEditMusic() throws Exception {
        call("/manage!toEditMusic.action");
        assertEquals(JSP + "editMusic.jsp", response.getForwardedUrl());
    }

    @Test
    public void toModifyPassword() throws Exception {
        call("/manage!toModifyPassword.action");
        assertEquals(JSP + "operaTest.jsp", response.getForwardedUrl());
    }

    @Test
    public void modifyPasswordAnswersSuccess() throws Exception {
        // No parameters are sent, yet the action still answers with a success status.
        assertEquals(true, json("/manage!modifyPassword.action").get("http_status"));
    }

    @Test
    public void toAddMusic() throws Exception {
        call("/manage!toAddMusic.action", "albumID", "42");
        assertEquals(JSP + "addMusic.jsp", response.getForwardedUrl());
        // The attribute is the Long 42 parsed from the parameter, not the String "42".
        assertEquals(42L, request.getAttribute("albumID"));
    }

    @Test
    public void addMusicByUploadToTheQiniuStore() throws Exception {
        long albumID = newAlbum();
        File song = tempFile("song " + tag);
        String body = upload("/manage!addMusic.action", a -> {
            a.setMusic(song);
            a.setMusicFileName("song.mp3");
        }, "albumID", "" + albumID);
        assertTrue(body.contains("音乐添加成功"));
        // The uploaded file's name becomes the music name.
        String url = jdbc().queryForObject("select remote_url from music_list_info where album_id = ? and name = 'song.mp3'",
                String.class, albumID);
        assertTrue(url.startsWith("http://127.0.0.1:8884/"));
        // Downloading the stored URL and comparing the bytes proves the store kept the exact
        // content, not just a link.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(song.toPath()), IOUtils.toByteArray(in));
        }
    }

    @Test
    public void addMusicByName() throws Exception {
        long albumID = newAlbum();
        // Without a file, exitingMusicName becomes remote_url and musicName becomes the name.
        assertTrue(call("/manage!addMusic.action", "albumID", "" + albumID, "exitingMusicName", "http://x/" + tag,
                "musicName", tag).contains("音乐添加成功"));
        assertEquals("http://x/" + tag, jdbc().queryForObject(
                "select remote_url from music_list_info where album_id = ? and name = ?", String.class, albumID, tag));
    }

    @Test
    public void addMusicFailsWithoutAFileOrWithoutAName() throws Exception {
        long albumID = newAlbum();
        // A call with neither a file nor a URL fails.
        assertTrue(call("/manage!addMusic.action", "albumID", "" + albumID).contains("音乐添加失败!"));
        // A URL without musicName fails with a reason naming the missing name.
        assertTrue(call("/manage!addMusic.action", "albumID", "" + albumID, "exitingMusicName", "http://x/y")
                .contains("音乐添加失败!原因[音乐名不能为空！]"));
        // Neither failed call may have written a row.
        assertEquals(0L, id("select count(*) from music_list_info where album_id = ?", albumID));
    }

    @Test
    public void delMusic() throws Exception {
        long albumID = newAlbum();
        jdbc().update("insert into music_list_info (album_id, name, remote_url) values (?, ?, 'http://x/y')", albumID, tag);
        long musicID = id("select music_id from music_list_info where album_id = ?", albumID);
        // The row to delete is named by delMusicID.
        assertTrue(call("/manage!delMusic.action", "delMusicID", "" + musicID).contains("删除成功"));
        assertEquals(0L, id("select count(*) from music_list_info where album_id = ?", albumID));
    }

    @Test
    public void toFeedbackListFiltersOnTheCondition() throws Exception {
        // Uses a fixed userid of 1; only the remark, which carries the tag, is used to find the
        // row.
        jdbc().update("insert into feedback_info (userid, remark, app_type) values (1, ?, 'CAREU')", "反馈" + tag);
        // The condition matches the remark, so only this test's row comes back.
        call("/feedbackAct!toFeedbackList.action", "condition", "反馈" + tag);
        assertEquals("/WEB-INF/jsp/feedback/toFeedbackList.jsp", response.getForwardedUrl());
        List<Map<String, Object>> rows = pv().getDatas();
        assertEquals(1, rows.size());
        assertEquals("反馈" + tag, rows.get(0).get("remark"));
    }

    @Test
    public void deleteFeedback() throws Exception {
        jdbc().update("insert into feedback_info (userid, remark, app_type) values (1, ?, 'CAREU')", "反馈" + tag);
        // Finds the id through the remark, which is unique to this test.
        long feedbackId = id("select feedbackid from feedback_info where remark = ?", "反馈" + tag);
        assertTrue(call("/feedbackAct!deleteFeedback.action", "feedbackId", "" + feedbackId).contains("删除成功"));
        assertEquals(0L, id("select count(*) from feedback_info where feedbackid = ?", feedbackId));
    }
}
