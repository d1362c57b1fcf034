/*
 * Builds music recommendations for a user or a scene (rate type) from two sources. The first is a
 * chain of stored-procedure queries whose rows are filtered against an in-memory history of what
 * each user was already given. The second is pre-split music lists cached in Redis and read a page
 * at a time through stored cursors. On the root context refresh, initMusicList splits each rate
 * type's music into listNO slices for both catalogues and writes them to Redis; the paging methods
 * read a randomly chosen slice and rebuild the slices once the pass counter reaches a multiple of
 * updatePeriod. Recommendations from generateRecommendMusicIDs go through putForQueue into the
 * static per-user history that checkIfExistedInPersonalRecommendHistory reads.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.BaseRedisDao;
import com.welnelix.careu.dao.pojo.FavoriteMusicInfo;
import com.welnelix.careu.dao.pojo.MusicInfo;
import com.welnelix.careu.dao.pojo.MusicInfoKuWo;
import com.welnelix.careu.dao.pojo.MusicRatingInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.FavoriteMusicInfoService;
import com.welnelix.careu.service.MusicInfoKuwoService;
import com.welnelix.careu.service.MusicRatingInfoService;
import com.welnelix.careu.service.MusicService;
import com.welnelix.careu.utils.PropUtils;
import com.welnelix.careu.utils.RandomUtils;
import com.welnelix.careu.utils.parser.MusicInfoKuwoObjectParser;
import com.welnelix.careu.utils.parser.RedisObjectParser;
import com.welnelix.careu.utils.sorter.MusicInfoComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Service;

/**
 * Also listens for ContextRefreshedEvent, so building the Redis lists at startup happens inside
 * this bean.
 */
@Service("musicRatingInfoService")
public class MusicRatingInfoServiceImpl extends BaseServiceImpl<MusicRatingInfo, Long> implements MusicRatingInfoService, ApplicationListener<ContextRefreshedEvent> {

    private final static Logger log = LoggerFactory.getLogger(MusicRatingInfoServiceImpl.class);

    /**
     * Read once at class load; Integer.valueOf throws NumberFormatException on non-numeric text,
     * which fails class initialization. Caps how many entries generateRecommendMusicIDs returns.
     */
    private final static int RECOMMEND_LIST_SIZE = Integer.valueOf(PropUtils.get("recommend.size")).intValue();
    /**
     * Capacity of each user's history queue; ArrayBlockingQueue rejects a capacity below 1, so
     * putForQueue would throw on the first user.
     */
    private final static int PERSONAL_RECOMMEND_HISTORY = Integer.valueOf(PropUtils.get("personal.history")).intValue();

    /**
     * Static, so it is shared by every instance. It is held only in memory and entries are never
     * removed, so each user's history lasts for the life of the process.
     */
    private final static ConcurrentHashMap<Long, ArrayBlockingQueue<Map<String, Object>>> recommendHistory = new ConcurrentHashMap<Long, ArrayBlockingQueue<Map<String, Object>>>();

    @Resource(name = "musicService")
    private MusicService musicService;

    @Resource(name = "musicKuwoService")
    private MusicInfoKuwoService musicInfoKuwoService;

    @Resource(name = "favoriteService")
    private FavoriteMusicInfoService favoriteMusicInfoService;

    @Resource(name = "redisDao")
    private BaseRedisDao<MusicInfo> redisDao;

    /**
     * Number of Redis slices per rate type; initMusicList divides by it, so zero throws
     * ArithmeticException.
     */
    @Value("${list.no}")
    private int listNO;
    /**
     * Page size for the cursor paging; read from the same property as RECOMMEND_LIST_SIZE but
     * injected separately.
     */
    @Value("${recommend.size}")
    private int recommendSize;
    @Value("${raw.musiclist.key.prefix}")
    private String RAW_MUSICLIST_KEY_PREFIX;
    @Value("${raw.musiclist.count.key.prefix}")
    private String RAW_MUSICLIST_COUNT_KEY_PREFIX;
    @Value("${raw.musiclist.cursor.prefix}")
    private String RAW_MUSICLIST_CURSOR_PREFIX;
    @Value("${recommend.musiclist.cursor.prefix}")
    private String RECOMMEND_MUSICLIST_CURSOR_PREFIX;
    @Value("${recommend.musiclist.count.prefix}")
    private String RECOMMEND_MUSICLIST_COUNT_PREFIX;
    /**
     * Pass count at which the paging methods rebuild the slices; zero makes the modulo throw once
     * a counter is non-zero.
     */
    @Value("${update.period}")
    private int updatePeriod;
    @Value("${init.switch}")
    private String initSwitch;
    /**
     * Upper bound handed to RandomUtils with 1 as the lower bound; the drawn key must name a slice
     * initMusicList wrote (1 to listNO), or the lookup finds nothing and the call fails with the
     * empty-list error.
     */
    @Value("${random.max.exclude}")
    private int randomMax;
    /**
     * Semicolon-separated rate types that are preloaded at startup.
     */
    @Value("${rate.types}")
    private String rateTypesStr;

