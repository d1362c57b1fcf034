/*
 * Exercises the app-side sleepAction, eegRecordAction and feedbackAct jobs through json(). Success
 * is the string "1" in http_status, and failure is "0" with status false. Each test seeds a user
 * with a fresh mobile and, where needed, a sleep result row. Reports are saved by saveReport with
 * the two records in EEG, and each test then checks the answer, including pages read from
 * data.page.datas, and the rows stored in MariaDB.
 */
package com.welnelix.careu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Sleep reports, EEG records and user feedback (app side), through struts.xml against MariaDB.
 */
public class SleepJobsTest extends ActionTestSupport {

    /**
     * Two records: the first has delta, the second has none. The tests check depression 4.5, delta
     * 5 and the focus values 3.5 and 9.
     */
    private static final String EEG = "[{\"fatigue\":1.5,\"excitement\":2.5,\"focus\":3.5,\"depression\":4.5,\"delta\":5},"
            + "{\"fatigue\":7,\"excitement\":8,\"focus\":9,\"depression\":10}]";

    /**
     * The account is the mobile, so the uid lookup finds the one row just inserted.
     */
    private long newUser() {
        String mobile = newMobile();
        jdbc().update("insert into user_info (account, mobile, mac_addr, status) values (?, ?, ?, 'USING')", mobile, mobile,
                "SJ:" + mobile);
        return jdbc().queryForObject("select uid from user_info where account=?", Long.class, mobile);
    }

    /**
     * max(result_id) returns the newest row even if the description was used before.
     */
    private long newResult(String description) {
        jdbc().update("insert into sleep_performance_res (sleep_performance, res_id, description) values ('GOOD', 0, ?)",
                description);
        return jdbc().queryForObject("select max(result_id) from sleep_performance_res where description=?", Long.class,
                description);
    }

    /** Saves a report with the two EEG records of {@link #EEG} and returns its sr_id. */
    private long saveReport(long uid, String start, String stop, long resultId) throws Exception {
        // Times are sent in ISO form with a T, and the percentages as strings.
        Map<String, Object> r = json("/sleepAction!saveSleepHistoryRecordDetail.action", "userID", "" + uid, "startTime", start,
                "stopTime", stop, "recordType", "SLEEP", "eegStatus", "GOOD", "sleepResultImgID", "" + resultId,
                "s1SleepPercentage", "0.3", "remSleepPercentage", "0.2", "awakeSleepPercentage", "0.1", "eegRecords", EEG);
        // Asserts success here, so a failed save stops the test before the sr_id lookup.
        assertEquals("1", r.get("http_status"));
        // Stored times use a space, so "2024-05-01T22:00:00" becomes "2024-05-01 22:00:00" for the
        // lookup; one user has one report per start time.
        return jdbc().queryForObject("select sr_id from sleep_history_report where creator_id=? and start_time=?", Long.class,
                uid, start.replace('T', ' '));
    }

