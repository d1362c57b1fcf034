/*
 * Handles account requests: each public void method reads the request values set through the
 * setters, calls UserService, and writes a JSON map back with ajaxWriteOutJSON. Every reply uses
 * the same keys: http_status is "1" or "0", status is true or false, and http_msg holds a message.
 * On failure the message also carries the exception text. The instance keeps no state between
 * requests beyond these fields. modifyPwd also reads the logged-in user from the HTTP session, and
 * that user decides whose password changes.
 */
package com.welnelix.careu.actions.common;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.dao.pojo.UserInfo;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.SMSService;
import com.welnelix.careu.service.UserService;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;

/**
 * Prototype scope gives each request a new instance, so the parameter fields below are not shared
 * between concurrent calls.
 */
@Controller("acountInfoAction")
@Scope("prototype")
public class AccountInfoAction extends BaseAction
{
    private static final Logger log = LoggerFactory.getLogger(AccountInfoAction.class);

    @Resource(name = "userService")
    private UserService userService;
    @Resource(name = "smsService")
    private SMSService smsService;

    /**
     * Only deleteUser uses this to delete; deleteUserById just logs it.
     */
    private String mobile;

    private String pending_verify_code;

    /**
     * Kept as a string: deleteUserById parses it to a long, while modify and getinfo pass it to
     * the service unchanged.
     */
    private String uid;

    private String nickname;

    private String sex;

    private String headShortPicFileName;

    private File headShortPic;

    private String headShortPicContentType;

    private String account;

    /**
     * Passed whole to getUserDataByIDs; the service decides how the string is split into ids.
     */
    private String userIDs;

    /**
     * oldPassword and newPassword are read only by modifyPwd, which rejects a null or empty value
     * in either.
     */
    private String oldPassword;

    private String newPassword;