    /**
     * Fills a set of up to RECOMMEND_LIST_SIZE rows from five queries, moving to the next query
     * only while slots remain. Rows the user was already given are removed first. Because the
     * result is a set of maps, a row returned by two queries counts once, so later stages recheck
     * the set size instead of trusting earlier counts.
     */
    @Override
    public Set<Map<String, Object>> generateRecommendMusicIDs(final Long userID, final String rateType, final double targetRateValue) throws ServiceException {

        CopyOnWriteArraySet<Map<String, Object>> recommendList = new CopyOnWriteArraySet<>();

        try {
            // Only this first query uses targetRateValue; the returned rows are maps, and the
            // play-list SQL later reads their music_id entry.
            List<Map<String, Object>> resultGreaterThan80 = queryStoredProcedures("find_personal_rate_greater_than_given_value(?,?,?)}", userID, rateType, targetRateValue);

            // The copy into a CopyOnWriteArrayList matters because the history filter removes
            // items while iterating, which this list type allows.
            CopyOnWriteArrayList<Map<String, Object>> paramsList = new CopyOnWriteArrayList<>();
            paramsList.addAll(resultGreaterThan80);
            resultGreaterThan80 = checkIfExistedInPersonalRecommendHistory(userID, paramsList);

            // Enough fresh rows here means the first RECOMMEND_LIST_SIZE are recorded and
            // returned, and no other query runs.
            if (!resultGreaterThan80.isEmpty() && resultGreaterThan80.size() >= RECOMMEND_LIST_SIZE) {
                List<Map<String, Object>> subListOfResultGreaterThan80 = resultGreaterThan80.subList(0, RECOMMEND_LIST_SIZE);
                recommendList.addAll(subListOfResultGreaterThan80);
                putForQueue(userID, recommendList);
                return recommendList;
            } else {
                recommendList.addAll(resultGreaterThan80);
            }

            // Second stage passes fixed thresholds 80, 60 and 0.8 rather than targetRateValue.
            List<Map<String, Object>> resultMixedRatingByTotalAndPersonal = queryStoredProcedures("find_mixed_rating_by_personal_and_total(?,?,?,?,?)}", userID, rateType, 80, 60, 0.8);

            CopyOnWriteArrayList<Map<String, Object>> paramsList2 = new CopyOnWriteArrayList<>();
            paramsList2.addAll(resultMixedRatingByTotalAndPersonal);
            resultMixedRatingByTotalAndPersonal = checkIfExistedInPersonalRecommendHistory(userID, paramsList2);
            int sizeOfResultGreaterThan80 = resultGreaterThan80.size();
            if (!resultMixedRatingByTotalAndPersonal.isEmpty()) {
                // Free slots are computed from the first stage's count; with a limit of 10 and 4
                // rows from stage one, at most 6 rows are taken here.
                if (resultMixedRatingByTotalAndPersonal.size() >= RECOMMEND_LIST_SIZE - sizeOfResultGreaterThan80) {
                    recommendList.addAll(resultMixedRatingByTotalAndPersonal.subList(0, RECOMMEND_LIST_SIZE - sizeOfResultGreaterThan80));
                } else {
                    recommendList.addAll(resultMixedRatingByTotalAndPersonal);
                }
            }

            // From here on the free slots are taken from the set's current size, which already
            // reflects any duplicates that collapsed.
            if (recommendList.size() < RECOMMEND_LIST_SIZE) {
                List<Map<String, Object>> resultFromTotalRatingExcludeOwnList = queryStoredProcedures("find_total_rating_exclude_in_personal(?,?)}", userID, rateType);

                CopyOnWriteArrayList<Map<String, Object>> paramsList3 = new CopyOnWriteArrayList<>();
                paramsList3.addAll(resultFromTotalRatingExcludeOwnList);
                resultFromTotalRatingExcludeOwnList = checkIfExistedInPersonalRecommendHistory(userID, paramsList3);

                if (resultFromTotalRatingExcludeOwnList.size() >= RECOMMEND_LIST_SIZE - recommendList.size()) {
                    // The subList bound is evaluated before addAll runs, so it uses the size
                    // before these rows are added.
                    recommendList.addAll(resultFromTotalRatingExcludeOwnList.subList(0, RECOMMEND_LIST_SIZE - recommendList.size()));
                } else {
                    recommendList.addAll(resultFromTotalRatingExcludeOwnList);
                }
            }

            if (recommendList.size() < RECOMMEND_LIST_SIZE) {
                // Fourth stage asks for overall ratings with fixed arguments 100 and 20 and does
                // not use the user id.
                List<Map<String, Object>> resultFromTotalRating = queryStoredProcedures("find_total_rating(?,?,?)}", 100, 20, rateType);

                CopyOnWriteArrayList<Map<String, Object>> paramsList3 = new CopyOnWriteArrayList<>();
                paramsList3.addAll(resultFromTotalRating);
                resultFromTotalRating = checkIfExistedInPersonalRecommendHistory(userID, paramsList3);

                if (resultFromTotalRating.size() >= RECOMMEND_LIST_SIZE - recommendList.size()) {
                    int preRecommendSize = recommendList.size();
                    recommendList.addAll(resultFromTotalRating.subList(0, RECOMMEND_LIST_SIZE - preRecommendSize));
                    // When slice rows duplicate rows already in the set, the set grows by less
                    // than intended. For example, 3 slots with 1 duplicate adds only 2, so the
                    // loop then feeds the following rows one at a time until the set is full or
                    // the rows run out.
                    if (recommendList.size() < RECOMMEND_LIST_SIZE && resultFromTotalRating.size() != RECOMMEND_LIST_SIZE - preRecommendSize) {
                        for (Map<String, Object> ele : resultFromTotalRating.subList(RECOMMEND_LIST_SIZE - preRecommendSize, resultFromTotalRating.size())) {
                            recommendList.add(ele);
                            if (recommendList.size() == RECOMMEND_LIST_SIZE)
                                break;
                        }
                    }
                } else {
                    recommendList.addAll(resultFromTotalRating);
                }
            }

            if (recommendList.size() < RECOMMEND_LIST_SIZE) {
                // Last stage falls back to all music of the rate type, using the same top-up logic
                // as the stage above.
                List<Map<String, Object>> resultFromTotalRating = queryStoredProcedures("find_total_music(?)}", rateType);

                CopyOnWriteArrayList<Map<String, Object>> paramsList3 = new CopyOnWriteArrayList<>();
                paramsList3.addAll(resultFromTotalRating);
                resultFromTotalRating = checkIfExistedInPersonalRecommendHistory(userID, paramsList3);

                if (resultFromTotalRating.size() >= RECOMMEND_LIST_SIZE - recommendList.size()) {
                    int preRecommendSize = recommendList.size();
                    recommendList.addAll(resultFromTotalRating.subList(0, RECOMMEND_LIST_SIZE - preRecommendSize));
                    if (recommendList.size() < RECOMMEND_LIST_SIZE && resultFromTotalRating.size() != RECOMMEND_LIST_SIZE - preRecommendSize) {
                        for (Map<String, Object> ele : resultFromTotalRating.subList(RECOMMEND_LIST_SIZE - preRecommendSize, resultFromTotalRating.size())) {
                            recommendList.add(ele);
                            if (recommendList.size() == RECOMMEND_LIST_SIZE)
                                break;
                        }
                    }
                } else {
                    recommendList.addAll(resultFromTotalRating);
                }
            }

            // Whatever was gathered is recorded, even if every stage together produced fewer than
            // RECOMMEND_LIST_SIZE rows.
            putForQueue(userID, recommendList);
            return recommendList;
        } catch (Exception e) {
            log.error(e.getMessage());
            // The rethrown ServiceException carries the message and the cause of the caught
            // exception.
            throw new ServiceException(e.getMessage(), e.getCause());
        }

    }

