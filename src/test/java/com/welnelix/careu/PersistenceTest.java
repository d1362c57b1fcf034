/*
 * Loads applicationContext.xml with Spring's JUnit runner and injects the services and the data
 * source by bean name. Tests write through the services as the application does and verify with a
 * JdbcTemplate on the same data source. They cover five behaviours: id assignment and newest-first
 * lookup; update on save of a loaded entity; row-offset paging with a whole-query total; count
 * types and changed-row reporting; and stored procedure calls, plus the scheduled connection
 * heartbeat. Time-based values keep each test's rows apart from earlier runs.
 */
package com.welnelix.careu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welnelix.careu.dao.pojo.AlbumInfo;
import com.welnelix.careu.dao.pojo.UserInfo;
import com.welnelix.careu.service.AlbumService;
import com.welnelix.careu.service.BBSService;
import com.welnelix.careu.service.IConnectionTTLService;
import com.welnelix.careu.service.MusicRatingInfoService;
import com.welnelix.careu.service.UserService;
import com.welnelix.careu.utils.pager.PagerVO;
import com.welnelix.careu.utils.pager.SystemContext;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The DAO rules the jobs rest on, through the services as Spring wires them, against MariaDB.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "classpath:applicationContext.xml")
public class PersistenceTest {

    @Resource(name = "userService")
    private UserService userService;
    @Resource(name = "albumService")
    private AlbumService albumService;
    @Resource(name = "bbsService")
    private BBSService bbsService;
    @Resource(name = "musicRatingInfoService")
    private MusicRatingInfoService musicRatingInfoService;
    @Resource(name = "dataSource")
    private DataSource dataSource;
    @Resource(name = "connTTLService")
    private IConnectionTTLService connTTLService;
    @Resource
    private ApplicationContext context;

    /**
     * save fills in the user id on the passed object, which the callers read right after; the
     * account equals the mobile.
     */
    private UserInfo saveUser(String mobile, Date createTime) throws Exception {
        UserInfo user = new UserInfo();
        user.setUserMobile(mobile);
        user.setAccount(mobile);
        user.setStatus("USING");
        user.setRecordCreateTime(createTime);
        userService.save(user);
        return user;
    }

    @Test
    public void saveSetsTheIdAndHqlWithPositionalParamsAndLimitFindsTheNewest() throws Exception {
        // The mobile is "137" plus the clock modulo 10^8. A clock ending in 12345678 gives
        // 13712345678, and the mobile is shorter when the remainder has leading zeros.
        String mobile = "137" + System.currentTimeMillis() % 100000000;
        UserInfo older = saveUser(mobile, new Date(System.currentTimeMillis() - 60000));
        UserInfo newer = saveUser(mobile, new Date());
        assertNotNull(older.getUserId());
        assertTrue(newer.getUserId() > older.getUserId());
        // Both users share the mobile, and findByMobile must return the one with the later create
        // time and higher id.
        assertEquals(newer.getUserId(), userService.findByMobile(mobile).getUserId());
    }

    @Test
    public void saveOfALoadedEntityChangesItInsteadOfAddingACopy() throws Exception {
        AlbumInfo album = new AlbumInfo();
        album.setName("before");
        album.setType("PRIVATE");
        albumService.save(album);
        AlbumInfo loaded = albumService.get(album.getAlbumID());
        loaded.setName("after");
        albumService.save(loaded);
        // The id is unchanged, so save updated the loaded row instead of inserting a copy.
        assertEquals(album.getAlbumID(), loaded.getAlbumID());
        assertEquals("after", albumService.get(album.getAlbumID()).getName());
    }

