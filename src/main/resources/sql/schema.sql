-- CareU database schema (MariaDB / MySQL).
-- Load with: mariadb -h127.0.0.1 -uroot < src/main/resources/sql/schema.sql
--
-- Rules the code relies on:
-- * ids are INT AUTO_INCREMENT (native SQL results are cast to Integer; entities use Long ids with the identity generator);
-- * no foreign keys (deletes run child-first or not at all, eeg_record.sr_id is 0 when there is no report);
-- * primitive (int/double) entity properties are NOT NULL DEFAULT 0;
-- * tables joined with "select *" or "x.*" share no column name: res_info with v_bbsinfo and bbscomment
--   (so bbscomment/bbsinfo/bbspraise use ct, not create_time), music_list_info with favoriteID/musicID;
-- * user_info has the raw columns uid, mobile, mac_addr, status, account, create_time, uemail named by the HQL in
--   UserServiceImpl.

DROP DATABASE IF EXISTS welnelix_careu;
CREATE DATABASE welnelix_careu DEFAULT CHARACTER SET utf8mb4;
USE welnelix_careu;

-- ---------------------------------------------------------------- users

-- entity UserInfo
CREATE TABLE user_info (
    uid           INT NOT NULL AUTO_INCREMENT,
    account       VARCHAR(64),
    password      VARCHAR(64),
    nickname      VARCHAR(64),
    mobile        VARCHAR(32),
    uemail        VARCHAR(128),
    sex           VARCHAR(16),
    status        VARCHAR(16),
    weibo_code    VARCHAR(255),
    qq_code       VARCHAR(255),
    weixin_code   VARCHAR(255),
    head_short_id INT,
    mac_addr      VARCHAR(64),
    login_time    DATETIME,
    create_time   DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (uid),
    KEY idx_user_info_account (account),
    KEY idx_user_info_mobile (mobile),
    KEY idx_user_info_mac_addr (mac_addr)
);

-- legacy e-mail login (UserServiceImpl.findByEmailAndPassword); no entity
CREATE TABLE users_login_info (
    uid       INT NOT NULL AUTO_INCREMENT,
    uemail    VARCHAR(128),
    uname     VARCHAR(64),
    ures_id   INT,
    usex      VARCHAR(16),
    ueegid    INT,
    upassword VARCHAR(64),
    PRIMARY KEY (uid)
);

-- entity OperatorInfo (back-office accounts; password is the MD5 hex)
CREATE TABLE operator_info (
    operator_id INT NOT NULL AUTO_INCREMENT,
    account     VARCHAR(64),
    password    VARCHAR(64),
    status      VARCHAR(16),
    PRIMARY KEY (operator_id)
);

-- entity UserFollowInfo: uid follows fid
CREATE TABLE user_follow_info (
    follow_id   INT NOT NULL AUTO_INCREMENT,
    uid         INT,
    fid         INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (follow_id),
    KEY idx_user_follow_info_uid (uid),
    KEY idx_user_follow_info_fid (fid)
);

-- entity BlackListInfo: uid blocks blocked_id
CREATE TABLE user_blacklist_info (
    blacklist_id INT NOT NULL AUTO_INCREMENT,
    uid          INT,
    blocked_id   INT,
    remark       VARCHAR(255),
    block_type   VARCHAR(32),
    create_time  DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (blacklist_id),
    KEY idx_user_blacklist_info_uid (uid)
);

-- entity UserAddressInfo
CREATE TABLE user_address_info (
    address_id    INT NOT NULL AUTO_INCREMENT,
    user_id       INT,
    name          VARCHAR(64),
    phone         VARCHAR(32),
    province_info VARCHAR(255),
    address       VARCHAR(255),
    PRIMARY KEY (address_id)
);

-- ---------------------------------------------------------------- resources