    /**
     * Turns the recommended rows into full music rows. Each row is joined to the user's favorite
     * record, if any, and the result is ordered newest first. Returns null rather than an empty
     * list when there is nothing to recommend.
     */
    @Override
    public List<Map<String, Object>> generateRecommendMusicPlayList(final Long userID, final String rateType, final double targetRateValue) throws ServiceException {

        Set<Map<String, Object>> ids = generateRecommendMusicIDs(userID, rateType, targetRateValue);

        StringBuffer idsStr = new StringBuffer();

        if (ids != null && !ids.isEmpty()) {
            // The counter puts a comma only between ids; three ids a, b and c give "a,b,c", which
            // goes straight into the IN clause while the user id is bound as the single parameter.
            int i = 0;
            for (Map<String, Object> id : ids) {
                i++;
                idsStr.append(id.get("music_id"));
                if (i != ids.size())
                    idsStr.append(",");
            }

            try {
                StringBuffer sql = new StringBuffer(200);

                // Because of the LEFT JOIN, favoriteID is null for music the user has not marked
                // as a favorite.
                sql.append(" SELECT fmi.favorite_id AS favoriteID, mi.*  ")
                        .append(" FROM music_list_info mi ")
                        .append(" LEFT JOIN  favorite_music_info fmi ON fmi.music_id=mi.music_id AND fmi.user_id=? ")
                        .append(" WHERE 1=1 AND mi.music_id IN (").append(idsStr).append(") ");

                sql.append(" ORDER BY mi.create_time DESC ");

                log.info("sql= " + sql.toString());
                return dao.findBySQL(sql.toString(), userID);
            } catch (Exception e) {
                log.error(e.getMessage());
                throw new ServiceException(e.getMessage(), e.getCause());
            }
        } else {
            return null;
        }
    }