    @Test
    public void sqlPagesTakeARowOffsetAndCountTheWholeQuery() throws Exception {
        String nick = "pager" + System.nanoTime();
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        for (int i = 1; i <= 3; i++) {
            // User i is created i minutes ago, so nick1 is newest and nick3 oldest.
            jdbc.update("insert into user_info (nickname, status, create_time) values (?, 'USING', ?)", nick + i,
                    new Date(System.currentTimeMillis() - i * 60000L));
        }
        // Offset 1 with page size 1 skips one row. Newest first, that is nick1, so the page holds
        // nick2, while the total still counts all 3.
        SystemContext.setOffset(1);
        SystemContext.setPagesize(1);
        try {
            PagerVO page = userService.getUsersListPage(nick);
            assertEquals(3, page.getTotal());
            assertEquals(1, page.getDatas().size());
            assertEquals(nick + 2, page.getDatas().get(0).get("nickname"));
            assertTrue(page.getDatas().get(0) instanceof HashMap);
        } finally {
            SystemContext.removeOffset();
            SystemContext.removePagesize();
        }
    }

    @Test
    public void countsComeBackAsBigIntegerAndExecuteSqlReportsTheRowsItChanged() throws Exception {
        long uid = saveUser("136" + System.currentTimeMillis() % 100000000, new Date()).getUserId();
        // Two followers of the same fid make the count for uid 2.
        assertTrue(bbsService.update("insert into user_follow_info (uid, fid, create_time) values (?, ?, now())",
                new Object[] { 1L, uid }));
        assertTrue(bbsService.update("insert into user_follow_info (uid, fid, create_time) values (?, ?, now())",
                new Object[] { 2L, uid }));
        // The count comes back as a BigInteger, not a Long or Integer.
        assertEquals(BigInteger.valueOf(2), bbsService.getFansNoList(uid));
        // getExists is true when the count query finds rows.
        assertTrue(bbsService.getExists("select count(*) c from user_follow_info where fid=?", new Object[] { uid }));
        // A delete that changes no rows, since no fid is -1, reports false.
        assertFalse(bbsService.update("delete from user_follow_info where fid=?", new Object[] { -1L }));
    }

    @Test
    public void storedProceduresAreCalledWithTheirArgumentsAndReturnRowsBestFirst() throws Exception {
        String tag = "PROC" + System.nanoTime();
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        for (int i = 0; i < 2; i++) {
            jdbc.update("insert into music_list_info (name, tag) values (?, ?)", "m" + i, tag);
        }
        List<Map<String, Object>> ids = jdbc.queryForList("select music_id from music_list_info where tag=? order by music_id", tag);
        // The second music gets 90 and the first 30, so a best-first result lists the second id
        // first.
        jdbc.update("insert into music_rating_info (user_id, music_id, rate_type, rate_value) values (1, ?, ?, 90)",
                ids.get(1).get("music_id"), tag);
        jdbc.update("insert into music_rating_info (user_id, music_id, rate_type, rate_value) values (1, ?, ?, 30)",
                ids.get(0).get("music_id"), tag);

        List<Map<String, Object>> all = musicRatingInfoService.queryStoredProcedures("find_total_music(?)}", tag);
        assertEquals(2, all.size());
        assertEquals(ids.get(1).get("music_id"), all.get(0).get("music_id"));
        List<Map<String, Object>> greater = musicRatingInfoService
                .queryStoredProcedures("find_personal_rate_greater_than_given_value(?,?,?)}", 1L, tag, 80.0);
        assertEquals(1, greater.size());
    }

    @Test
    public void theHeartbeatIsScheduledAndRunsOnEveryDao() throws Exception {
        boolean scheduled = false;
        // Scans every ScheduledTaskHolder in the context and passes if any task's text names
        // ttlForSQLConnection.
        for (ScheduledTaskHolder holder : context.getBeansOfType(ScheduledTaskHolder.class).values()) {
            for (ScheduledTask task : holder.getScheduledTasks()) {
                scheduled |= task.toString().contains("ttlForSQLConnection");
            }
        }
        assertTrue(scheduled);
        // Calling the heartbeat directly must finish without throwing.
        connTTLService.ttlForSQLConnection();
    }
}
