/*
 * Checks the forum, follow, block, activity and file jobs through the Struts actions, seeding
 * users, posts, follows and blocks straight into the database with insert and then checking both
 * the JSON reply and the tables. Helpers build isolated fixtures: user makes a fresh USING
 * account, post tags each post with its sender's id, and userFollowing produces a user with known
 * follow and fan counts. Gson decodes every JSON number as a Double, so ids and counts pass
 * through num before they are compared.
 */
package com.welnelix.careu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnelix.careu.actions.bbs.impl.Upload;
import com.opensymphony.xwork2.ActionProxy;
import com.welnelix.careu.utils.PropUtils;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** The forum jobs through struts.xml against MariaDB. */
@SuppressWarnings("unchecked")
public class ForumJobsTest extends ActionTestSupport {

    /**
     * Account and mobile are the same fresh number and the nickname is "n" plus it; the
     * comment-list test relies on that nickname.
     */
    private long user() {
        String m = newMobile();
        return insert("insert into user_info (account, mobile, password, nickname, status) values (?,?,'pw',?,'USING')", m, m, "n" + m);
    }

    /**
     * The tag "tag" plus the sender id lets a list query by tag find only this user's posts.
     */
    private long post(long sender, String content) {
        return insert("insert into bbsinfo (sender, content, tag) values (?,?,?)", sender, content, "tag" + sender);
    }

    private void follow(long uid, long fid) {
        insert("insert into user_follow_info (uid, fid) values (?,?)", uid, fid);
    }

    private void block(long uid, long blocked) {
        insert("insert into user_blacklist_info (uid, blocked_id, block_type) values (?,?,'BAN_ALL')", uid, blocked);
    }

    private int count(String sql, Object... args) {
        return jdbc().queryForObject(sql, Integer.class, args);
    }

    /**
     * Paged replies put their rows under "datas".
     */
    private static List<Map<String, Object>> rows(Object pager) {
        return (List<Map<String, Object>>) ((Map<String, Object>) pager).get("datas");
    }

    /**
     * Numbers from Gson are Double, so values are read through Number and cast to long when
     * matched against ids.
     */
    private static double num(Object o) {
        return ((Number) o).doubleValue();
    }

    @Test
    public void publishStoresPost() throws Exception {
        long a = user();
        loginAs(a);
        // A logged-in user's post is stored with its content, location and tag.
        Map<String, Object> r = json("/BBSPublish.action", "content", "hello " + a, "location", "Paris", "tag", "t" + a);
        assertEquals("1", r.get("http_status"));
        assertEquals(1, count("select count(*) from bbsinfo where sender=? and content=? and location='Paris' and tag=?", a, "hello " + a, "t" + a));
    }

    @Test
    public void editChangesPost() throws Exception {
        long a = user();
        long id = post(a, "old");
        loginAs(a);
        // Edit reports success in "status" rather than http_status.
        Map<String, Object> r = json("/BBSPublish!edit.action", "bbsID", "" + id, "content", "new", "extraContent", "x");
        assertEquals(true, r.get("status"));
        assertEquals("new", jdbc().queryForObject("select content from bbsinfo where autoid=?", String.class, id));
    }

    @Test
    public void listShowsPostsAndHidesBlockedUsers() throws Exception {
        long a = user(), b = user();
        long id = post(b, "by b");
        loginAs(a);
        // Listing by the author's tag must return exactly b's one post.
        Map<String, Object> r = json("/BBSGetList.action", "num", "10", "tag", "tag" + b);
        List<Map<String, Object>> list = (List<Map<String, Object>>) r.get("datastr");
        assertEquals(1, list.size());
        assertEquals(id, (long) num(list.get(0).get("autoid")));
        block(a, b);
        // After a blocks b, the same list request returns errorcode "2".
        assertEquals("2", json("/BBSGetList.action", "num", "10", "tag", "tag" + b).get("errorcode"));
    }

    @Test
    public void detailShowsOnePost() throws Exception {
        long a = user();
        long id = post(a, "detail");
        // A praise by the viewer on this post makes the detail report isPra 1 and pranum 1.
        insert("insert into bbspraise (userid, bbsid) values (?,?)", a, id);
        loginAs(a);
        Map<String, Object> d = (Map<String, Object>) json("/BBSGetInfo!getBBSDetail.action", "bbsID", "" + id).get("datastr");
        assertEquals("detail", d.get("content"));
        assertEquals(1.0, num(d.get("isPra")), 0);
        assertEquals(1.0, num(d.get("pranum")), 0);
    }