-- entity ResInfo. Must share no column name with v_bbsinfo or bbscomment (joined with "select *").
CREATE TABLE res_info (
    ures_id              INT NOT NULL AUTO_INCREMENT,
    resource_real_name   VARCHAR(255),
    resource_origin_name VARCHAR(255),
    relative_dir         VARCHAR(255),
    content_type         VARCHAR(128),
    resource_size        INT NOT NULL DEFAULT 0,
    resource_type        VARCHAR(32),
    remote_url           VARCHAR(512),
    creator_id           INT,
    create_time          DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (ures_id)
);

-- ---------------------------------------------------------------- music

CREATE TABLE tag_info (
    tag_id   INT NOT NULL AUTO_INCREMENT,
    tag_name VARCHAR(64),
    PRIMARY KEY (tag_id)
);

-- tags of a music: target_id = music_list_info.music_id
CREATE TABLE tag_entry (
    tag_id    INT NOT NULL,
    target_id INT NOT NULL,
    PRIMARY KEY (tag_id, target_id)
);

CREATE TABLE category_info (
    category_id   INT NOT NULL AUTO_INCREMENT,
    category_name VARCHAR(64),
    PRIMARY KEY (category_id)
);

-- entity AlbumInfo; type is AlbumType (PUBLIC/PRIVATE)
CREATE TABLE album_info (
    album_id     INT NOT NULL AUTO_INCREMENT,
    name         VARCHAR(255),
    description  TEXT,
    type         VARCHAR(16),
    creator_id   INT,
    cover_res_id INT,
    cover_url    VARCHAR(512),
    tag_id       INT,
    category_id  INT,
    create_time  DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (album_id),
    KEY idx_album_info_creator_id (creator_id)
);

-- entity MusicInfo; tag is the scene/rate type (= music_rating_info.rate_type)
CREATE TABLE music_list_info (
    music_id    INT NOT NULL AUTO_INCREMENT,
    album_id    INT,
    name        VARCHAR(255),
    remote_url  VARCHAR(512),
    singer      VARCHAR(255),
    cover_url   VARCHAR(512),
    tag         VARCHAR(64),
    duration    VARCHAR(32),
    count       INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME,
    PRIMARY KEY (music_id),
    KEY idx_music_list_info_album_id (album_id),
    KEY idx_music_list_info_tag (tag)
);

-- entity MusicInfoKuWo
CREATE TABLE music_list_info_kuwo (
    music_id INT NOT NULL AUTO_INCREMENT,
    kuwo_id  INT,
    name     VARCHAR(255),
    artist   VARCHAR(255),
    tag      VARCHAR(64),
    duration VARCHAR(32),
    PRIMARY KEY (music_id),
    KEY idx_music_list_info_kuwo_tag (tag)
);

-- entity MusicRatingInfo; rate_value must be DOUBLE (AVG(rate_value) is read as Double)
CREATE TABLE music_rating_info (
    rating_id   INT NOT NULL AUTO_INCREMENT,
    user_id     INT,
    music_id    INT,
    rate_type   VARCHAR(64),
    rate_value  DOUBLE,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (rating_id),
    KEY idx_music_rating_info_music_id (music_id),
    KEY idx_music_rating_info_user_id (user_id)
);

-- entity FavoriteMusicInfo; type is the scenario (rate) type
CREATE TABLE favorite_music_info (
    favorite_id INT NOT NULL AUTO_INCREMENT,
    music_id    INT,
    user_id     INT,
    type        VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (favorite_id),
    KEY idx_favorite_music_info_user_id (user_id)
);

-- entity PrivateAlbumMusicMapping
CREATE TABLE private_album_mapping_to_music (
    mapping_id       INT NOT NULL AUTO_INCREMENT,
    private_album_id INT,
    music_id         INT,
    create_time      DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (mapping_id),
    KEY idx_private_album_mapping_album (private_album_id)
);

-- ---------------------------------------------------------------- bbs