    public String getOldPassword()
    {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword)
    {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword()
    {
        return newPassword;
    }

    public void setNewPassword(String newPassword)
    {
        this.newPassword = newPassword;
    }

    public String getUserIDs()
    {
        return userIDs;
    }

    public void setUserIDs(String userIDs)
    {
        this.userIDs = userIDs;
    }

    public String getPending_verify_code()
    {
        return pending_verify_code;
    }

    public void setPending_verify_code(String pending_verify_code)
    {
        this.pending_verify_code = pending_verify_code;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getHeadShortPicContentType()
    {
        return headShortPicContentType;
    }

    public void setHeadShortPicContentType(String headShortPicContentType)
    {
        this.headShortPicContentType = headShortPicContentType;
    }

    public String getSex()
    {
        return sex;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public File getHeadShortPic()
    {
        return headShortPic;
    }

    public void setHeadShortPic(File headShortPic)
    {
        this.headShortPic = headShortPic;
    }

    public String getHeadShortPicFileName()
    {
        return headShortPicFileName;
    }

    public void setHeadShortPicFileName(String headShortPicFileName)
    {
        this.headShortPicFileName = headShortPicFileName;
    }

    public void deleteUser()
    {
        log.info("deleteUser mobile=" + mobile);
        Map<String, Object> result = new HashMap();
        try
        {
            userService.delUserByMobile(mobile);
            result.put("http_status", "1");
            result.put("status", true);
            result.put("http_msg", "删除成功！");
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
            // Clearing drops any success keys already in the map, so a failure reply holds only
            // the three failure keys.
            result.clear();
            result.put("http_status", "0");
            result.put("status", false);
            result.put("http_msg", "删除用户失败，[" + e.getMessage() + "]");
        }
        // Runs on both paths, so the client always gets a JSON body.
        ajaxWriteOutJSON(result);
    }

    public void deleteUserById()
    {
        log.info("deleteUser mobile=" + mobile);
        Map<String, Object> result = new HashMap();
        try
        {
            // Long.parseLong throws NumberFormatException for a null or non-numeric uid, for
            // example "abc". The catch below turns that into a failure reply.
            UserInfo userInfo = userService.get(Long.parseLong(uid));
            userService.del(userInfo);
            result.put("http_status", "1");
            result.put("http_msg", "删除成功！");
            result.put("status", true);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
            result.clear();
            result.put("http_status", "0");
            result.put("status", false);
            result.put("http_msg", "删除用户失败，[" + e.getMessage() + "]");
        }
        ajaxWriteOutJSON(result);
    }

    public void modify()
    {
        Map<String, Object> result = new HashMap();
        try
        {
            // Only ServiceException becomes a failure reply here; any other exception leaves the
            // method before the JSON is written.
            userService.updateUserInfo(this.uid, this.nickname, this.sex, this.headShortPicFileName, this.headShortPic,
                this.headShortPicContentType);
            // The extra "updated" flag appears only in this action's success reply.
            result.put("updated", true);
            result.put("http_status", "1");
            result.put("status", true);
            result.put("http_msg", "编辑资料成功!");
        }
        catch (ServiceException e)
        {
            e.printStackTrace();
            log.error(e.getMessage());
            result.clear();
            result.put("http_status", "0");
            result.put("status", false);
            result.put("http_msg", "编辑资料失败!原因[" + e.getMessage() + "]");
        }
        ajaxWriteOutJSON(result);
    }

    public void getinfo()
    {
        Map<String, Object> result = new HashMap();
        try
        {
            Map<String, Object> userData = userService.getUserDataByID(this.uid);
            result.put("http_status", "1");
            result.put("http_msg", "查询成功！");
            result.put("status", true);
            // The service's map is nested under "data", beside the status keys.
            result.put("data", userData);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
            result.clear();
            result.put("http_status", "0");
            result.put("status", false);
            result.put("http_msg", "查询失败!原因[" + e.getMessage() + "]");
        }
        ajaxWriteOutJSON(result);
    }

    public void getUsersInfo()
    {
        Map<String, Object> result = new HashMap();
        try
        {
            List<Map<String, Object>> userData = userService.getUserDataByIDs(this.userIDs);
            result.put("http_status", "1");
            result.put("http_msg", "查询成功！");
            result.put("status", true);
            // Here "data" holds a list with one map per user the service returns.
            result.put("data", userData);
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
            result.clear();
            result.put("http_status", "0");
            result.put("status", false);
            result.put("http_msg", "查询失败!原因[" + e.getMessage() + "]");
        }
        ajaxWriteOutJSON(result);
    }

    public void modifyPwd()
    {
        log.info("modifying password");
        Map<String, Object> result = new HashMap();
        try
        {
            // Both values are checked before the session is read, so empty input fails without any
            // lookup.
            if ((StringUtils.isEmpty(this.oldPassword)) || (StringUtils.isEmpty(this.newPassword)))
            {
                throw new Exception("密码不能为空！!");
            }
            // If the session has no CURRENT_LOGIN_USER, loginUser is null. The getId call then
            // throws, and the catch reports it as a failed change.
            UserVO loginUser = (UserVO)ServletActionContext.getRequest().getSession()
                .getAttribute("CURRENT_LOGIN_USER");
            UserInfo userInfo = userService.findByUid(loginUser.getId());
            // The stored password must equal oldPassword exactly, as String.equals compares it;
            // any mismatch raises the failure reply.
            if (!userInfo.getPassword().equals(this.oldPassword))
            {
                throw new Exception("旧密码不正确！!");
            }
            // The update is keyed by the session user's id, not by the uid request field.
            userService.updateUserPassword(loginUser.getId(), this.newPassword);
            result.put("http_status", "1");
            result.put("status", true);
            result.put("http_msg", "修改成功！");
        }
        catch (Exception e)
        {
            log.error(e.getMessage());
            result.clear();
            result.put("http_status", "0");
            result.put("status", false);
            result.put("http_msg", "修改失败！[" + e.getMessage() + "]");
        }
        ajaxWriteOutJSON(result);
    }
}