    @Test
    public void deleteRemovesOwnPostOnly() throws Exception {
        long a = user(), b = user();
        long mine = post(a, "mine"), theirs = post(b, "theirs");
        loginAs(a);
        // errorcode "0" deletes the caller's own post and "2" refuses another user's; the counts
        // confirm only the first row is gone.
        assertEquals("0", json("/BBSDelete.action", "bbsid", "" + mine).get("errorcode"));
        assertEquals("2", json("/BBSDelete.action", "bbsid", "" + theirs).get("errorcode"));
        assertEquals(0, count("select count(*) from bbsinfo where autoid=?", mine));
        assertEquals(1, count("select count(*) from bbsinfo where autoid=?", theirs));
    }

    @Test
    public void deleteBBSRemovesPostWithCommentsMessagesAndPraise() throws Exception {
        long a = user();
        long id = post(a, "doomed");
        // A comment, its message and a praise are all tied to the post, so deleteBBS must remove
        // rows from four tables; the summed count must be 0.
        long c = insert("insert into bbscomment (bbsid, userid, content) values (?,?,'c')", id, a);
        insert("insert into bbs_comment_message (comment_id, bbs_id, status) values (?,?,'UNREAD')", c, id);
        insert("insert into bbspraise (userid, bbsid) values (?,?)", a, id);
        loginAs(a);
        assertEquals(true, json("/bbsAction!deleteBBS.action", "bbsID", "" + id).get("status"));
        assertEquals(0, count("select (select count(*) from bbsinfo where autoid=?) + (select count(*) from bbscomment where bbsid=?)"
                + " + (select count(*) from bbs_comment_message where bbs_id=?) + (select count(*) from bbspraise where bbsid=?)", id, id, id, id));
    }

    @Test
    public void praiseToggles() throws Exception {
        long a = user();
        long id = post(a, "praise me");
        loginAs(a);
        // The same request adds a praise and then removes it, told apart by the reply message.
        assertEquals("点赞成功", json("/BBSPraise.action", "bbsid", "" + id).get("message"));
        assertEquals(1, count("select count(*) from bbspraise where bbsid=? and userid=?", id, a));
        assertEquals("删除点赞成功", json("/BBSPraise.action", "bbsid", "" + id).get("message"));
        assertEquals(0, count("select count(*) from bbspraise where bbsid=?", id));
    }

    @Test
    public void praiseListShowsWhoPraised() throws Exception {
        long a = user(), b = user();
        long id = post(a, "p");
        insert("insert into bbspraise (userid, bbsid) values (?,?)", b, id);
        // b's praise on a's post must appear as the only entry, with userid b.
        List<Map<String, Object>> list = (List<Map<String, Object>>) json("/BBSGetPraList.action", "bbsid", "" + id, "num", "10").get("datastr");
        assertEquals(1, list.size());
        assertEquals(b, (long) num(list.get(0).get("userid")));
    }

    @Test
    public void commentStoresCommentAndUnreadMessage() throws Exception {
        long a = user(), b = user();
        long id = post(a, "talk");
        loginAs(b);
        // b comments on a's post; the join requires a comment with that content and an UNREAD
        // message for it.
        Map<String, Object> r = json("/BBSComment.action", "bbsid", "" + id, "content", "nice", "bbsSenderID", "" + a);
        assertEquals("0", r.get("errorcode"));
        assertEquals(1, count("select count(*) from bbscomment c join bbs_comment_message m on m.comment_id=c.autoid"
                + " where c.bbsid=? and c.userid=? and c.content='nice' and m.bbs_id=? and m.status='UNREAD'", id, b, id));
    }

    @Test
    public void commentListShowsComments() throws Exception {
        long a = user();
        long id = post(a, "c");
        insert("insert into bbscomment (bbsid, userid, content) values (?,?,'first')", id, a);
        List<Map<String, Object>> list = (List<Map<String, Object>>) json("/BBSGetComList.action", "bbsid", "" + id, "num", "10").get("datastr");
        assertEquals(1, list.size());
        assertEquals("first", list.get(0).get("content"));
        // The commenter's nickname comes from user_info, here "n" plus the mobile set by user().
        assertEquals("n" + jdbc().queryForObject("select mobile from user_info where uid=?", String.class, a), list.get(0).get("nickname"));
    }

