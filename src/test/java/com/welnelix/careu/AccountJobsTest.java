/*
 * Drives the account actions end to end through call and json, which reuse one mock session, so a
 * verification code that sendsmscode stores under REGISTER_VERIFY_CODE can be read back and passed
 * to register or resetpasswordrequest. Results are checked both in the JSON http_status ("1"
 * success, "0" refusal, "2" for a wrong password and for logout) and directly in user_info through
 * jdbc. Most tests build their own mobile numbers and MAC strings from newMobile, so they do not
 * collide with each other's rows.
 */
package com.welnelix.careu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.opensymphony.xwork2.ActionProxy;
import com.welnelix.careu.actions.common.AccountInfoAction;
import com.welnelix.careu.dao.pojo.SMSContent;
import com.welnelix.careu.utils.sms.SMSConsumer;
import com.welnelix.careu.utils.sms.SMSProducer;
import com.welnelix.careu.utils.sms.SMSQueueClass;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * App accounts: registration, SMS codes, login, third-party accounts, profile, resources.
 */
public class AccountJobsTest extends ActionTestSupport {

    /**
     * Reads from the mock session that call keeps across requests, so attributes set by one action
     * are visible to the next.
     */
    private Object session(String key) {
        return request.getSession().getAttribute(key);
    }

    /**
     * Fetches the whole user_info row, so tests can check columns the JSON reply does not include.
     */
    private Map<String, Object> row(long uid) {
        return jdbc().queryForMap("select * from user_info where uid=?", uid);
    }

    /**
     * Gson decodes JSON numbers as Double, so data.uid is taken as a Number and narrowed to long
     * before comparing with database ids.
     */
    private static long uidOf(Map<String, Object> json) {
        return ((Number) ((Map<?, ?>) json.get("data")).get("uid")).longValue();
    }

    /** sendsmscode, then register with the session's code; returns the new uid. */
    private long register(String mobile, String password, String mac) throws Exception {
        // The code is only in the session after this call, so it must run before register reads
        // REGISTER_VERIFY_CODE.
        assertEquals("1", json("/sendsmscode.action", "mobile", mobile).get("http_status"));
        return uidOf(json("/register.action", "mobile", mobile, "password", password,
                "pending_verify_code", (String) session("REGISTER_VERIFY_CODE"), "mac_addr", mac));
    }

    @Test
    public void autoregStoresUnregisteredUser() throws Exception {
        // The MAC is built from a fresh number so the lookup by mac_addr finds only this test's
        // row.
        String mac = "MAC-" + newMobile();
        assertEquals("1", json("/autoreg.action", "mac_addr", mac).get("http_status"));
        assertEquals("UNREGISTER",
                jdbc().queryForObject("select status from user_info where mac_addr=?", String.class, mac));
    }

    @Test
    public void sendSmsCodeKeepsCodeInSessionAndSendsIt() throws Exception {
        String mobile = newMobile();
        assertEquals("1", json("/sendsmscode.action", "mobile", mobile).get("http_status"));
        String code = (String) session("REGISTER_VERIFY_CODE");
        assertTrue(code.matches("\\d{6}"));
        // The expiry stored next to the code must lie in the future right after sending.
        assertTrue(((DateTime) session("REGISTER_VERIFY_CODE_EXPIRE_TIME")).isAfterNow());
        // Expected fragment of the log line, for example "to=13912345678 templateId=1
        // datas=[482913,": template 1 with the code as the first parameter.
        String sent = "to=" + mobile + " templateId=1 datas=[" + code + ",";
        boolean recorded = false;
        // The line can appear only after the action has returned, so the log is polled up to 50
        // times 100 ms apart, about 5 seconds in all.
        for (int i = 0; i < 50 && !recorded; i++) {
            File log = new File("/tmp/careu-stubs/sms.log");
            recorded = log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(sent);
            if (!recorded) Thread.sleep(100);
        }
        assertTrue("SMS stand-in recorded the code", recorded);
    }