    /**
     * Ids come back as different Number types from JSON and JDBC; longValue makes them comparable.
     */
    private static long num(Object o) {
        return ((Number) o).longValue();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> page(Map<String, Object> r) {
        // Walks r.data.page.datas; a different answer shape throws here.
        return (List<Map<String, Object>>) ((Map<String, Object>) ((Map<String, Object>) r.get("data")).get("page")).get("datas");
    }

    @Test
    public void saveSleepHistoryRecordDetailStoresReportAndEegRecords() throws Exception {
        long uid = newUser();
        // Result id 7 has no seeded row, yet the save still stores it.
        long srId = saveReport(uid, "2024-05-01T22:00:00", "2024-05-02T06:30:00", 7);

        Map<String, Object> row = jdbc().queryForMap("select * from sleep_history_report where sr_id=?", srId);
        // stop_time is read back as a timestamp whose text ends in ".0".
        assertEquals("2024-05-02 06:30:00.0", row.get("stop_time").toString());
        assertEquals(7L, num(row.get("result_id")));
        assertEquals(0.3, (Double) row.get("s1sleep_percentage"), 1e-9);
        assertEquals("GOOD", row.get("eeg_status"));
        List<Map<String, Object>> eeg = jdbc().queryForList(
                "select * from eeg_record where sr_id=? and creator_id=? and type='SLEEP' order by se_id", srId, uid);
        assertEquals(2, eeg.size());
        assertEquals(4.5, (Double) eeg.get(0).get("depression_value"), 1e-9);
        // The first record's delta of 5 is stored as 5.0 in delta_value.
        assertEquals(5.0, (Double) eeg.get(0).get("delta_value"), 1e-9);
    }

    @Test
    public void getSleepHistoryRecordListsTheUsersReportsNewestFirst() throws Exception {
        long uid = newUser();
        long first = saveReport(uid, "2024-05-01T22:00:00", "2024-05-02T06:30:00", 0);
        long second = saveReport(uid, "2024-05-03T22:00:00", "2024-05-04T06:30:00", 0);

        Map<String, Object> r = json("/sleepAction!getSleepHistoryRecord.action", "userID", "" + uid, "appPageNo", "1",
                "appPageSize", "10");
        assertEquals("1", r.get("http_status"));
        List<Map<String, Object>> datas = page(r);
        assertEquals(2, datas.size());
        // The report with the later start comes first.
        assertEquals(second, num(datas.get(0).get("sleepRecordID")));
        assertEquals(first, num(datas.get(1).get("sleepRecordID")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void getSleepHistoryRecordDetailReturnsReportResultAndEegRecords() throws Exception {
        long uid = newUser();
        String description = "detail-" + newMobile();
        // Links a seeded result so its description can appear in the detail.
        long srId = saveReport(uid, "2024-05-01T22:00:00", "2024-05-02T06:30:00", newResult(description));

        Map<String, Object> r = json("/sleepAction!getSleepHistoryRecordDetail.action", "sleepRecordID", "" + srId);
        assertEquals("1", r.get("http_status"));
        List<Map<String, Object>> data = (List<Map<String, Object>>) r.get("data");
        // Element 0 holds the report fields, and element 1 holds its eegRecords.
        assertEquals(uid, num(data.get(0).get("creatorID")));
        assertEquals(description, data.get(0).get("sleepResultDescription"));
        // startTime is answered with a space and no fraction.
        assertEquals("2024-05-01 22:00:00", data.get(0).get("startTime"));
        assertEquals(2, ((List<?>) data.get(1).get("eegRecords")).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void getRecentRecordDetailReturnsTheLatestReport() throws Exception {
        long uid = newUser();
        saveReport(uid, "2024-05-01T22:00:00", "2024-05-02T06:30:00", 0);
        long latest = saveReport(uid, "2024-05-03T22:00:00", "2024-05-04T06:30:00", 0);

        Map<String, Object> r = json("/sleepAction!getRecentRecordDetail.action", "userID", "" + uid);
        assertEquals("1", r.get("http_status"));
        List<Map<String, Object>> data = (List<Map<String, Object>>) r.get("data");
        // The latest report is the one with the later start time.
        assertEquals(latest, num(data.get(0).get("sleepRecordID")));
        assertEquals(2, ((List<?>) data.get(1).get("eegRecords")).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void getSleepResultListReturnsThePredefinedResults() throws Exception {
        String description = "result-" + newMobile();
        long resultId = newResult(description);

        Map<String, Object> r = json("/sleepAction!getSleepResultList.action");
        assertEquals("1", r.get("http_status"));
        boolean found = false;
        // Other result rows exist in the table, so the whole list is scanned for this id and
        // description.
        for (Map<String, Object> res : (List<Map<String, Object>>) r.get("data")) {
            found |= num(res.get("resultID")) == resultId && description.equals(res.get("description"));
        }
        assertTrue(found);
    }

    @Test
    public void saveEEGRecordDetailStoresNormalRecords() throws Exception {
        long uid = newUser();
        Map<String, Object> r = json("/eegRecordAction!saveEEGRecordDetail.action", "userID", "" + uid, "eegRecords", EEG,
                "appPageSize", "10", "appTotalSize", "0");
        assertEquals("1", r.get("http_status"));
        // Records saved without a report are typed NORMAL with sr_id 0; both focus values must be
        // present.
        assertEquals(2, (int) jdbc().queryForObject(
                "select count(*) from eeg_record where creator_id=? and type='NORMAL' and sr_id=0 and focus_value in (3.5, 9)",
                Integer.class, uid));
    }

    @Test
    public void getEEGHistoryRecordListsSavedRecordsAfterTheCachedPageIsEvicted() throws Exception {
        long uid = newUser();
        String[] list = { "userID", "" + uid, "appPageNo", "1", "appPageSize", "10" };
        // The first read, before any save, returns an empty page.
        assertEquals(0, page(json("/eegRecordAction!getEEGHistoryRecord.action", list)).size());

        json("/eegRecordAction!saveEEGRecordDetail.action", "userID", "" + uid, "eegRecords", EEG, "appPageSize", "10",
                "appTotalSize", "0");
        // After the save, the same page arguments must show both records, not the earlier empty
        // answer.
        Map<String, Object> r = json("/eegRecordAction!getEEGHistoryRecord.action", list);
        assertEquals("1", r.get("http_status"));
        List<Map<String, Object>> datas = page(r);
        assertEquals(2, datas.size());
        assertEquals(uid, num(datas.get(0).get("creatorID")));

        // A third record saved with appTotalSize 2 must also appear, making 3.
        json("/eegRecordAction!saveEEGRecordDetail.action", "userID", "" + uid, "eegRecords", "[{\"focus\":1}]",
                "appPageSize", "10", "appTotalSize", "2");
        assertEquals(3, page(json("/eegRecordAction!getEEGHistoryRecord.action", list)).size());
    }

    @Test
    public void getEEGHistoryRecordDefaultPageListsRecordsSavedAfterItWasCached() throws Exception {
        long uid = newUser();
        // Without appPageNo or appPageSize, the default page is used.
        assertEquals(0, page(json("/eegRecordAction!getEEGHistoryRecord.action", "userID", "" + uid)).size());
        json("/eegRecordAction!saveEEGRecordDetail.action", "userID", "" + uid, "eegRecords", EEG, "appPageSize", "10",
                "appTotalSize", "0");
        assertEquals(2, page(json("/eegRecordAction!getEEGHistoryRecord.action", "userID", "" + uid)).size());
    }

    @Test
    public void saveFeedbackStoresTheLoggedInUsersFeedback() throws Exception {
        long uid = newUser();
        // The feedback user comes from the login, not from a parameter.
        loginAs(uid);
        String content = "反馈-" + newMobile();
        Map<String, Object> r = json("/feedbackAct!saveFeedback.action", "content", content);
        assertEquals("1", r.get("http_status"));
        assertEquals("CAREU", jdbc().queryForObject("select app_type from feedback_info where userid=? and remark=?",
                String.class, uid, content));
    }

    @Test
    public void missingUserIdRecordsOrContentAreRefused() throws Exception {
        long uid = newUser();
        // Each row is a URI followed by name/value pairs, and each omits a required value: userID,
        // the times, the records or the content.
        String[][] calls = {
                { "/sleepAction!saveSleepHistoryRecordDetail.action", "startTime", "2024-05-01T22:00:00", "stopTime",
                        "2024-05-02T06:30:00", "recordType", "SLEEP", "eegRecords", EEG },
                { "/sleepAction!saveSleepHistoryRecordDetail.action", "userID", "" + uid, "recordType", "SLEEP",
                        "eegRecords", EEG },
                { "/sleepAction!getRecentRecordDetail.action" },
                { "/eegRecordAction!saveEEGRecordDetail.action", "eegRecords", EEG, "appPageSize", "10", "appTotalSize", "0" },
                { "/eegRecordAction!saveEEGRecordDetail.action", "userID", "" + uid, "appPageSize", "10", "appTotalSize", "0" },
                { "/eegRecordAction!getEEGHistoryRecord.action" },
                { "/feedbackAct!saveFeedback.action" } };
        for (String[] c : calls) {
            // Strips the URI so only the pairs are sent.
            Map<String, Object> r = json(c[0], Arrays.copyOfRange(c, 1, c.length));
            // The message prints the whole call, so a failure shows which case broke.
            assertEquals(Arrays.toString(c), "0", r.get("http_status"));
            assertEquals(c[0], false, r.get("status"));
        }
        // Adds report and EEG counts for uid; 0 proves no refused call wrote a partial row.
        assertEquals(0, (int) jdbc().queryForObject(
                "select (select count(*) from sleep_history_report where creator_id=?) + (select count(*) from eeg_record where creator_id=?)",
                Integer.class, uid, uid));
    }
}
