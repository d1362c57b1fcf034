/*
 * Drives the music action endpoints through the json helper and checks both the JSON replies and
 * the rows or Redis keys they leave behind. Each test seeds its own rows with the fixture helpers
 * and marks names with the per-instance string u, so assertions can pick those rows out from other
 * data. The page, rows and column helpers unpack reply maps, and ok or fails check the status
 * fields. Tests on the intelligent endpoints clear the Redis list keys and rerun the rating
 * service's startup listener first, so the lists hold the rows just inserted; ratings and
 * favourites need a session user, which login creates.
 */
package com.welnelix.careu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.welnelix.careu.dao.pojo.MusicInfo;
import com.welnelix.careu.utils.PropUtils;
import com.welnelix.careu.utils.parser.RedisObjectParser;

import org.junit.Test;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Music jobs: albums, private albums, ratings, favourites and recommended lists.
 */
public class MusicJobsTest extends ActionTestSupport {

    /**
     * JUnit 4 builds a new instance for each test method, so every test gets its own value, used
     * as an account, album or track name and, through its last ten characters, as a rate tag.
     */
    private final String u = "mu" + System.nanoTime();

    // ---------------------------------------------------------------- fixtures

    private long album(String name, String type, Long categoryID) {
        // Returns the generated album_id; categoryID may be null for an album in no category.
        return insert("INSERT INTO album_info(name,type,category_id) VALUES(?,?,?)", name, type, categoryID);
    }

    /**
     * Stores a track with a fixed singer and duration and a remote URL built from its name;
     * albumID may be null for a track in no album. The returned id is what replies report as
     * music_id or musicID.
     */
    private long music(String name, String tag, Long albumID) {
        return insert("INSERT INTO music_list_info(album_id,name,remote_url,singer,tag,duration) VALUES(?,?,?,?,?,?)",
                albumID, name, "http://127.0.0.1:8884/" + name, "s", tag, "3:00");
    }