    @Test
    public void commentMessagesListAndMarkRead() throws Exception {
        long a = user(), b = user();
        long id = post(a, "m");
        long c = insert("insert into bbscomment (bbsid, userid, content) values (?,?,'hi')", id, b);
        long m = insert("insert into bbs_comment_message (comment_id, bbs_id, status) values (?,?,'UNREAD')", c, id);
        loginAs(a);
        // The data array holds a pager of messages first and then a map with the unread total.
        List<Object> data = (List<Object>) json("/BBSComment!getCommentMessageList.action").get("data");
        assertEquals("hi", rows(data.get(0)).get(0).get("commentContent"));
        assertEquals(1.0, num(((Map<String, Object>) data.get(1)).get("unreadMessageTotalCount")), 0);
        // Marking a message sets its status to READ.
        assertEquals("1", json("/BBSComment!markComment.action", "messageID", "" + m).get("http_status"));
        assertEquals("READ", jdbc().queryForObject("select status from bbs_comment_message where message_id=?", String.class, m));
    }

    @Test
    public void followUserToggles() throws Exception {
        long a = user(), b = user();
        loginAs(a);
        // Calling followUser twice adds and then removes the same follow row.
        json("/bbsAction!followUser.action", "followID", "" + b);
        assertEquals(1, count("select count(*) from user_follow_info where uid=? and fid=?", a, b));
        json("/bbsAction!followUser.action", "followID", "" + b);
        assertEquals(0, count("select count(*) from user_follow_info where uid=? and fid=?", a, b));
    }

    @Test
    public void blockUserTogglesAndDropsFollow() throws Exception {
        long a = user(), b = user();
        follow(a, b);
        loginAs(a);
        // Blocking adds a BAN_ALL row and removes a's follow of b; a second call removes the block
        // again.
        json("/bbsAction!blockUser.action", "blockUserID", "" + b);
        assertEquals(1, count("select count(*) from user_blacklist_info where uid=? and blocked_id=? and block_type='BAN_ALL'", a, b));
        assertEquals(0, count("select count(*) from user_follow_info where uid=?", a));
        json("/bbsAction!blockUser.action", "blockUserID", "" + b);
        assertEquals(0, count("select count(*) from user_blacklist_info where uid=?", a));
    }

    @Test
    public void unBlockUserRemovesBlockOrFails() throws Exception {
        long a = user(), b = user();
        block(a, b);
        loginAs(a);
        // The first unblock succeeds; with no block left the second gives http_status "0".
        assertEquals(true, json("/bbsAction!unBlockUser.action", "blockUserID", "" + b).get("status"));
        assertEquals(0, count("select count(*) from user_blacklist_info where uid=?", a));
        assertEquals("0", json("/bbsAction!unBlockUser.action", "blockUserID", "" + b).get("http_status"));
    }

    @Test
    public void checkBlockListAndCanSendMessage() throws Exception {
        long a = user(), b = user();
        block(a, b);
        loginAs(a);
        // a blocked b, so checking b from a is true, while b checking a is false.
        assertEquals(true, json("/bbsAction!checkBlockList.action", "blockUserID", "" + b).get("isBlocked"));
        loginAs(b);
        assertEquals(false, json("/bbsAction!checkBlockList.action", "blockUserID", "" + a).get("isBlocked"));
        // From b's side canSendMessage to a still reports blocked, because a blocked b.
        assertEquals(true, json("/bbsAction!canSendMessage.action", "blockUserID", "" + a).get("isBlocked"));
    }

    /** A user who follows target and has the given number of fans. */
    private long userFollowing(long target, int fans) {
        // b follows target once and gets `fans` new followers, so followsNO is 1 and fansNO equals
        // fans.
        long b = user();
        follow(b, target);
        for (int i = 0; i < fans; i++) {
            follow(user(), b);
        }
        return b;
    }

    /**
     * Expects the counts of a user built by userFollowing with two fans: two fans and one follow.
     */
    private static void assertCounts(long uid, Map<String, Object> row) {
        assertEquals(uid, (long) num(row.get("uid")));
        assertEquals(2.0, num(row.get("fansNO")), 0);
        assertEquals(1.0, num(row.get("followsNO")), 0);
    }

    @Test
    public void blockListShowsBlockedUsersWithCounts() throws Exception {
        // b follows a new user and has two fans, giving the 2 and 1 that assertCounts expects.
        long a = user(), b = userFollowing(user(), 2);
        block(a, b);
        loginAs(a);
        assertCounts(b, rows(json("/bbsAction!blockList.action").get("data")).get(0));
    }

