/*
 * Serves the app's user endpoints as a Struts2 action managed by Spring: silent device
 * registration, SMS code sending, mobile registration and password reset, account login and
 * logout, and login, binding and unbinding through QQ, WeChat and Weibo codes. Request parameters
 * land in the instance fields through their setters. Each public void method reads those fields,
 * calls the user, SMS and resource services, and writes one JSON map holding http_status, status
 * and http_msg. Registration and password reset read the same session keys for the code, its
 * expiry time and its mobile. Login and SNS login set the CURRENT_LOGIN_USER session attribute,
 * bind and unbind check it, and logout removes it.
 */
package com.welnelix.careu.actions.app;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.dao.pojo.ResInfo;
import com.welnelix.careu.dao.pojo.UserInfo;
import com.welnelix.careu.dict.AccountStatus;
import com.welnelix.careu.dict.ResourceType;
import com.welnelix.careu.dict.ThirdPartyAccountType;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.AlbumService;
import com.welnelix.careu.service.ResService;
import com.welnelix.careu.service.SMSService;
import com.welnelix.careu.service.UserService;
import com.opensymphony.xwork2.ActionContext;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;

/**
 * CareU app端用户请求交互Action
 */

@Controller("userAction")
@Scope("prototype")
public class UserAction extends BaseAction {

    private static final Logger log = LoggerFactory
            .getLogger(UserAction.class);

    /**
     * Services are injected by bean name. Prototype scope gives a new instance on each lookup, so
     * the request-specific fields below are not shared between instances.
     */
    @Resource(name = "userService")
    private UserService userService;
    @Resource(name = "smsService")
    private SMSService smsService;
    @Resource(name = "resService")
    private ResService resService;
    @Resource(name = "albumService")
    private AlbumService albumService;

    /**
     * 用户机MAC地址
     */
    private String mac_addr;
    /**
     * 用户手机号码
     */
    private String mobile;
    /**
     * 用户系统密码
     */
    private String password;

    /**
     * 用户登录账户（code）
     */
    private String account;

    /**
     * 用户收到的短信验证码
     */
    private String pending_verify_code;
    /**
     * 新密码
     */
    private String newPassword;
    /**
     * 微信授权码
     */
    private String weixin;
    /**
     * qq授权码
     */
    private String qq;
    /**
     * 微博授权码
     */
    private String weibo;
    /**
     * 头像URL
     */
    private String remoteurl;
    /**
     * 用户昵称
     */
    private String nickname;
    /**
     * 用户性别
     */
    private String sex;

    /**
     * 用户ID
     */
    private Long uid;

    /**
     * unbind account
     */
    private String unbindaccount;