    /**
     * Checks that the SMS queue accepts a second message while the consumer is still stuck sending
     * the first.
     */
    @Test
    public void smsQueueTakesCodesWhileSending() throws Exception {
        final CountDownLatch sending = new CountDownLatch(1), release = new CountDownLatch(1);
        // The consumer reading the template id marks the start of a send; counting down sending
        // reports that, and waiting on release (at most 5 s) holds the send open so the second
        // producer runs during it.
        SMSContent first = new SMSContent() {
            @Override
            public String getSmsTemplateId() { // a slow gateway: the send waits here
                sending.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
                return super.getSmsTemplateId();
            }
        }, second = new SMSContent();
        // Both messages get a distinct receiver and the same template and parameters, so only the
        // blocking override tells them apart.
        for (SMSContent sms : new SMSContent[] { first, second }) {
            sms.setReceiver(newMobile());
            sms.setSmsTemplateId("1");
            sms.setSmsTemplateParas(new String[] { "123456", "10" });
        }
        SMSQueueClass queue = new SMSQueueClass();
        assertTrue("a code is queued while another is being sent", BackgroundQueuesTest.takesSecondWhileSendingFirst(
                new SMSConsumer(queue), new SMSProducer(queue, first), new SMSProducer(queue, second), sending, release));
    }

    /**
     * A device that first auto-registered by MAC and then registers with a mobile must keep its
     * uid: the row is upgraded, not duplicated.
     */
    @Test
    public void registerUpgradesAutoregRowOfTheMac() throws Exception {
        String mobile = newMobile();
        String mac = "MAC-" + mobile;
        call("/autoreg.action", "mac_addr", mac);
        long autoregUid = jdbc().queryForObject("select uid from user_info where mac_addr=?", Long.class, mac);
        // register returns the uid from the reply, which must equal the auto-registered row's uid.
        assertEquals(autoregUid, register(mobile, "pw", mac));
        Map<String, Object> row = row(autoregUid);
        assertEquals("USING", row.get("status"));
        assertEquals(mobile, row.get("account"));
        assertEquals("pw", row.get("password"));
    }