    @Test
    public void fansListShowsFollowersWithCounts() throws Exception {
        // b follows a and has two fans, so a's fan list holds only b with counts 2 and 1.
        long a = user(), b = userFollowing(a, 2);
        List<Map<String, Object>> fans = rows(json("/bbsAction!getFansList.action", "userID", "" + a).get("data"));
        assertEquals(1, fans.size());
        assertCounts(b, fans.get(0));
    }

    @Test
    public void followListShowsFollowedUsersWithCounts() throws Exception {
        // b starts with one fan; a following b raises it to two, again matching assertCounts.
        long a = user(), b = userFollowing(user(), 1);
        follow(a, b);
        List<Map<String, Object>> follows = rows(json("/bbsAction!getFollowList.action", "userID", "" + a).get("data"));
        assertEquals(1, follows.size());
        assertCounts(b, follows.get(0));
    }

    @Test
    public void followedUsersPostListsPostsOfFollowedUsers() throws Exception {
        long a = user(), b = user();
        follow(a, b);
        post(b, "followed post");
        // A post by a user a does not follow must be left out.
        post(user(), "other post");
        List<Map<String, Object>> posts = rows(json("/bbsAction!getFollowedUsersPost.action", "userID", "" + a).get("data"));
        assertEquals(1, posts.size());
        assertEquals("followed post", posts.get(0).get("content"));
    }

    @Test
    public void userOwnPostListsUsersPosts() throws Exception {
        long b = user();
        post(b, "own");
        List<Map<String, Object>> posts = rows(json("/bbsUserPageAction!getUserOwnPost.action", "userID", "" + b).get("data"));
        assertEquals(1, posts.size());
        assertEquals("own", posts.get(0).get("content"));
    }

    @Test
    public void userPageShowsCountsAndFollowStatusOrBriefWhenBlocked() throws Exception {
        // b follows one user and has one fan; a's follow makes two fans, and a sees FOLLOWING.
        long a = user(), b = userFollowing(user(), 1);
        follow(a, b);
        loginAs(a);
        Map<String, Object> page = ((List<Map<String, Object>>) json("/bbsUserPageAction!getUserPage.action", "userID", "" + b).get("data")).get(0);
        assertEquals(2.0, num(page.get("fansNo")), 0);
        assertEquals(1.0, num(page.get("followNo")), 0);
        assertEquals("FOLLOWING", page.get("followStatus"));
        // Once a has blocked b, the page keeps the uid but drops the counts.
        block(a, b);
        page = ((List<Map<String, Object>>) json("/bbsUserPageAction!getUserPage.action", "userID", "" + b).get("data")).get(0);
        assertEquals(b, (long) num(page.get("uid")));
        assertFalse(page.containsKey("fansNo"));
    }

    @Test
    public void activityListAndInfo() throws Exception {
        String subject = "act" + newMobile();
        // A subject built from a fresh number lets the search by sk return only this activity.
        long id = insert("insert into actinfo (subject, content) values (?, 'come')", subject);
        List<Map<String, Object>> list = (List<Map<String, Object>>) json("/ACTGetList.action", "sk", subject, "num", "10").get("datastr");
        assertEquals(1, list.size());
        assertEquals(id, (long) num(list.get(0).get("autoid")));
        Map<String, Object> act = (Map<String, Object>) json("/ACTGetInfo.action", "actid", "" + id).get("datastr");
        assertEquals(subject, act.get("subject"));
    }

    @Test
    public void uploadStoresFileServedByBbsdownload() throws Exception {
        long a = user();
        File f = File.createTempFile("forum", ".txt");
        Files.write(f.toPath(), "forum upload".getBytes("UTF-8"));
        // A new request and response without call, because the upload file is set on the action
        // object directly.
        request = new MockHttpServletRequest(servletContext);
        response = new MockHttpServletResponse();
        ActionProxy proxy = getActionProxy("/Upload.action");
        // Login has to follow getActionProxy so the user lands in the session the action will see.
        loginAs(a); // getActionProxy gives the request a new session
        Upload upload = (Upload) proxy.getAction();
        upload.setFn(f);
        upload.setFnFileName("note.txt");
        upload.setFnContentType("text/plain");
        proxy.execute();
        Map<String, Object> r = new Gson().fromJson(response.getContentAsString(), Map.class);
        String url = (String) ((List<Object>) r.get("datastr")).get(0);
        // The id is whatever follows the first "=" in the returned URL.
        long id = Long.parseLong(url.substring(url.indexOf('=') + 1));
        assertTrue(url.startsWith("http://127.0.0.1:8080/resourceAction!bbsdownload.action?ures_id="));
        // The resource row records the uploader, the bbs directory and the original file name.
        assertEquals(1, count("select count(*) from res_info where ures_id=? and creator_id=? and relative_dir='bbs' and resource_origin_name='note.txt'", id, a));
        // Cuts "/resourceAction!bbsdownload.action" out of the URL and calls it with the same id.
        assertEquals("forum upload", call(url.substring(url.indexOf("/resourceAction"), url.indexOf('?')), "ures_id", "" + id));
    }