    /**
     * Struts2 fills these fields from request parameters of the same name through the setters, so
     * the parameter names the app sends are the field names, underscores included, such as
     * mac_addr and pending_verify_code.
     */
    public String getMac_addr() {
        return mac_addr;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPending_verify_code() {
        return pending_verify_code;
    }

    public void setPending_verify_code(String pending_verify_code) {
        this.pending_verify_code = pending_verify_code;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getRemoteurl() {
        return remoteurl;
    }

    public void setRemoteurl(String remoteurl) {
        this.remoteurl = remoteurl;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getUnbindaccount() {
        return unbindaccount;
    }

    public void setUnbindaccount(String unbindaccount) {
        this.unbindaccount = unbindaccount;
    }

    /**
     * 登陆用户无感知自动注册，使用手机设备MAC地址作为唯一验证标志<br>
     * url:autoreg.action<br>
     * POST<br>
     * @param mac_addr 用户设备MAC地址<br>
     * @return http_status 注册是否成功<br>
     */
    @SuppressWarnings("unchecked")
    public void autoreg() {
        log.info("Auto register mac_addr=" + mac_addr);
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            // 注册流程
            UserInfo userInfo = new UserInfo();
            // An empty or null MAC address skips saving and reports failure. No lookup is made
            // first, so repeated calls with one MAC each save another record.
            if (!StringUtils.isEmpty(mac_addr)) {
                userInfo.setMachineMACAddr(mac_addr);
                // UNREGISTER marks device-only records with no mobile or password; register finds
                // them by this status together with the MAC.
                userInfo.setStatus(AccountStatus.UNREGISTER.toString());
                userInfo.setRecordCreateTime(new Date());
                userService.save(userInfo);
                result.put("http_status", "1");
                result.put("status", true);
                result.put("http_msg", "自动注册成功！");
            } else {
                result.clear();
                result.put("http_status", "0");
                result.put("status", false);
                result.put("http_msg", "自动注册失败，用户MAC地址为空！");
            }
        } catch (Exception e) {
            log.error(e.getMessage());
            // Clearing drops any keys already put before the exception, so the reply carries only
            // the failure fields; the exception message is echoed to the client inside brackets.
            result.clear();
            result.put("http_status", "0");
            result.put("status", false);
            result.put("http_msg", "自动注册失败，[" + e.getMessage() + "]");
        }
        // The map is written on both the success and failure paths, so the client always gets a
        // JSON reply, and the method itself returns nothing to Struts.
        ajaxWriteOutJSON(result);
    }

    /**
     * 向指定手机号发送手机验证短信<br>
     * url:sendsmscode.action<br>
     * @param mobile 接收短信的手机号
     * @return http_status 短信是否发送成功
     */
    @SuppressWarnings("unchecked")
    public void sendsmscode() {
        log.info("try sending SMS msg to mobile =" + mobile);
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            // checkByMobile runs before the SMS is sent, so any exception it throws for this
            // mobile stops the send and its message becomes the http_msg. The retrieve-password
            // variant calls findByMobile at this point instead.
            userService.checkByMobile(mobile);
            smsService.sendSMSCode(mobile);
            result.put("status", true);
            result.put("http_status", "1");
            result.put("http_msg", "短信发送成功，请注意查收短信！");
        } catch (Exception e) {
            log.error(e.getMessage());
            result.clear();
            result.put("status", false);
            result.put("http_status", "0");
            result.put("http_msg", "短信发送失败，[" + e.getMessage() + "]");
        }
        ajaxWriteOutJSON(result);
    }

    /**
     * 使用手机号码、用户密码、短信验证码以及手机机身MAC地址完成用户注册<br>
     * url:register.action<br>
     * @param mobile 手机号
     * @param password 登陆密码
     * @param pending_verify_code 短信验证码
     * @param mac_addr 设备MAC地址
     * @return http_status
     */
    @SuppressWarnings("unchecked")
    // mobile password pending_verify_code mac_addr
    public void register() {
        log.info("Register process start with mobile:" + mobile);
        Map<String, Object> result = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        try {
            // The expected code, its expiry and the mobile it belongs to are read from the
            // session. This class only reads these keys and removes the code, so the values must
            // already be in the session from an earlier request.
            Map<String, Object> session = ActionContext.getContext()
                    .getSession();
            String verifyCode = (String) session.get("REGISTER_VERIFY_CODE");
            DateTime expirationDate = (DateTime) session
                    .get("REGISTER_VERIFY_CODE_EXPIRE_TIME");
            // Rejects the request when the stored or submitted code is empty, when they differ, or
            // when the session's mobile is not the one submitted. For example, stored "1234" with
            // submitted "1234" but a different mobile still fails.
            if (StringUtils.isEmpty(verifyCode)
                    || StringUtils.isEmpty(pending_verify_code)
                    || !verifyCode.equals(pending_verify_code)
                    || !session.get("REGISTER_VERIFY_MOBILE").equals(mobile)) {
                throw new ServiceException("验证码错误或为空!");
            }
            // Expiry is checked only after the code matches, so a wrong code gets the mismatch
            // message even when it has also expired.
            if (expirationDate.isBeforeNow()) {
                throw new ServiceException("验证码已过期，请重新发送短信！");
            }
            // The mobile goes through the same service check that sendsmscode runs before sending,
            // this time at the moment of registering.
            userService.checkByMobile(mobile);

            // Looks for records left by autoreg with this MAC and still in UNREGISTER status; a
            // raw List comes back, hence the cast below.
            List existingUnregisterMACAddrList = userService
                    .findByMacAddressAndAccountStatus(mac_addr,
                            AccountStatus.UNREGISTER.toString());
            // With no device record, a fresh USING account is saved, and the mobile doubles as the
            // login account. Otherwise only the first match, index 0, is upgraded in place and
            // keeps its id and original creation time; any further matches stay UNREGISTER.
            if (existingUnregisterMACAddrList.size() == 0) {
                // 注册流程
                UserInfo userInfo = new UserInfo();
                userInfo.setPassword(password);
                userInfo.setUserMobile(mobile);
                userInfo.setAccount(mobile);
                userInfo.setMachineMACAddr(mac_addr);
                userInfo.setStatus(AccountStatus.USING.toString());
                userInfo.setRecordCreateTime(new Date());
                userService.save(userInfo);
                data.put("uid", userInfo.getUserId());
            } else {
                UserInfo userInfo = (UserInfo) existingUnregisterMACAddrList
                        .get(0);
                userInfo.setPassword(password);
                userInfo.setUserMobile(mobile);
                userInfo.setAccount(mobile);
                userInfo.setMachineMACAddr(mac_addr);
                userInfo.setStatus(AccountStatus.USING.toString());
                // update is used here, not save, because the record was loaded with its existing
                // id.
                userService.update(userInfo);
                data.put("uid", userInfo.getUserId());
            }
            // Only the code is removed, leaving its expiry and mobile keys. Once it is gone, a
            // second register or reset in this session fails the empty-code check until a new code
            // is stored.
            session.remove("REGISTER_VERIFY_CODE");
            result.put("data", data);
            result.put("http_status", "1");
            result.put("status", true);
            result.put("http_msg", "注册成功！");
        } catch (Exception e) {
            log.error(e.getMessage());
            result.clear();
            result.put("http_status", "0");
            result.put("status", false);
            result.put("http_msg", "注册失败，[" + e.getMessage() + "]");
        }
        ajaxWriteOutJSON(result);
    }

    /**
     * 手机号登陆<br>
     * url:login.action
     * @param account 登陆用户账号
     * @param password 登陆用户密码
     * @return http_status
     */
    @SuppressWarnings("unchecked")
    public void login() {
        log.info("Login with account:" + account);
        
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            // The returned map goes both into the reply and into a UserVO; any exception from the
            // service or the UserVO constructor lands in the catch block.
            Map<String, Object> data = userService.loginByAccount(account, password);
            UserVO user = new UserVO(data);
            result.put("data", data);
            result.put("status", true);
            result.put("http_status", "1");
            result.put("http_msg", "登录成功！");
            // The attribute is set only when both the service call and the UserVO construction
            // succeeded. Bind and unbind compare their uid against this object's id.
            ServletActionContext.getRequest().getSession()
                .setAttribute("CURRENT_LOGIN_USER", user);
        } catch (Exception e) {
            log.error(e.getMessage());
            result.clear();
            result.put("status", false);
            // Login failure uses http_status "2", unlike the "0" used by the other failure
            // branches here.
            result.put("http_status", "2");
            result.put("http_msg", "登录不成功，[" + e.getMessage() + "]");
        }
        ajaxWriteOutJSON(result);
    }