    /**
     * Removes, from the same list it was given, every candidate equal to an entry in the user's
     * history. Equality is full Map.equals, so a row with any differing column survives. Returns
     * the input untouched when the history map is empty, the list is null or empty, or the user
     * has no history.
     */
    @Override
    public List<Map<String, Object>> checkIfExistedInPersonalRecommendHistory(final Long userID, CopyOnWriteArrayList<Map<String, Object>> candidateList) {

        if (recommendHistory == null || recommendHistory.size() == 0 || candidateList == null || candidateList.isEmpty())
            return candidateList;
        else {
            ArrayBlockingQueue<Map<String, Object>> personalRecommendHis = recommendHistory.get(userID);

            if (personalRecommendHis == null || personalRecommendHis.size() == 0) {
                return candidateList;
            } else {
                // Iterating a CopyOnWriteArrayList walks a snapshot, so removing inside the loop
                // neither throws nor skips elements; each remove deletes the first equal element.
                for (Map<String, Object> candidate : candidateList) {
                    if (personalRecommendHis.contains(candidate)) {
                        candidateList.remove(candidate);
                    }
                }

                return candidateList;
            }
        }

    }


    /**
     * Always stores the rating. A value of 50 or more also creates a favorite for that user, music
     * and rate type, unless the favorite lookup already finds one, so repeated high ratings do not
     * add duplicates.
     */
    @Override
    public void saveOrFavorite(MusicRatingInfo musicRatingInfo) throws ServiceException {
        try {
            dao.save(musicRatingInfo);

            if (musicRatingInfo.getRateValue() >= 50) {
                FavoriteMusicInfo favoriteMusicInfo = favoriteMusicInfoService.getByMusicIDAndUserID(musicRatingInfo.getUserID(), musicRatingInfo.getMusicID());
                FavoriteMusicInfo newFavoriteMusicInfo = new FavoriteMusicInfo(musicRatingInfo.getMusicID(), musicRatingInfo.getUserID(), musicRatingInfo.getRateType());
                if (favoriteMusicInfo == null) {
                    favoriteMusicInfoService.save(newFavoriteMusicInfo);
                }
            }
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Appends each recommended row to the user's bounded queue. computeIfAbsent creates the queue
     * once per user, and a failed offer means the queue is full, so the oldest entries are polled
     * until the row fits. With a capacity of 20 that is already full, adding 10 rows evicts the 10
     * oldest.
     */
    public void putForQueue(Long userID, CopyOnWriteArraySet<Map<String, Object>> target) throws Exception {
        ArrayBlockingQueue<Map<String, Object>> userQueue = recommendHistory.computeIfAbsent(userID, id -> new ArrayBlockingQueue<Map<String, Object>>(PERSONAL_RECOMMEND_HISTORY));
        for (Map<String, Object> data : target) {
            while (!userQueue.offer(data)) {
                userQueue.poll();
            }
        }
    }

    /**
     * Injects the rating DAO into the inherited dao field that save and findBySQL here use.
     */
    @Override
    @Resource(name = "musicRatingInfoDao")
    public void setDao(BaseDao<MusicRatingInfo, Long> baseDao) {
        this.dao = baseDao;
    }

    /**
     * ContextRefreshedEvent also fires for child contexts and on every refresh; the parent check
     * limits preloading to the root context. Failures are only logged, so startup carries on
     * without the Redis lists.
     */
    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        if ((event.getApplicationContext().getParent() == null)) {
            if (rateTypesStr == null || "".equals(rateTypesStr)) {
                log.error("请在properties文件里设置场景类型rate.types！");
            } else {
                String[] rateTypes = rateTypesStr.split(";");
                try {
                    initMusicList(rateTypes, initSwitch);
                } catch (Exception e) {
                    log.error(e.getMessage());
                }
            }
        }
    }

    /**
     * Reads one random Redis slice of the rate type and returns the next page of it, either in
     * stored order (RAW_LIST) or sorted by MusicInfoComparator (RECOMMENDED_LIST). Each slice and
     * each mode keeps its own cursor in Redis.
     */
    @Override
    public List<MusicInfo> generateRecommendMusics(final String rateType, final String listType) throws ServiceException {
        try {

            //随机选取一个key获取对应场景的音乐列表
            int randomAccessKey = RandomUtils.randomNumberWithinRange(1, randomMax + 1);

            // Key format prefix:rateType:n matches what initMusicList writes.
            String RAW_LIST_KEY = RAW_MUSICLIST_KEY_PREFIX + ":" + rateType + ":" + randomAccessKey;

            String rawListCountKey = RAW_MUSICLIST_COUNT_KEY_PREFIX + ":" + rateType + ":" + randomAccessKey;

            String recommendListCountKey = RECOMMEND_MUSICLIST_COUNT_PREFIX + ":" + rateType + ":" + randomAccessKey;

            //每个场景的音乐原始列表
            byte[] rawList = redisDao.getForSet(RAW_LIST_KEY);
            if (rawList == null || rawList.length == 0) {
                throw new ServiceException("音乐列表为空！");
            }

            List<MusicInfo> musicList = RedisObjectParser.deserialize(rawList);

            int musicListSize = musicList.size();

            Long rawListCount = redisDao.getForIntValue(rawListCountKey);

            // A non-zero pass count that is a multiple of updatePeriod rebuilds the slices
            // regardless of initSwitch, but this call still pages the list it already read. The
            // counter only moves when a raw pass wraps, so every call in between rebuilds again
            // while it stays on that multiple.
            if (rawListCount != 0 && rawListCount % updatePeriod == 0) {
                this.initMusicList(new String[]{rateType}, "ON");
            }

            if (listType.equals("RAW_LIST")) {

                String cursorKey = RAW_MUSICLIST_CURSOR_PREFIX + ":" + rateType + ":" + randomAccessKey;

                //每次播放recommendSize首，整个列表播放完count+1
                String rawListCursorStr = redisDao.getForValue(cursorKey);

                int rawListCursor = 0;

                if (rawListCursorStr != null) {
                    rawListCursor = Integer.valueOf(rawListCursorStr);
                }

                // Paging example with 25 songs and a page of 10: cursor 0 returns 0 to 10 and
                // stores 10; 10 returns 10 to 20; 20 is capped to 25; cursor 25 wraps, bumps the
                // pass count and returns 0 to 10 again.
                int preNextRawListCursor = rawListCursor + recommendSize;

                int nextRawListCursor = preNextRawListCursor > musicListSize ? musicListSize : preNextRawListCursor;

                if (rawListCursor >= musicListSize) {
                    nextRawListCursor = 0;
                    rawListCursor = 0;

                    redisDao.incrForvalue(rawListCountKey, 1L);
                }
                // nextRawListCursor is zero only after a wrap, and the first page is then capped
                // at the list size; an empty list yields an empty page.
                int realToIndex = nextRawListCursor == 0 ? Math.min(recommendSize, musicListSize) : nextRawListCursor;
                redisDao.putForValue(cursorKey, realToIndex + "");

                // The returned list is a subList view over the freshly deserialized list.
                return musicList.subList(rawListCursor, realToIndex);

            } else if (listType.equals("RECOMMENDED_LIST")) {

                // The sort runs on a copy on every call, so the cursor indexes a fresh sorted
                // order each time.
                List<MusicInfo> sortedMusicList = new ArrayList<>(musicList);
                Collections.sort(sortedMusicList, new MusicInfoComparator());
                int sortedMusicListSize = sortedMusicList.size();

                String cursorKey = RECOMMEND_MUSICLIST_CURSOR_PREFIX + ":" + rateType + ":" + randomAccessKey;

                String recommendListCursorStr = redisDao.getForValue(cursorKey);

                int recommendListCursor = 0;

                if (recommendListCursorStr != null) {
                    recommendListCursor = Integer.valueOf(recommendListCursorStr);
                }

                int preNextRecommendListCursor = recommendListCursor + recommendSize;

                int nextRecommendListCursor = preNextRecommendListCursor > sortedMusicListSize ? sortedMusicListSize : preNextRecommendListCursor;

                // Wrapping this cursor does not bump the pass count, so only RAW_LIST traffic can
                // trigger a rebuild.
                if (recommendListCursor >= sortedMusicListSize) {
                    nextRecommendListCursor = 0;
                    recommendListCursor = 0;
                }
                int realToIndex = nextRecommendListCursor == 0 ? Math.min(recommendSize, sortedMusicListSize) : nextRecommendListCursor;
                redisDao.putForValue(cursorKey, realToIndex + "");

                return sortedMusicList.subList(recommendListCursor, realToIndex);

            } else {
                throw new ServiceException("请求类型无法匹配！");
            }
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Same paging as generateRecommendMusics, over the second catalogue: keys carry a _KUWO suffix
     * on each prefix, and MusicInfoKuwoObjectParser decodes the slice.
     */
    @Override
    public List<MusicInfoKuWo> generateRecommendMusicsAnd(String rateType, String listType) throws ServiceException {
        try {
            int randomAccessKey = RandomUtils.randomNumberWithinRange(1, randomMax + 1);

            String RAW_LIST_KEY =
                    RAW_MUSICLIST_KEY_PREFIX + "_" + "KUWO" + ":" + rateType + ":" + randomAccessKey;

            String rawListCountKey =
                    RAW_MUSICLIST_COUNT_KEY_PREFIX + "_" + "KUWO" + ":" + rateType + ":" + randomAccessKey;

            byte[] rawList = redisDao.getForSet(RAW_LIST_KEY);
            if (rawList == null || rawList.length == 0) {
                throw new ServiceException("音乐列表为空！");
            }

            List<MusicInfoKuWo> musicList = MusicInfoKuwoObjectParser.deserialize(rawList);

            int musicListSize = musicList.size();

            Long rawListCount = redisDao.getForIntValue(rawListCountKey);

            // The rebuild goes through initMusicList, which refreshes both catalogues for this
            // rate type, not only the _KUWO slices.
            if (rawListCount != 0 && rawListCount % updatePeriod == 0) {
                this.initMusicList(new String[]{rateType}, "ON");
            }

            if (listType.equals("RAW_LIST")) {

                String cursorKey =
                        RAW_MUSICLIST_CURSOR_PREFIX + "_" + "KUWO" + ":" + rateType + ":" + randomAccessKey;

                String rawListCursorStr = redisDao.getForValue(cursorKey);

                int rawListCursor = 0;

                if (rawListCursorStr != null) {
                    rawListCursor = Integer.valueOf(rawListCursorStr);
                }

                int preNextRawListCursor = rawListCursor + recommendSize;

                int nextRawListCursor = preNextRawListCursor > musicListSize ? musicListSize : preNextRawListCursor;

                if (rawListCursor >= musicListSize) {
                    nextRawListCursor = 0;
                    rawListCursor = 0;

                    redisDao.incrForvalue(rawListCountKey, 1L);
                }
                int realToIndex = nextRawListCursor == 0 ? Math.min(recommendSize, musicListSize) : nextRawListCursor;
                redisDao.putForValue(cursorKey, realToIndex + "");

                return musicList.subList(rawListCursor, realToIndex);

            } else if (listType.equals("RECOMMENDED_LIST")) {

                List<MusicInfoKuWo> sortedMusicList = new ArrayList<>(musicList);
                Collections.sort(sortedMusicList, new MusicInfoComparator());
                int sortedMusicListSize = sortedMusicList.size();

                String cursorKey =
                        RECOMMEND_MUSICLIST_CURSOR_PREFIX + "_" + "KUWO" + ":" + rateType + ":" + randomAccessKey;

                int recommendListCursor = 0;

                String recommendListCursorStr = redisDao.getForValue(cursorKey);
                
                if (recommendListCursorStr != null) {
                    recommendListCursor = Integer.valueOf(recommendListCursorStr);
                }

                int preNextRecommendListCursor = recommendListCursor + recommendSize;

                int nextRecommendListCursor = preNextRecommendListCursor > sortedMusicListSize ? sortedMusicListSize : preNextRecommendListCursor;

                if (recommendListCursor >= sortedMusicListSize) {
                    nextRecommendListCursor = 0;
                    recommendListCursor = 0;
                }
                int realToIndex = nextRecommendListCursor == 0 ? Math.min(recommendSize, sortedMusicListSize) : nextRecommendListCursor;
                redisDao.putForValue(cursorKey, realToIndex + "");

                return sortedMusicList.subList(recommendListCursor, realToIndex);

            } else {
                throw new ServiceException("请求类型无法匹配！");
            }
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Returns all of slice 1 for the rate type, with no cursor or random choice; listType does not
     * affect the result.
     */
    @Override
    public List<MusicInfo> getMusicList(final String rateType, final String listType) throws ServiceException {

        String RAW_LIST_KEY = RAW_MUSICLIST_KEY_PREFIX + ":" + rateType + ":" + 1;

        //每个场景的音乐原始列表
        byte[] rawList = redisDao.getForSet(RAW_LIST_KEY);
        if (rawList == null || rawList.length == 0) {
            throw new ServiceException("音乐列表为空！");
        }

        return RedisObjectParser.deserialize(rawList);
    }

    /**
     * Splits each rate type's full list into listNO contiguous slices stored as serialized Redis
     * entries keyed 1 to listNO, first for MusicInfo and then for the _KUWO catalogue. Only the
     * "ON" switch does anything, and an empty list writes nothing, leaving any older slices in
     * place.
     */
    private void initMusicList(String[] rateTypes, String initSwitch) throws ServiceException {
        try {
            if ("ON".equals(initSwitch)) {
                for (String rateType : rateTypes) {
                    List<MusicInfo> list = musicService.findAllByRateType(rateType);
                    int listSize = list.size();

                    // Integer division; the last slice takes the remainder. With 23 songs and 5
                    // slices, slices 1 to 4 hold 4 songs each and slice 5 holds 7. With fewer
                    // songs than slices, length is 0, so slices 1 to listNO-1 are empty and the
                    // last holds everything.
                    int length = listSize / listNO;

                    int startIndex = 0;

                    for (Integer i = 1; i <= listNO && startIndex < listSize; ++i) {
                        int endIndex = startIndex + length;
                        if (endIndex > listSize || i == listNO) {
                            endIndex = listSize;
                        }
                        List<MusicInfo> subList = list.subList(startIndex, endIndex);

                        redisDao.putForSet(RAW_MUSICLIST_KEY_PREFIX + ":" + rateType + ":" + i, RedisObjectParser.serialize(subList));

                        startIndex += length;
                    }
                }

                // Second pass repeats the split for the _KUWO catalogue with its own serializer
                // and key suffix.
                for (String rateType : rateTypes) {
                    List<MusicInfoKuWo> list = musicInfoKuwoService.findAllByRateType(rateType);
                    int listSize = list.size();

                    int length = listSize / listNO;

                    int startIndex = 0;

                    for (Integer i = 1; i <= listNO && startIndex < listSize; ++i) {
                        int endIndex = startIndex + length;
                        if (endIndex > listSize || i == listNO) {
                            endIndex = listSize;
                        }
                        List<MusicInfoKuWo> subList = list.subList(startIndex, endIndex);

                        redisDao.putForSet(RAW_MUSICLIST_KEY_PREFIX + "_" + "KUWO" + ":" + rateType + ":" + i, MusicInfoKuwoObjectParser.serialize(subList));

                        startIndex += length;
                    }
                }
            }
        } catch (Exception e) {
            log.error(e.getMessage());
            // Only the message is kept when rethrowing; the caught exception is not attached.
            throw new ServiceException(e.getMessage());
        }

    }

}