    /** Whether this process holds the file open. */
    private static boolean isOpen(File f) throws Exception {
        // Each entry of /proc/self/fd links to the file a descriptor points at; the target is
        // compared with f's path, so f must be canonical for a match.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).equals(f.toPath())) {
                    return true;
                }
            } catch (java.io.IOException gone) {
                // the directory's own descriptor
            }
        }
        return false;
    }

    @Test
    public void downloadsCloseTheFileWhenTheClientGoesAway() throws Exception {
        // A uniquely named file under the upload root's bbs directory, canonical so isOpen can
        // match it.
        File f = new File(PropUtils.get("dir_upload_root") + "/bbs", "gone" + newMobile() + ".txt").getCanonicalFile();
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), "bytes".getBytes("UTF-8"));
        // A res_info row pointing at that file, so both download actions can find it by id.
        long id = insert("insert into res_info (resource_real_name, relative_dir, content_type) values (?,'bbs','text/plain')", f.getName());
        for (String job : new String[] {"download", "bbsdownload"}) {
            request = new MockHttpServletRequest(servletContext);
            request.setParameter("ures_id", "" + id);
            // Every write to this response fails as it would after the client has disconnected;
            // the file must still be closed.
            response = new MockHttpServletResponse() {
                @Override
                public ServletOutputStream getOutputStream() {
                    return new ServletOutputStream() {
                        public void write(int b) throws java.io.IOException {
                            throw new java.io.IOException("client went away");
                        }
                        public boolean isReady() {
                            return true;
                        }
                        public void setWriteListener(WriteListener l) {
                        }
                    };
                }
            };
            // Runs the action with the failing response; any exception from the failed write is
            // handled inside the action, since this call does not expect one.
            getActionProxy("/resourceAction!" + job + ".action").execute();
            assertFalse(job, isOpen(f));
        }
    }

    @Test
    public void refusedPostsCommentsAndDeletes() throws Exception {
        long a = user(), b = user();
        loginAs(a);
        // empty content
        assertEquals("4", json("/BBSPublish.action", "content", "<p> </p>").get("errorcode"));
        assertEquals(0, count("select count(*) from bbsinfo where sender=?", a));
        long id = post(a, "guarded");
        // duplicate comment
        assertEquals("0", json("/BBSComment.action", "bbsid", "" + id, "content", "same", "bbsSenderID", "" + a).get("errorcode"));
        // The first comment succeeds and an identical second one gives errorcode "1".
        assertEquals("1", json("/BBSComment.action", "bbsid", "" + id, "content", "same", "bbsSenderID", "" + a).get("errorcode"));
        // a comment from a user the author blocked
        block(a, b);
        loginAs(b);
        // Comments from a user blocked by the author are refused with "3", whether or not
        // bbsSenderID is given.
        assertEquals("3", json("/BBSComment.action", "bbsid", "" + id, "content", "let me", "bbsSenderID", "" + a).get("errorcode"));
        assertEquals("3", json("/BBSComment.action", "bbsid", "" + id, "content", "let me").get("errorcode"));
        // editing or deleting another user's post
        assertEquals("2", json("/BBSPublish!edit.action", "bbsID", "" + id, "content", "mine now").get("errorcode"));
        assertEquals(false, json("/bbsAction!deleteBBS.action", "bbsID", "" + id).get("status"));
        // The refused edit and delete left the post content as it was, and only the first comment
        // exists.
        assertEquals("guarded", jdbc().queryForObject("select content from bbsinfo where autoid=?", String.class, id));
        assertEquals(1, count("select count(*) from bbscomment where bbsid=?", id));
        // deleting a missing post
        jdbc().update("delete from bbsinfo where autoid=?", id);
        // Deleting a post that no longer exists returns http_status 9, compared as a double.
        assertEquals(9.0, num(json("/bbsAction!deleteBBS.action", "bbsID", "" + id).get("http_status")), 0);
    }
}