    /**
     * 密码修改提交接口，忘记密码通过短信验证<br>
     * url:resetpasswordrequest.action<br>
     * @param mobile 用户手机号码
     * @param newPassword 新密码
     * @param pending_verify_code 短信验证码
     * @return http_status
     */
    @SuppressWarnings("unchecked")
    // mobile newPassword pending_verify_code
    public void resetPwdRequest() {
        log.info("Reset password process start with mobile:" + mobile);
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            Map<String, Object> session = ActionContext.getContext()
                    .getSession();
            // Uses the same session keys as register, so one stored code serves either a
            // registration or a password reset. Whichever is submitted first with it uses it up,
            // since both remove it on success.
            String verifyCode = (String) session.get("REGISTER_VERIFY_CODE");
            DateTime expirationDate = (DateTime) session
                    .get("REGISTER_VERIFY_CODE_EXPIRE_TIME");

            if (StringUtils.isEmpty(verifyCode) || StringUtils.isEmpty(pending_verify_code) || !verifyCode.equals(pending_verify_code)
                    || !session.get("REGISTER_VERIFY_MOBILE").equals(mobile)) {
                throw new Exception("验证码错误或为空!");
            }
            if (expirationDate.isBeforeNow()) {
                throw new Exception("验证码已过期，请重新发送短信！");
            }
            // The new password goes to the service keyed by mobile only. No old password is asked
            // for; the verified SMS code is the only check before the update.
            userService.updateUserPasswordByMobile(mobile, newPassword);
            session.remove("REGISTER_VERIFY_CODE");
            result.put("http_status", "1");
            result.put("status", true);
            result.put("http_msg", "密码修改成功，请使用新密码登录！");
        } catch (Exception e) {
            log.error(e.getMessage());
            result.clear();
            result.put("http_status", "0");
            result.put("status", false);
            result.put("http_msg", "密码修改失败成功，[" + e.getMessage() + "]");
        }
        ajaxWriteOutJSON(result);
    }

    /**
     * 手机号验证查询接口<br>
     * url:sendsmscode4retrivepwd.action<br>
     * @param mobile 发送短信的手机号
     * @return http_status 手机号是否存在，短信是否发送成功
     */
    @SuppressWarnings("unchecked")
    // mobile
    public void sendsmscode4retrivepwd() {
        log.info("try sending SMS msg to mobile =" + mobile);
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            // The returned value is discarded. Only an exception from this lookup can stop the SMS
            // from being sent.
            userService.findByMobile(mobile);
            smsService.sendSMSCode(mobile);
            result.put("http_status", "1");
            result.put("status", true);
            result.put("http_msg", "短信发送成功，请注意查收短信！");
        } catch (Exception e) {
            log.error(e.getMessage());
            result.clear();
            result.put("http_status", "0");
            result.put("status", false);
            result.put("http_msg", "短信发送失败，[" + e.getMessage() + "]");
        }
        ajaxWriteOutJSON(result);
    }

    /**
     * 第三方登陆接口<br>
     * url:loginorregisterbysns.action<br/>
     * 本接口提供通过第三方平台统一登陆或者注册<br>
     * 第一次登录，注册流程自动开始<br>
     * @param qq qq授权码
     * @param weibo 微博授权吗
     * @param weixin 微信授权码
     * @param remoteurl 用户头像<b>注意，只是URL地址</b>
     * @param nickname 用户昵称
     * @param sex 用户性别
     * @return http_status
     */
    @SuppressWarnings("unchecked")
    // qq weixin weibo remoteurl nickname sex
    public void loginorregisterbysns() {
        log.info("try logging with third party SNS account");
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            boolean isNewRegister = false;
            // At least one of the three codes must be non-empty. The others may be null and are
            // passed as they are to the lookup and to the new record.
            if (StringUtils.isEmpty(qq) && StringUtils.isEmpty(weibo)
                    && StringUtils.isEmpty(weixin)) {
                throw new Exception("第三方账号不能全空,qq微信微博账号必选一!");
            }
            // An empty map means no local account matched these codes; a non-empty one is the user
            // data used for login.
            Map<String, Object> data = userService.findByThirdPartySns(qq,
                    weixin, weibo);
            if (data.isEmpty()) {// 未找到绑定此第三方账号的本地账号， 需要创建，并使用第三方账号登陆
                isNewRegister = true;
                ResInfo r = null;
                // A head-image resource is created only when a remote URL was given. It is saved
                // first so its id can be read and stored on the user; with no URL, that id stays
                // null.
                if (!StringUtils.isEmpty(remoteurl)) {
                    r = new ResInfo();
                    r.setResourceRemoteURL(remoteurl);
                    r.setResourceType(ResourceType.HEAD_SHORT_TYPE.name());
                    r.setCreateTime(new Date());
                    resService.save(r);
                    log.debug("saved ResourceInfo success riId:"
                            + r.getResourceId());
                }
                UserInfo userInfo = new UserInfo();
                userInfo.setUserNickName(nickname);
                userInfo.setUserSex(sex);
                userInfo.setUserHeadShortResourceId(r == null ? null : r
                        .getResourceId());
                userInfo.setUserQQAuthCode(qq);
                userInfo.setUserWechatAuthCode(weixin);
                userInfo.setUserWeiboAuthCode(weibo);
                userInfo.setStatus(AccountStatus.USING.toString());
                userInfo.setRecordCreateTime(new Date());
                userService.save(userInfo);
                // Running the lookup again after saving gives the new account the same map shape
                // that the existing-user path returns, so the reply and UserVO are built the same
                // way on both paths.
                data = userService.findByThirdPartySns(qq, weixin, weibo);
            }
            UserVO user = new UserVO(data);
            ServletActionContext.getRequest().getSession()
                .setAttribute("CURRENT_LOGIN_USER", user);
            // isNewRegister lets the app tell a first SNS login, which just created the account,
            // from a returning one.
            result.put("isNewRegister", isNewRegister);
            result.put("data", data);
            result.put("http_status", "1");
            result.put("status", true);
            result.put("http_msg", "登录成功!");
        } catch (Exception e) {
            log.error(e.getMessage());
            result.clear();
            result.put("http_status", "0");
            result.put("status", false);
            result.put("http_msg", "第三方登录失败[" + e.getMessage() + "]!");
        }
        ajaxWriteOutJSON(result);
    }

    /**
     * 第三方账户绑定接口<br>
     * url:bindthirdpartyaccount.action<br>
     * @param uid 待操作用户ID
     * @param qq qq授权码
     * @param weibo 微博授权吗
     * @param weixin 微信授权码
     * @return http_status
     */
    @SuppressWarnings("unchecked")
    public void bindthirdpartyaccount() {
        log.info("try binding with third party SNS account");
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            if (StringUtils.isEmpty(qq) && StringUtils.isEmpty(weibo)
                    && StringUtils.isEmpty(weixin)) {
                throw new Exception("第三方账号不能全空,qq微信微博账号必选一!");
            }
            if (uid == null) {
                throw new Exception("用户ID不能为空!");
            }
            // The uid must equal the id of the UserVO stored at login in this HTTP session. If no
            // one is logged in, or the uid differs, the bind is refused.
            UserVO loginUser = (UserVO) ServletActionContext.getRequest().getSession()
                .getAttribute("CURRENT_LOGIN_USER");
            if (loginUser == null || !uid.equals(loginUser.getId())) {
                throw new Exception("只能操作当前登录用户的账号!");
            }
            // Any non-empty lookup result for the submitted codes blocks the bind, whichever
            // account it belongs to, the caller's own included.
            Map<String, Object> data = userService.findByThirdPartySns(qq,
                    weixin, weibo);
            if (!data.isEmpty()) {
                throw new Exception("该账号已绑定其它账号");
            }
            UserInfo userInfo = userService.get(uid);
            // Only non-empty codes overwrite. Codes left empty in the request keep their stored
            // values, so binding QQ leaves an existing WeChat or Weibo code in place.
            if (!StringUtils.isEmpty(qq))
                userInfo.setUserQQAuthCode(qq);
            if (!StringUtils.isEmpty(weixin))
                userInfo.setUserWechatAuthCode(weixin);
            if (!StringUtils.isEmpty(weibo))
                userInfo.setUserWeiboAuthCode(weibo);
            userService.update(userInfo);
            result.put("http_status", "1");
            result.put("status", true);
            result.put("http_msg", "绑定成功!");
        } catch (Exception e) {
            log.error(e.getMessage());
            result.clear();
            result.put("http_status", "0");
            result.put("status", false);
            result.put("http_msg", "第三方绑定失败[" + e.getMessage() + "]!");
        }
        ajaxWriteOutJSON(result);
    }

    /**
     * 第三方账户解除绑定接口<br>
     * url:unbindthirdpartyaccount.action<br>
     * @param uid 待操作用户ID
     * @param unbindaccount 待解除绑定的账号类型
     * @return http_status
     */
    @SuppressWarnings("unchecked")
    public void unbindthirdpartyaccount() {
        log.info("try unbinding with third party SNS account");
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            // unbindaccount must be the enum name of one of the three types, QQ, WEIXIN or WEIBO,
            // and is compared case-sensitively below.
            if (StringUtils.isEmpty(unbindaccount)) {
                throw new Exception("第三方账号不能为空,qq微信微博账号必选一!");
            }
            if (uid == null) {
                throw new Exception("用户ID不能为空!");
            }
            UserVO loginUser = (UserVO) ServletActionContext.getRequest().getSession()
                .getAttribute("CURRENT_LOGIN_USER");
            if (loginUser == null || !uid.equals(loginUser.getId())) {
                throw new Exception("只能操作当前登录用户的账号!");
            }
            // The returned map is read below by the keys mobile, qq_code, weixin_code and
            // weibo_code; an empty map ends the call with the no-binding message.
            Map<String, Object> data = userService.findByUIDSql(uid);
            // Because && binds tighter than ||, the check below passes when a mobile is present or
            // when at least two of the three SNS codes are set. For example, no mobile with QQ and
            // Weibo set passes, while no mobile with only WeChat set fails with the
            // single-login-way message.
            if (data.isEmpty()) {
                throw new Exception("该账号无绑定记录。");
            } else {
                // only unbind when another login way remains bound
                if (!StringUtils.isEmpty(data.get("mobile"))
                        || (!StringUtils.isEmpty(data.get("weibo_code")) && !StringUtils
                                .isEmpty(data.get("qq_code")))
                        || (!StringUtils.isEmpty(data.get("weibo_code")) && !StringUtils
                                .isEmpty(data.get("weixin_code")))
                        || !StringUtils.isEmpty(data.get("qq_code"))
                        && !StringUtils.isEmpty(data.get("weixin_code"))) {

                    UserInfo userInfo = userService.get(uid);
                    // The matching code is set to null on the loaded record. An unknown type name
                    // throws before any update is made.
                    if (unbindaccount.equals(ThirdPartyAccountType.QQ.name()))
                        userInfo.setUserQQAuthCode(null);
                    else if (unbindaccount.equals(ThirdPartyAccountType.WEIXIN.name()))
                        userInfo.setUserWechatAuthCode(null);
                    else if (unbindaccount.equals(ThirdPartyAccountType.WEIBO.name()))
                        userInfo.setUserWeiboAuthCode(null);
                    else
                        throw new Exception("未知的账号类型[" + unbindaccount + "]!");
                    userService.update(userInfo);
                } else {
                    throw new Exception("该账号仅绑定了一种登录方式，不能解除绑定。");
                }
            }

            result.put("http_status", "1");
            result.put("status", true);
            result.put("http_msg", "解除绑定成功!");
        } catch (Exception e) {
            log.error(e.getMessage());
            result.clear();
            result.put("http_status", "0");
            result.put("status", false);
            result.put("http_msg", "第三方绑定失败[" + e.getMessage() + "]!");
        }
        ajaxWriteOutJSON(result);
    }

    /**
     * Customer logout action<br>
     * url:logout.action
     * 
     * @return result status
     */
    @SuppressWarnings("unchecked")
    public void logout() {
        log.info("logout account");
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            // Only this attribute is removed; the HTTP session itself stays, together with any SMS
            // verification keys in it.
            ServletActionContext.getRequest().getSession()
                .removeAttribute("CURRENT_LOGIN_USER"); // remove current login user in session
            // A successful logout replies with status false and http_status "2", the same pair a
            // failed login returns; an exception here gives "0".
            result.put("status", false);
            result.put("http_status", "2");
            result.put("http_msg", "登出成功!");
        } catch (Exception e) {
            log.error(e.getMessage());
            result.clear();
            result.put("status", false);
            result.put("http_status", "0");
            result.put("http_msg", "登出不成功，[" + e.getMessage() + "]");
        }
        ajaxWriteOutJSON(result);
    }

    /** test function */
    public void test() {
        try {
            // Calls the album lookup with a fixed key and discards the result. Exceptions are
            // printed, not logged, and no JSON reply is written.
            albumService.getAllAlbumWithMusicList("key");
            
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    

}