-- posts; written by native SQL only
CREATE TABLE bbsinfo (
    autoid   INT NOT NULL AUTO_INCREMENT,
    ct       DATETIME DEFAULT CURRENT_TIMESTAMP,
    sender   INT,
    location VARCHAR(255),
    content  TEXT,
    imgs     TEXT,
    tag      VARCHAR(255),
    voice    VARCHAR(512),
    extra    TEXT,
    PRIMARY KEY (autoid),
    KEY idx_bbsinfo_sender (sender)
);

-- entity BBSCommentInfo
CREATE TABLE bbscomment (
    autoid  INT NOT NULL AUTO_INCREMENT,
    bbsid   INT,
    userid  INT,
    content TEXT,
    ct      DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (autoid),
    KEY idx_bbscomment_bbsid (bbsid)
);

-- likes; written by native SQL only
CREATE TABLE bbspraise (
    autoid INT NOT NULL AUTO_INCREMENT,
    userid INT,
    bbsid  INT,
    ct     DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (autoid),
    KEY idx_bbspraise_bbsid (bbsid)
);

-- entity BBSCommentMessageInfo; status is CommentMessageStatus (READ/UNREAD)
CREATE TABLE bbs_comment_message (
    message_id  INT NOT NULL AUTO_INCREMENT,
    comment_id  INT,
    bbs_id      INT,
    status      VARCHAR(16),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (message_id),
    KEY idx_bbs_comment_message_comment_id (comment_id)
);

-- only deleted from (BBSServiceImpl.deleteBBS)
CREATE TABLE bbs_dislike_info (
    autoid INT NOT NULL AUTO_INCREMENT,
    bbsid  INT,
    userid INT,
    ct     DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (autoid)
);

-- only deleted from (BBSServiceImpl.deleteBBS)
CREATE TABLE bbs_read_count (
    autoid     INT NOT NULL AUTO_INCREMENT,
    bbs_id     INT,
    read_count INT NOT NULL DEFAULT 0,
    PRIMARY KEY (autoid)
);

-- activities (ACTGetList, ACTGetInfo)
CREATE TABLE actinfo (
    autoid  INT NOT NULL AUTO_INCREMENT,
    subject VARCHAR(255),
    content TEXT,
    ct      DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (autoid)
);

-- posts with author and counters; joined to res_info with "select *", so no res_info column name here.
-- headimg is the author's head_short_id (INT, read as Integer).
CREATE VIEW v_bbsinfo AS
SELECT b.autoid, b.ct, b.sender, b.location, b.content, b.imgs, b.tag, b.voice, b.extra,
       u.nickname, u.head_short_id AS headimg,
       (SELECT COUNT(*) FROM bbscomment c WHERE c.bbsid = b.autoid) AS comnum,
       (SELECT COUNT(*) FROM bbspraise p WHERE p.bbsid = b.autoid) AS pranum
FROM bbsinfo b
LEFT JOIN user_info u ON u.uid = b.sender;

-- entity FeedbackInfo; app_type is AppType
CREATE TABLE feedback_info (
    feedbackid  INT NOT NULL AUTO_INCREMENT,
    userid      INT,
    remark      TEXT,
    app_type    VARCHAR(16),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (feedbackid)
);

-- ---------------------------------------------------------------- sleep / EEG

-- entity SleepPerformanceRes (reference data); sleep_performance is SleepPerformance
CREATE TABLE sleep_performance_res (
    result_id         INT NOT NULL AUTO_INCREMENT,
    sleep_performance VARCHAR(16),
    res_id            INT,
    description       VARCHAR(255),
    PRIMARY KEY (result_id)
);

-- entity SleepHisReport
CREATE TABLE sleep_history_report (
    sr_id                 INT NOT NULL AUTO_INCREMENT,
    result_id             INT,
    report_uuid           VARCHAR(64),
    start_time            DATETIME,
    stop_time             DATETIME,
    remsleep_percentage   DOUBLE NOT NULL DEFAULT 0,
    s1sleep_percentage    DOUBLE NOT NULL DEFAULT 0,
    awakesleep_percentage DOUBLE NOT NULL DEFAULT 0,
    creator_id            INT,
    eeg_status            VARCHAR(32),
    record_type           VARCHAR(32),
    PRIMARY KEY (sr_id),
    KEY idx_sleep_history_report_creator_id (creator_id)
);