    /**
     * Each call adds a new active user and makes it the session user. Calling it twice, as some
     * tests do, leaves the second user logged in while the first keeps its rows.
     */
    private long login() {
        long uid = insert("INSERT INTO user_info(account,mobile,status) VALUES(?,?,'USING')", u, newMobile());
        loginAs(uid);
        return uid;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> page(Map<String, Object> r) {
        // Reaches data.page in a reply; a missing or non-map data fails the test with an exception
        // instead of an assertion message.
        return (Map<String, Object>) ((Map<String, Object>) r.get("data")).get("page");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Object list) {
        return (List<Map<String, Object>>) list;
    }

    /**
     * Keeps row order and nulls, so tests can compare id lists by position, as in the [m1, m2]
     * check for getAlbumMusicList.
     */
    private static List<Object> column(Object list, String key) {
        List<Object> values = new ArrayList<>();
        for (Map<String, Object> row : rows(list)) {
            values.add(row.get(key));
        }
        return values;
    }

    /**
     * Passes only when http_status is the string "1" and status is Boolean true; the reply is
     * printed if the first check fails.
     */
    private static void ok(Map<String, Object> r) {
        assertEquals(r.toString(), "1", r.get("http_status"));
        assertEquals(true, r.get("status"));
    }

    /**
     * An empty msgPart matches any message, even a missing one read as "null", so favouriteErrors
     * checks only that status is false.
     */
    private static void fails(Map<String, Object> r, String msgPart) {
        assertEquals(r.toString(), false, r.get("status"));
        assertTrue(r.toString(), String.valueOf(r.get("http_msg")).contains(msgPart));
    }

    /**
     * Lets ids be compared with equals against parsed replies: id 42 becomes 42.0, which a Long 42
     * would never equal.
     */
    private static double id(long v) {
        return (double) v; // Gson reads JSON numbers as Double
    }

    @SuppressWarnings("unchecked")
    private RedisTemplate<Object, Object> redis() {
        // Looks the bean up by name on each call instead of keeping it in a field.
        return (RedisTemplate<Object, Object>) applicationContext.getBean("redisTemplate");
    }

    /**
     * Every list and cursor key the Redis tests read. Deleting them all stops a list built by
     * another test from hiding whether new rows were loaded. The play counter key is not here and
     * is handled inside getRecommendedList.
     */
    private static final List<String> LIST_KEYS = Arrays.asList("RAW_MUSICLIST:SLEEP:1", "RAW_MUSICLIST:RELAX:1",
            "RAW_MUSICLIST_KUWO:SLEEP:1", "RAW_MUSICLIST_KUWO:RELAX:1", "RAW_MUSICLIST_CURSOR:SLEEP:1",
            "RECOMMEND_MUSICLIST_CURSOR:SLEEP:1", "RAW_MUSICLIST_CURSOR_KUWO:RELAX:1");

    /** Empties the Redis lists, then reloads them the way the application does at its start. */
    @SuppressWarnings("unchecked")
    private void reloadRedisLists() {
        // The delete must come first, so the reload starts from empty keys; the rating service
        // bean is then driven directly as a ContextRefreshedEvent listener with a fresh event on
        // the same context.
        redis().delete(new ArrayList<Object>(LIST_KEYS));
        ((ApplicationListener<ContextRefreshedEvent>) applicationContext.getBean("musicRatingInfoService"))
                .onApplicationEvent(new ContextRefreshedEvent(applicationContext));
    }

    // ---------------------------------------------------------------- albums

    @Test
    public void getAlbumList() throws Exception {
        // The album list takes no paging, so the new album must appear in data itself.
        album(u, "PUBLIC", null);
        Map<String, Object> r = json("/albumAction!getAlbumList.action");
        ok(r);
        assertTrue(column(r.get("data"), "name").contains(u));
    }

    @Test
    public void getPublicAlbumList() throws Exception {
        long pub = album(u + "pub", "PUBLIC", null);
        long priv = album(u + "priv", "PRIVATE", null);
        // A page size of 1000 puts the new albums on page one next to existing rows; the private
        // one must be filtered out.
        Map<String, Object> r = json("/musicAction!getPublicAlbumList.action", "appPageNo", "1", "appPageSize", "1000");
        ok(r);
        List<Object> ids = column(page(r).get("datas"), "albumID");
        assertTrue(ids.contains(id(pub)));
        assertFalse(ids.contains(id(priv)));
    }

    @Test
    public void getAlbumMusicList() throws Exception {
        long a = album(u, "PUBLIC", null);
        long m1 = music(u + "a", "SLEEP", a);
        long m2 = music(u + "b", "RELAX", a);
        Map<String, Object> r = json("/musicAction!getAlbumMusicList.action", "albumID", "" + a);
        ok(r);
        // Expects insertion order, m1 then m2, and both tags, so the album list is not filtered by
        // tag.
        assertEquals(Arrays.asList(id(m1), id(m2)), column(r.get("data"), "music_id"));
    }

    @Test
    public void getAlbumDetail() throws Exception {
        long pub = album(u + "pub", "PUBLIC", null);
        long m1 = music(u + "a", "SLEEP", pub);
        long m2 = music(u + "b", "SLEEP", null);
        long priv = album(u + "priv", "PRIVATE", null);
        // Private albums reach tracks only through the mapping table; m2 has a null album_id and
        // belongs to priv only through this row.
        jdbc().update("INSERT INTO private_album_mapping_to_music(private_album_id,music_id) VALUES(?,?)", priv, m2);

        Map<String, Object> r = json("/musicAction!getAlbumDetail.action", "albumID", "" + pub, "type", "PUBLIC");
        ok(r);
        // Only m1 is expected for the public album, since m2's album_id is null.
        assertEquals(Arrays.asList(id(m1)), column(page(r).get("datas"), "musicID"));
        r = json("/musicAction!getAlbumDetail.action", "albumID", "" + priv, "type", "PRIVATE");
        ok(r);
        assertEquals(Arrays.asList(id(m2)), column(page(r).get("datas"), "musicID"));
        // For a private album each row carries the album's own name.
        assertEquals(u + "priv", rows(page(r).get("datas")).get(0).get("albumName"));
    }

    @Test
    public void getCategoryMusicListIsCached() throws Exception {
        long cat = insert("INSERT INTO category_info(category_name) VALUES(?)", u);
        long a = album(u, "PUBLIC", cat);
        long m1 = music(u + "a", "SLEEP", a);
        Map<String, Object> r = json("/musicAction!getCategoryMusicList.action", "categoryID", "" + cat);
        ok(r);
        assertEquals(Arrays.asList(id(m1)), column(page(r).get("datas"), "musicID"));

        music(u + "b", "SLEEP", a); // the second call answers from Ehcache
        // The whole reply map must equal the first, so the track inserted after the first call
        // must not appear.
        assertEquals(r, json("/musicAction!getCategoryMusicList.action", "categoryID", "" + cat));
    }

    @Test
    public void allMusicListIsCached() throws Exception {
        long m1 = music(u, "SLEEP", null);
        String size = "" + (1000 + System.nanoTime() % 1000); // a page size no other call has cached
        Map<String, Object> r = json("/musicAction!allMusicList.action", "appPageNo", "1", "appPageSize", size);
        ok(r);
        assertTrue(column(page(r).get("datas"), "musicID").contains(id(m1)));

        music(u + "b", "SLEEP", null);
        // The same unique page size repeats the same request, so this reply must come from the
        // cache as well.
        assertEquals(r, json("/musicAction!allMusicList.action", "appPageNo", "1", "appPageSize", size));
    }

    // ---------------------------------------------------------------- private albums

    @Test
    public void createPrivateAlbum() throws Exception {
        long m1 = music(u + "a", "SLEEP", null);
        long m2 = music(u + "b", "SLEEP", null);
        // The duplicate m1 in the semicolon list must yield one mapping row, as the check below
        // expects.
        Map<String, Object> r = json("/musicAction!createPrivateAlbum.action", "name", u, "creatorID", "7007",
                "selectedMusicIDs", m1 + ";" + m2 + ";" + m1);
        ok(r);
        // The reply's data is the new album's id.
        long albumID = ((Number) r.get("data")).longValue();
        Map<String, Object> row = jdbc().queryForMap("SELECT * FROM album_info WHERE album_id=?", albumID);
        assertEquals(u, row.get("name"));
        assertEquals("PRIVATE", row.get("type"));
        // The creator comes from the creatorID parameter; no session user exists in this test.
        assertEquals(7007, ((Number) row.get("creator_id")).intValue());
        // Ordering by music_id gives [m1, m2] because m1 was inserted first.
        assertEquals(Arrays.asList((int) m1, (int) m2), jdbc().queryForList(
                "SELECT music_id FROM private_album_mapping_to_music WHERE private_album_id=? ORDER BY music_id",
                Integer.class, albumID));
    }

    @Test
    public void modifyPrivateAlbumChangesTheSameRow() throws Exception {
        long m1 = music(u + "a", "SLEEP", null);
        long m2 = music(u + "b", "SLEEP", null);
        // A creator id that the count below can isolate from other rows.
        long creator = System.nanoTime() % 1000000000;
        long a = insert("INSERT INTO album_info(name,type,creator_id) VALUES(?,'PRIVATE',?)", u, creator);
        jdbc().update("INSERT INTO private_album_mapping_to_music(private_album_id,music_id) VALUES(?,?)", a, m1);

        ok(json("/musicAction!modifyPrivateAlbum.action", "albumID", "" + a, "name", u + "x", "selectedMusicIDs", "" + m2));
        assertEquals(u + "x", jdbc().queryForObject("SELECT name FROM album_info WHERE album_id=?", String.class, a));
        // A count of one shows album a was updated in place and not copied into a second album for
        // this creator.
        assertEquals(Integer.valueOf(1), jdbc().queryForObject(
                "SELECT COUNT(*) FROM album_info WHERE creator_id=?", Integer.class, creator));
        // The mapping is replaced, not merged: m1 is gone and only m2 remains.
        assertEquals(Arrays.asList((int) m2), jdbc().queryForList(
                "SELECT music_id FROM private_album_mapping_to_music WHERE private_album_id=?", Integer.class, a));
    }

    @Test
    public void delPrivateAlbum() throws Exception {
        long a = album(u, "PRIVATE", null);
        // Music id 1 only fills the column; the mapping row must be removed along with the album.
        jdbc().update("INSERT INTO private_album_mapping_to_music(private_album_id,music_id) VALUES(?,?)", a, 1);
        ok(json("/musicAction!delPrivateAlbum.action", "albumID", "" + a));
        // The sum is zero only when both the album row and its mapping row are gone.
        assertEquals(Integer.valueOf(0), jdbc().queryForObject(
                "SELECT (SELECT COUNT(*) FROM album_info WHERE album_id=?)"
                        + " + (SELECT COUNT(*) FROM private_album_mapping_to_music WHERE private_album_id=?)",
                Integer.class, a, a));
    }

    @Test
    public void getUserPrivateAlbumList() throws Exception {
        long creator = System.nanoTime() % 1000000000;
        long a = insert("INSERT INTO album_info(name,type,creator_id) VALUES(?,'PRIVATE',?)", u, creator);
        // Two mapping rows go in with one statement, so the album should report musicNOs 2.0.
        jdbc().update("INSERT INTO private_album_mapping_to_music(private_album_id,music_id) VALUES(?,1),(?,2)", a, a);
        Map<String, Object> r = json("/musicAction!getUserPrivateAlbumList.action", "creatorID", "" + creator);
        ok(r);
        // One album for this creator, read back as a Double.
        assertEquals(1.0, page(r).get("total"));
        Map<String, Object> row = rows(page(r).get("datas")).get(0);
        assertEquals(id(a), row.get("albumID"));
        assertEquals(2.0, row.get("musicNOs"));
    }

    @Test
    public void getPrivateAlbumList() throws Exception {
        long priv = album(u + "priv", "PRIVATE", null);
        long pub = album(u + "pub", "PUBLIC", null);
        Map<String, Object> r = json("/musicAction!getPrivateAlbumList.action", "appPageNo", "1", "appPageSize", "1000");
        ok(r);
        List<Object> ids = column(page(r).get("datas"), "albumID");
        assertTrue(ids.contains(id(priv)));
        assertFalse(ids.contains(id(pub)));
    }

    @Test
    public void albumErrors() throws Exception {
        // Each call leaves one required field empty and expects the given message fragment.
        fails(json("/musicAction!createPrivateAlbum.action", "name", "", "creatorID", "1", "selectedMusicIDs", "1"),
                "参数不能为空");
        fails(json("/musicAction!createPrivateAlbum.action", "name", u, "creatorID", "1", "selectedMusicIDs", ""),
                "参数不能为空");
        fails(json("/musicAction!modifyPrivateAlbum.action", "albumID", "1", "name", ""), "参数不能为空");
        fails(json("/musicAction!getAlbumDetail.action", "albumID", "1", "type", ""), "专辑ID或专辑类型不能为空");
        // A categoryID of 0 is treated as missing, the same as an empty value.
        fails(json("/musicAction!getCategoryMusicList.action", "categoryID", "0"), "分类ID不能为空");
        // Only the second call used the name u, so zero rows shows it was rejected before any
        // album was stored.
        assertEquals(Integer.valueOf(0), jdbc().queryForObject(
                "SELECT COUNT(*) FROM album_info WHERE name=?", Integer.class, u));
    }

    // ---------------------------------------------------------------- recommended play list (stored procedures)

    @Test
    public void getDefaultRecommendedList() throws Exception {
        // A tag no other rows share: for u = "mu1234567890123" the last ten characters are
        // "4567890123", giving tag "mu4567890123".
        String tag = u.substring(0, 2) + u.substring(u.length() - 10);
        long m1 = music(u + "a", tag, null);
        long m2 = music(u + "b", tag, null);
        // Only m1 is rated; both m1 and m2 are still expected, so unrated tracks of the tag are
        // returned too.
        jdbc().update("INSERT INTO music_rating_info(user_id,music_id,rate_type,rate_value) VALUES(1,?,?,90)", m1, tag);
        Map<String, Object> r = json("/musicAction!getDefaultRecommendedList.action", "rateType", tag);
        ok(r);
        List<Object> ids = column(r.get("data"), "music_id");
        // Exactly two rows, so neither track appears twice.
        assertEquals(2, ids.size());
        assertTrue(ids.containsAll(Arrays.asList(id(m1), id(m2))));
    }

    @Test
    public void getDefaultRecommendedListShowsNoFavouriteOfOtherUsers() throws Exception {
        String tag = "f" + u.substring(u.length() - 10);
        long m1 = music(u, tag, null);
        // Two users each favourite m1; the reply must still hold m1 once, without a favoriteID.
        favourite(login(), m1, tag);
        favourite(login(), m1, tag);
        Map<String, Object> r = json("/musicAction!getDefaultRecommendedList.action", "rateType", tag);
        ok(r);
        assertEquals(1, rows(r.get("data")).size());
        assertNull(rows(r.get("data")).get(0).get("favoriteID"));
    }

    @Test
    public void recommendedListErrors() throws Exception {
        fails(json("/musicAction!getDefaultRecommendedList.action", "rateType", ""), "参数不能为空");
        // A tag that no track uses still answers ok.
        Map<String, Object> r = json("/musicAction!getDefaultRecommendedList.action", "rateType", u);
        ok(r);
        assertNull(r.get("data")); // an unknown rate type has no music

        // With every list key deleted and no reload, each intelligent endpoint must report an
        // empty list instead of rebuilding it.
        redis().delete(new ArrayList<Object>(LIST_KEYS));
        fails(json("/musicIntelligentAction!getRecommendedList.action", "rateType", "SLEEP"), "音乐列表为空");
        fails(json("/musicIntelligentAction!getMusicList.action", "rateType", "SLEEP"), "音乐列表为空");
        fails(json("/musicIntelligentAction!getRecommendedListAnd.action", "rateType", "RELAX"), "音乐列表为空");
        // An unknown rate type gets the same empty-list message as a deleted list.
        fails(json("/musicIntelligentAction!getRecommendedList.action", "rateType", u), "音乐列表为空");
        // An empty rateType fails its parameter check before any list is read.
        fails(json("/musicIntelligentAction!getRecommendedList.action", "rateType", ""), "参数不能为空");

        music(u, "SLEEP", null);
        reloadRedisLists();
        // Once a SLEEP list exists, an unknown listType reaches the type check and gets the
        // mismatch message.
        fails(json("/musicIntelligentAction!getRecommendedList.action", "rateType", "SLEEP", "listType", "X"),
                "请求类型无法匹配");
    }

    // ---------------------------------------------------------------- Redis lists

    @Test
    public void getMusicList() throws Exception {
        music(u, "SLEEP", null);
        reloadRedisLists();
        Map<String, Object> r = json("/musicIntelligentAction!getMusicList.action", "rateType", "SLEEP");
        ok(r);
        assertTrue(column(r.get("data"), "name").contains(u));
        // Collapsing the tags into a set must leave only SLEEP, so every returned track has that
        // tag.
        assertEquals(Arrays.asList("SLEEP"), new ArrayList<>(new java.util.HashSet<>(column(r.get("data"), "tag"))));
    }

    @Test
    public void getRecommendedList() throws Exception {
        music(u, "SLEEP", null);
        reloadRedisLists();
        for (String listType : new String[] { "RAW_LIST", "RECOMMENDED_LIST" }) {
            Map<String, Object> r = json("/musicIntelligentAction!getRecommendedList.action", "rateType", "SLEEP",
                    "listType", listType);
            ok(r);
            List<Object> tags = column(r.get("data"), "tag");
            assertFalse(tags.isEmpty());
            // One call returns at most ten tracks.
            assertTrue(tags.size() <= 10);
            assertEquals(Arrays.asList("SLEEP"), new ArrayList<>(new java.util.HashSet<>(tags)));
            String cursor = listType.equals("RAW_LIST") ? "RAW_MUSICLIST_CURSOR:SLEEP:1" : "RECOMMEND_MUSICLIST_CURSOR:SLEEP:1";
            // The cursor is stored as a string; after the first call on a freshly loaded list it
            // equals the number of tracks served, for example "7" after seven.
            assertEquals("" + tags.size(), redis().opsForValue().get(cursor));
        }

        // the play counter reaching update.period reloads the list from MariaDB into Redis
        music(u + "new", "SLEEP", null);
        // Deleting first makes the counter exactly update.period, say 100 when the property is
        // 100, whatever earlier tests left.
        redis().delete("RAW_MUSICLIST_COUNT:SLEEP:1");
        redis().opsForValue().increment("RAW_MUSICLIST_COUNT:SLEEP:1", Long.parseLong(PropUtils.get("update.period")));
        try {
            ok(json("/musicIntelligentAction!getRecommendedList.action", "rateType", "SLEEP", "listType", "RAW_LIST"));
        } finally {
            // Clearing the counter even when the call fails stops a later test from triggering an
            // unplanned reload.
            redis().delete("RAW_MUSICLIST_COUNT:SLEEP:1");
        }
        boolean reloaded = false;
        // Each set member is a serialized byte array that decodes to a list of MusicInfo. The flag
        // turns true only if some entry holds the track inserted after reloadRedisLists, which
        // only the counter-triggered reload can have loaded.
        for (Object list : redis().opsForSet().members("RAW_MUSICLIST:SLEEP:1")) {
            for (MusicInfo m : RedisObjectParser.deserialize((byte[]) list)) {
                reloaded |= (u + "new").equals(m.getName());
            }
        }
        assertTrue(reloaded);
    }

    @Test
    public void getRecommendedListAnd() throws Exception {
        // Seeds music_list_info_kuwo, the table getRecommendedListAnd reads, not music_list_info.
        insert("INSERT INTO music_list_info_kuwo(kuwo_id,name,artist,tag,duration) VALUES(7,?,'k','RELAX','4:00')", u);
        reloadRedisLists();
        Map<String, Object> r = json("/musicIntelligentAction!getRecommendedListAnd.action", "rateType", "RELAX");
        ok(r);
        List<Object> tags = column(r.get("data"), "tag");
        assertFalse(tags.isEmpty());
        assertEquals(Arrays.asList("RELAX"), new ArrayList<>(new java.util.HashSet<>(tags)));
        // A kuwoID on the first row shows the rows come from that table.
        assertNotNull(rows(r.get("data")).get(0).get("kuwoID"));
        // This endpoint advances its own cursor key, not the RAW_LIST one.
        assertEquals("" + tags.size(), redis().opsForValue().get("RAW_MUSICLIST_CURSOR_KUWO:RELAX:1"));
    }

    // ---------------------------------------------------------------- ratings and favourites

    @Test
    public void saveRatingMarksFavouriteFrom50() throws Exception {
        long uid = login();
        long m1 = music(u + "a", "SLEEP", null);
        long m2 = music(u + "b", "SLEEP", null);
        // 80 and 30 fall on either side of the threshold the test name states: only the 80 rating
        // must create a favourite row.
        ok(json("/musicIntelligentAction!saveRating.action", "musicID", "" + m1, "rateType", "SLEEP", "rateValue", "80"));
        ok(json("/musicIntelligentAction!saveRating.action", "musicID", "" + m2, "rateType", "SLEEP", "rateValue", "30"));
        // Ordering by music_id puts m1's 80.0 before m2's 30.0.
        assertEquals(Arrays.asList(80.0, 30.0), jdbc().queryForList(
                "SELECT rate_value FROM music_rating_info WHERE user_id=? AND rate_type='SLEEP' ORDER BY music_id",
                Double.class, uid));
        assertEquals(Arrays.asList((int) m1), jdbc().queryForList(
                "SELECT music_id FROM favorite_music_info WHERE user_id=? AND type='SLEEP'", Integer.class, uid));
    }

    @Test
    public void markFavoriteOncePerMusic() throws Exception {
        long uid = login();
        long m1 = music(u, "RELAX", null);
        Map<String, Object> r = json("/musicIntelligentAction!markFavorite.action", "musicID", "" + m1, "scenarioType", "RELAX");
        ok(r);
        // The favoriteID sits at the top level of the reply, not under data.
        Object favoriteID = r.get("favoriteID");
        // Widened to double to match the parsed reply value.
        assertEquals(favoriteID, (double) jdbc().queryForObject(
                "SELECT favorite_id FROM favorite_music_info WHERE user_id=? AND music_id=? AND type='RELAX'",
                Integer.class, uid, m1));
        r = json("/musicIntelligentAction!markFavorite.action", "musicID", "" + m1, "scenarioType", "RELAX");
        // A second mark for the same track and type returns the existing id and adds no row, as
        // the count of one confirms.
        assertEquals(favoriteID, r.get("favoriteID"));
        assertEquals(Integer.valueOf(1), jdbc().queryForObject(
                "SELECT COUNT(*) FROM favorite_music_info WHERE user_id=?", Integer.class, uid));
    }

    private long favourite(long uid, long musicID, String type) {
        // The arguments come in as (uid, musicID) but bind in column order, music_id first.
        return insert("INSERT INTO favorite_music_info(music_id,user_id,type) VALUES(?,?,?)", musicID, uid, type);
    }

    private int favourites(long uid) {
        // Counts the user's favourites of every type.
        return jdbc().queryForObject("SELECT COUNT(*) FROM favorite_music_info WHERE user_id=?", Integer.class, uid);
    }

    @Test
    public void delFavorite() throws Exception {
        long uid = login();
        // Music id 1 only fills the column.
        long f = favourite(uid, 1, "SLEEP");
        ok(json("/musicIntelligentAction!delFavorite.action", "favoriteID", "" + f));
        assertEquals(0, favourites(uid));
    }

    @Test
    public void delFavorites() throws Exception {
        long uid = login();
        long f1 = favourite(uid, 1, "SLEEP");
        long f2 = favourite(uid, 2, "RELAX");
        // Ids are comma separated here, while createPrivateAlbum splits on semicolons.
        ok(json("/musicIntelligentAction!delFavorites.action", "favoriteIDs", f1 + "," + f2));
        assertEquals(0, favourites(uid));
    }

    @Test
    public void delFavoriteKeepsAnotherUsersFavourite() throws Exception {
        long other = login();
        long f = favourite(other, 1, "SLEEP");
        // The second login makes another user the session user, so both deletes target a favourite
        // it does not own.
        login();
        fails(json("/musicIntelligentAction!delFavorite.action", "favoriteID", "" + f), "删除失败");
        fails(json("/musicIntelligentAction!delFavorites.action", "favoriteIDs", "" + f), "删除失败");
        // The other user's favourite must survive both failed deletes.
        assertEquals(1, favourites(other));
    }

    @Test
    public void getFavorite() throws Exception {
        long uid = login();
        favourite(uid, 1, "SLEEP");
        favourite(uid, 2, "SLEEP");
        favourite(uid, 3, "RELAX");
        Map<String, Object> r = json("/musicIntelligentAction!getFavorite.action");
        ok(r);
        Map<Object, Object> counts = new java.util.HashMap<>();
        for (Map<String, Object> row : rows(r.get("data"))) {
            // One row per scenarioType, plus ALL for the total: 2 SLEEP and 1 RELAX give ALL = 3.
            counts.put(row.get("scenarioType"), ((Number) row.get("count")).intValue());
        }
        assertEquals(3, counts.size());
        assertEquals(Integer.valueOf(2), counts.get("SLEEP"));
        assertEquals(Integer.valueOf(1), counts.get("RELAX"));
        assertEquals(Integer.valueOf(3), counts.get("ALL"));
    }

    @Test
    public void getFavoriteDetail() throws Exception {
        long uid = login();
        long m1 = music(u, "SLEEP", null);
        long f1 = favourite(uid, m1, "SLEEP");
        // The same track favourited under RELAX must stay out of the SLEEP detail, so total is
        // 1.0.
        favourite(uid, m1, "RELAX");
        Map<String, Object> r = json("/musicIntelligentAction!getFavoriteDetail.action", "scenarioType", "SLEEP");
        ok(r);
        // Here data holds the paging fields directly, not under page as page() expects.
        Map<String, Object> data = (Map<String, Object>) r.get("data");
        assertEquals(1.0, data.get("total"));
        assertEquals(id(f1), rows(data.get("datas")).get(0).get("favoriteID"));
        assertEquals(u, rows(data.get("datas")).get(0).get("name"));
    }

    @Test
    public void favouriteErrors() throws Exception {
        long m1 = music(u, "SLEEP", null);
        // Without a session user each call must fail; the message is not checked.
        fails(json("/musicIntelligentAction!saveRating.action", "musicID", "" + m1, "rateType", "SLEEP", "rateValue", "80"), "");
        fails(json("/musicIntelligentAction!markFavorite.action", "musicID", "" + m1, "scenarioType", "SLEEP"), "");
        fails(json("/musicIntelligentAction!getFavorite.action"), "");
        // The sum being zero shows the failed calls wrote no rating or favourite.
        assertEquals(Integer.valueOf(0), jdbc().queryForObject(
                "SELECT (SELECT COUNT(*) FROM music_rating_info WHERE music_id=?)"
                        + " + (SELECT COUNT(*) FROM favorite_music_info WHERE music_id=?)", Integer.class, m1, m1));
        // With a user logged in, the remaining failures come only from the empty parameters.
        login();
        fails(json("/musicIntelligentAction!saveRating.action", "musicID", "" + m1, "rateType", ""), "参数不能为空");
        fails(json("/musicIntelligentAction!markFavorite.action", "musicID", "" + m1, "scenarioType", ""), "音乐ID或场景类型不能为空");
        // An empty favoriteIDs list is rejected before any delete runs.
        fails(json("/musicIntelligentAction!delFavorites.action", "favoriteIDs", ""), "取消收藏的ID不能为空");
    }
}