    /**
     * Each refusal is checked in turn: empty MAC, register with no code in the session, a wrong
     * code, a missing code, then sending codes for numbers in the wrong state.
     */
    @Test
    public void registrationErrors() throws Exception {
        assertEquals("0", json("/autoreg.action", "mac_addr", "").get("http_status"));
        String mobile = newMobile();
        // no code in the session yet
        assertEquals("0", json("/register.action", "mobile", mobile, "password", "pw",
                "pending_verify_code", "123456", "mac_addr", "MAC-" + mobile).get("http_status"));
        call("/sendsmscode.action", "mobile", mobile);
        String code = (String) session("REGISTER_VERIFY_CODE");
        // Picks a six-digit string that cannot match: "111111" if the real code happens to be
        // "000000", otherwise "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("0", json("/register.action", "mobile", mobile, "password", "pw",
                "pending_verify_code", wrong, "mac_addr", "MAC-" + mobile).get("http_status"));
        assertEquals("0", json("/register.action", "mobile", mobile, "password", "pw",
                "mac_addr", "MAC-" + mobile).get("http_status"));
        // None of the three refused attempts may have inserted a user_info row for this mobile.
        assertEquals(0, (int) jdbc().queryForObject("select count(*) from user_info where mobile=?", Integer.class, mobile));
        // register sends a fresh code first, so the earlier wrong attempts do not affect it.
        register(mobile, "pw", "MAC-" + mobile);
        // a registered mobile gets no code, an unknown one no retrieval code
        assertEquals("0", json("/sendsmscode.action", "mobile", mobile).get("http_status"));
        assertEquals("0", json("/sendsmscode4retrivepwd.action", "mobile", newMobile()).get("http_status"));
    }

    /**
     * A successful login returns the same uid that registration produced and stores the user under
     * CURRENT_LOGIN_USER.
     */
    @Test
    public void loginKeepsUserInSession() throws Exception {
        String mobile = newMobile();
        long uid = register(mobile, "pw", "MAC-" + mobile);
        Map<String, Object> res = json("/login.action", "account", mobile, "password", "pw");
        assertEquals("1", res.get("http_status"));
        assertEquals(uid, uidOf(res));
        assertNotNull(session("CURRENT_LOGIN_USER"));
    }

    @Test
    public void loginGivesTheRemotePictureURL() throws Exception {
        String account = newMobile();
        // A QQ sign-up with remoteurl gives a user whose picture lives at that URL; the uid comes
        // straight from the reply.
        long uid = uidOf(json("/loginorregisterbysns.action", "qq", "QQ-" + account, "remoteurl", "http://x/h.png"));
        // Giving the row an account and password directly lets the same user log in by password.
        jdbc().update("update user_info set account=?, password='pw' where uid=?", account, uid);
        // The login reply's pictureURL must be the remote URL itself.
        Map<?, ?> data = (Map<?, ?>) json("/login.action", "account", account, "password", "pw").get("data");
        assertEquals("http://x/h.png", data.get("pictureURL"));
    }

    /**
     * None of the wrong-password paths may change the stored password: a bad login gives "2", a
     * reset with a wrong code and modifyPwd with a wrong old password give "0".
     */
    @Test
    public void passwordErrors() throws Exception {
        String mobile = newMobile();
        long uid = register(mobile, "pw", "MAC-" + mobile);
        assertEquals("2", json("/login.action", "account", mobile, "password", "bad").get("http_status"));
        assertEquals("0", json("/resetpasswordrequest.action", "mobile", mobile, "newPassword", "new",
                "pending_verify_code", "x").get("http_status"));
        // modifyPwd works on the logged-in user, so the session user is set first.
        loginAs(uid);
        assertEquals("0", json("/acountInfoAction!modifyPwd.action", "oldPassword", "bad", "newPassword", "new")
                .get("http_status"));
        assertEquals("pw", row(uid).get("password"));
    }

    /**
     * Registration and retrieval share the REGISTER_VERIFY_CODE session key.
     */
    @Test
    public void retrievePasswordBySmsCode() throws Exception {
        String mobile = newMobile();
        long uid = register(mobile, "pw", "MAC-" + mobile);
        // Clearing the key first ensures the code read below comes from the retrieval SMS and not
        // from the registration.
        request.getSession().removeAttribute("REGISTER_VERIFY_CODE");
        assertEquals("1", json("/sendsmscode4retrivepwd.action", "mobile", mobile).get("http_status"));
        assertEquals("1", json("/resetpasswordrequest.action", "mobile", mobile, "newPassword", "pw2",
                "pending_verify_code", (String) session("REGISTER_VERIFY_CODE")).get("http_status"));
        assertEquals("pw2", row(uid).get("password"));
    }

    /**
     * A code is bound to the mobile it was sent to and is consumed on first use, both for
     * registration and for password reset.
     */
    @Test
    public void smsCodeServesOnlyItsMobileAndOnlyOnce() throws Exception {
        String m1 = newMobile();
        call("/sendsmscode.action", "mobile", m1);
        String code = (String) session("REGISTER_VERIFY_CODE");
        String m2 = newMobile();
        // m1's code cannot register m2.
        assertEquals("0", json("/register.action", "mobile", m2, "password", "pw", "pending_verify_code", code,
                "mac_addr", "MAC-" + m2).get("http_status"));
        long u1 = uidOf(json("/register.action", "mobile", m1, "password", "pw", "pending_verify_code", code,
                "mac_addr", "MAC-" + m1));
        // The code already used to register m1 can no longer reset m1's password.
        assertEquals("0", json("/resetpasswordrequest.action", "mobile", m1, "newPassword", "pw2",
                "pending_verify_code", code).get("http_status"));
        // Registering m2 sends its own code and replaces the one in the session, so a new
        // retrieval code for m1 is requested afterwards.
        long u2 = register(m2, "pw", "MAC-" + m2);
        call("/sendsmscode4retrivepwd.action", "mobile", m1);
        code = (String) session("REGISTER_VERIFY_CODE");
        assertEquals("0", json("/resetpasswordrequest.action", "mobile", m2, "newPassword", "pw2",
                "pending_verify_code", code).get("http_status"));
        assertEquals("1", json("/resetpasswordrequest.action", "mobile", m1, "newPassword", "pw2",
                "pending_verify_code", code).get("http_status"));
        // Reusing the retrieval code after a successful reset fails, so the password stays "pw2".
        assertEquals("0", json("/resetpasswordrequest.action", "mobile", m1, "newPassword", "pw3",
                "pending_verify_code", code).get("http_status"));
        assertEquals("pw2", row(u1).get("password"));
        // m2's password is untouched by every attempt made with m1's codes.
        assertEquals("pw", row(u2).get("password"));
    }

    /**
     * The first call with an unknown QQ id creates the user with the given profile fields; a
     * second call with the same id logs that user in.
     */
    @Test
    public void loginOrRegisterBySnsRegistersOnceThenLogsIn() throws Exception {
        String qq = "QQ-" + newMobile();
        Map<String, Object> first = json("/loginorregisterbysns.action", "qq", qq, "remoteurl", "http://x/h.png",
                "nickname", "snsnick", "sex", "F");
        assertEquals(Boolean.TRUE, first.get("isNewRegister"));
        long uid = uidOf(first);
        assertEquals("snsnick", row(uid).get("nickname"));
        // Only the QQ id is sent the second time: finding the user needs nothing else.
        Map<String, Object> second = json("/loginorregisterbysns.action", "qq", qq);
        assertEquals(Boolean.FALSE, second.get("isNewRegister"));
        assertEquals(uid, uidOf(second));
        assertNotNull(session("CURRENT_LOGIN_USER"));
    }

    /**
     * Binding writes the WeChat id into weixin_code for the logged-in user, and unbinding with
     * "WEIXIN" sets the column back to NULL.
     */
    @Test
    public void bindAndUnbindThirdPartyAccount() throws Exception {
        String mobile = newMobile();
        long uid = register(mobile, "pw", "MAC-" + mobile);
        loginAs(uid);
        String wx = "WX-" + mobile;
        assertEquals("1", json("/bindthirdpartyaccount.action", "uid", "" + uid, "weixin", wx).get("http_status"));
        assertEquals(wx, row(uid).get("weixin_code"));
        assertEquals("1", json("/unbindthirdpartyaccount.action", "uid", "" + uid, "unbindaccount", "WEIXIN")
                .get("http_status"));
        assertNull(row(uid).get("weixin_code"));
    }

    /**
     * The uid parameter must match the logged-in user; requests naming another uid are refused and
     * leave that user's columns as they were.
     */
    @Test
    public void bindAndUnbindOnlyForTheLoggedInUser() throws Exception {
        String m1 = newMobile();
        long u1 = register(m1, "pw", "MAC-" + m1);
        String m2 = newMobile();
        long u2 = register(m2, "pw", "MAC-" + m2);
        // Gives u2 a WeChat id directly, so a wrongly allowed unbind would be visible as a NULL.
        jdbc().update("update user_info set weixin_code=? where uid=?", "WX-" + m2, u2);
        loginAs(u1);
        assertEquals("0", json("/bindthirdpartyaccount.action", "uid", "" + u2, "qq", "QQ-" + m1).get("http_status"));
        assertEquals("0", json("/unbindthirdpartyaccount.action", "uid", "" + u2, "unbindaccount", "WEIXIN")
                .get("http_status"));
        assertNull(row(u2).get("qq_code"));
        assertEquals("WX-" + m2, row(u2).get("weixin_code"));
    }

    @Test
    public void logoutRemovesLogin() throws Exception {
        // Any uid works here; only the session attribute is checked.
        loginAs(1L);
        assertEquals("2", json("/logout.action").get("http_status"));
        assertNull(session("CURRENT_LOGIN_USER"));
    }

    @Test
    public void getInfoAndUsersInfo() throws Exception {
        String m1 = newMobile();
        long u1 = register(m1, "pw", "MAC-" + m1);
        String m2 = newMobile();
        long u2 = register(m2, "pw", "MAC-" + m2);
        // getinfo looks up by uid; getUsersInfo takes a comma-separated id list and returns one
        // entry per id, two here.
        Map<String, Object> info = json("/acountInfoAction!getinfo.action", "uid", "" + u1);
        assertEquals(m1, ((Map<?, ?>) info.get("data")).get("account"));
        List<?> users = (List<?>) json("/acountInfoAction!getUsersInfo.action", "userIDs", u1 + "," + u2).get("data");
        assertEquals(2, users.size());
    }

    /**
     * A file field cannot be passed as a request parameter, so this test builds the request itself
     * and sets the upload fields on the action object before executing it.
     */
    @Test
    public void modifyWithPictureThenDownloadIt() throws Exception {
        String mobile = newMobile();
        long uid = register(mobile, "pw", "MAC-" + mobile);
        File pic = File.createTempFile("head", ".png");
        pic.deleteOnExit();
        Files.write(pic.toPath(), ("picture of " + mobile).getBytes(StandardCharsets.UTF_8));

        // Same steps as call: a new request and response that keep the existing session.
        MockHttpSession session = (MockHttpSession) request.getSession();
        request = new MockHttpServletRequest(servletContext);
        request.setSession(session);
        response = new MockHttpServletResponse();
        request.setParameter("uid", "" + uid);
        request.setParameter("nickname", "nick");
        request.setParameter("sex", "M");
        ActionProxy proxy = getActionProxy("/acountInfoAction!modify.action");
        AccountInfoAction action = (AccountInfoAction) proxy.getAction();
        action.setHeadShortPic(pic);
        action.setHeadShortPicFileName("head.png");
        action.setHeadShortPicContentType("image/png");
        proxy.execute();
        // The reply is checked as raw text because only the "updated" flag is needed.
        assertTrue(response.getContentAsString().contains("\"updated\":true"));

        Map<String, Object> row = row(uid);
        assertEquals("nick", row.get("nickname"));
        // The stored picture's resource id is read from head_short_id and then fed to both
        // download actions.
        String resId = "" + row.get("head_short_id");
        assertEquals("picture of " + mobile, call("/resourceAction!download.action", "ures_id", resId));
        // Only the media type is compared; anything after ";" such as a charset is dropped.
        assertEquals("image/png", response.getContentType().split(";")[0]);
        assertEquals("picture of " + mobile, call("/resourceAction!bbsdownload.action", "ures_id", resId));
    }

    /**
     * With the right old password the change succeeds and the new one is stored.
     */
    @Test
    public void modifyPwdOfLoggedInUser() throws Exception {
        String mobile = newMobile();
        long uid = register(mobile, "pw", "MAC-" + mobile);
        loginAs(uid);
        assertEquals("1", json("/acountInfoAction!modifyPwd.action", "oldPassword", "pw", "newPassword", "pw3")
                .get("http_status"));
        assertEquals("pw3", row(uid).get("password"));
    }

    /**
     * Deletion works both by mobile and by uid; the final count covers both users at once.
     */
    @Test
    public void deleteUserByMobileAndById() throws Exception {
        String m1 = newMobile();
        long u1 = register(m1, "pw", "MAC-" + m1);
        String m2 = newMobile();
        long u2 = register(m2, "pw", "MAC-" + m2);
        assertEquals("1", json("/acountInfoAction!deleteUser.action", "mobile", m1).get("http_status"));
        assertEquals("1", json("/acountInfoAction!deleteUserById.action", "uid", "" + u2).get("http_status"));
        assertEquals(0, (int) jdbc().queryForObject("select count(*) from user_info where uid in (?,?)",
                Integer.class, u1, u2));
    }
}