-- entity EEGRecord; create_time has no property and is filled here; sr_id is 0 when there is no report
CREATE TABLE eeg_record (
    se_id            INT NOT NULL AUTO_INCREMENT,
    sr_id            INT DEFAULT 0,
    creator_id       INT,
    type             VARCHAR(16),
    fatigue_value    DOUBLE NOT NULL DEFAULT 0,
    excitement_value DOUBLE NOT NULL DEFAULT 0,
    focus_value      DOUBLE NOT NULL DEFAULT 0,
    depression_value DOUBLE NOT NULL DEFAULT 0,
    delta_value      DOUBLE NOT NULL DEFAULT 0,
    theta_value      DOUBLE NOT NULL DEFAULT 0,
    low_alpha_value  DOUBLE NOT NULL DEFAULT 0,
    high_alpha_value DOUBLE NOT NULL DEFAULT 0,
    low_beta_value   DOUBLE NOT NULL DEFAULT 0,
    high_beta_value  DOUBLE NOT NULL DEFAULT 0,
    low_gamma_value  DOUBLE NOT NULL DEFAULT 0,
    high_gamma_value DOUBLE NOT NULL DEFAULT 0,
    create_time      DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (se_id),
    KEY idx_eeg_record_creator_id (creator_id),
    KEY idx_eeg_record_sr_id (sr_id)
);

-- ---------------------------------------------------------------- lottery / coupons

-- entity ActivityRulesInfo
CREATE TABLE activity_rules_info (
    rules_id INT NOT NULL AUTO_INCREMENT,
    content  TEXT,
    PRIMARY KEY (rules_id)
);

-- entity LotteryPrizePoolInfo; prize_type is PrizeResultType
CREATE TABLE lottery_prize_pool_info (
    pool_id    INT NOT NULL AUTO_INCREMENT,
    prize_type VARCHAR(16),
    count      INT NOT NULL DEFAULT 0,
    prob       DOUBLE NOT NULL DEFAULT 0,
    PRIMARY KEY (pool_id)
);

-- entity LotteryRecord (the class has no id property)
CREATE TABLE lottery_record (
    record_id       INT NOT NULL AUTO_INCREMENT,
    user_id         INT,
    lottery_result  VARCHAR(16),
    lottery_content VARCHAR(255),
    create_time     DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (record_id)
);

-- entity CouponInfo; owner_id is NULL until the coupon is given out
CREATE TABLE coupon_info (
    coupon_id   INT NOT NULL AUTO_INCREMENT,
    coupon_code VARCHAR(64),
    owner_id    INT,
    PRIMARY KEY (coupon_id)
);

-- ---------------------------------------------------------------- recommendation procedures
-- Called by MusicRatingInfoServiceImpl.generateRecommendMusicIDs, in this order, to fill a list of
-- recommend.size music. Each returns only a music_id column (INT), best first. The rows are compared as maps
-- to remove music already recommended, so no other column is returned.
-- The music of a rate type are the music_list_info rows whose tag is that type (as in
-- MusicServiceImpl.findAllByRateType); the ratings counted are music_rating_info rows of that rate type.

DELIMITER //

-- 1. music this user rated above p_min_rate (average of the user's own ratings), best first
CREATE PROCEDURE find_personal_rate_greater_than_given_value(IN p_user_id BIGINT, IN p_rate_type VARCHAR(64),
                                                             IN p_min_rate DOUBLE)
BEGIN
    SELECT mli.music_id
    FROM music_list_info mli
    JOIN music_rating_info mri ON mri.music_id = mli.music_id
    WHERE mli.tag = p_rate_type
      AND mri.rate_type = p_rate_type
      AND mri.user_id = p_user_id
    GROUP BY mli.music_id
    HAVING AVG(mri.rate_value) > p_min_rate
    ORDER BY AVG(mri.rate_value) DESC, mli.music_id DESC;
END //

-- 2. music this user rated, but not above p_personal_max (those came from procedure 1), scored
--    p_personal_weight * (user's average) + (1 - p_personal_weight) * (everybody's average);
--    those scoring at least p_min_score, best first. Called with (userID, rateType, 80, 60, 0.8).
CREATE PROCEDURE find_mixed_rating_by_personal_and_total(IN p_user_id BIGINT, IN p_rate_type VARCHAR(64),
                                                         IN p_personal_max DOUBLE, IN p_min_score DOUBLE,
                                                         IN p_personal_weight DOUBLE)
BEGIN
    SELECT mli.music_id
    FROM music_list_info mli
    JOIN (SELECT music_id, AVG(rate_value) AS personal_rate
          FROM music_rating_info
          WHERE rate_type = p_rate_type AND user_id = p_user_id
          GROUP BY music_id) personal ON personal.music_id = mli.music_id
    JOIN (SELECT music_id, AVG(rate_value) AS total_rate
          FROM music_rating_info
          WHERE rate_type = p_rate_type
          GROUP BY music_id) total ON total.music_id = mli.music_id
    WHERE mli.tag = p_rate_type
      AND personal.personal_rate <= p_personal_max
      AND p_personal_weight * personal.personal_rate + (1 - p_personal_weight) * total.total_rate >= p_min_score
    ORDER BY p_personal_weight * personal.personal_rate + (1 - p_personal_weight) * total.total_rate DESC,
             mli.music_id DESC;
END //

-- 3. music rated by others but never by this user, by everybody's average, best first
CREATE PROCEDURE find_total_rating_exclude_in_personal(IN p_user_id BIGINT, IN p_rate_type VARCHAR(64))
BEGIN
    SELECT mli.music_id
    FROM music_list_info mli
    JOIN music_rating_info mri ON mri.music_id = mli.music_id AND mri.rate_type = p_rate_type
    WHERE mli.tag = p_rate_type
      AND NOT EXISTS (SELECT 1 FROM music_rating_info own
                      WHERE own.music_id = mli.music_id AND own.rate_type = p_rate_type
                        AND own.user_id = p_user_id)
    GROUP BY mli.music_id
    ORDER BY AVG(mri.rate_value) DESC, COUNT(*) DESC, mli.music_id DESC;
END //

-- 4. rated music whose average over everybody is between p_min_rate and p_max_rate, best first.
--    Called with (100, 20, rateType).
CREATE PROCEDURE find_total_rating(IN p_max_rate DOUBLE, IN p_min_rate DOUBLE, IN p_rate_type VARCHAR(64))
BEGIN
    SELECT mli.music_id
    FROM music_list_info mli
    JOIN music_rating_info mri ON mri.music_id = mli.music_id AND mri.rate_type = p_rate_type
    WHERE mli.tag = p_rate_type
    GROUP BY mli.music_id
    HAVING AVG(mri.rate_value) BETWEEN p_min_rate AND p_max_rate
    ORDER BY AVG(mri.rate_value) DESC, COUNT(*) DESC, mli.music_id DESC;
END //

-- 5. every music of the rate type: rated ones by average (best first), then the unrated ones;
--    ties by play count, then newest
CREATE PROCEDURE find_total_music(IN p_rate_type VARCHAR(64))
BEGIN
    SELECT mli.music_id
    FROM music_list_info mli
    LEFT JOIN music_rating_info mri ON mri.music_id = mli.music_id AND mri.rate_type = p_rate_type
    WHERE mli.tag = p_rate_type
    GROUP BY mli.music_id
    ORDER BY AVG(mri.rate_value) IS NULL, AVG(mri.rate_value) DESC, MAX(mli.count) DESC, mli.music_id DESC;
END //

DELIMITER ;
