/*
 * Reads and writes user accounts stored in user_info, joining res_info to attach the avatar
 * resource of each user. Reads run native SQL that returns rows as maps, or HQL that returns
 * UserInfo entities, through userROdao or the inherited dao. Writes (create, profile and password
 * updates, delete) go through the dao that setDao injects. Avatar uploads go through fileService
 * into the directory held in relateDir. Several read methods reshape the row map the same way: the
 * raw third-party code columns become isBind...Account booleans, and a pictureURL is chosen that
 * prefers a locally stored resource over a remote URL.
 */
package com.welnelix.careu.service.impl;

import com.welnelix.careu.actions.UserVO;
import com.welnelix.careu.dao.BaseDao;
import com.welnelix.careu.dao.UserRODao;
import com.welnelix.careu.dao.pojo.UserInfo;
import com.welnelix.careu.dict.AccountStatus;
import com.welnelix.careu.exception.ServiceException;
import com.welnelix.careu.service.FileService;
import com.welnelix.careu.service.UserService;
import com.welnelix.careu.utils.MD5Utils;
import com.welnelix.careu.utils.pager.PagerVO;
import com.welnelix.careu.utils.pager.SystemContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Registered as the Spring bean "userService". The generic base class supplies the dao field and
 * the getDowdloadURL prefix used below.
 */
@Service("userService")
public class UserServiceImpl extends BaseServiceImpl<UserInfo, Long> implements
        UserService {
    private static final Logger log = LoggerFactory.getLogger(UserServiceImpl.class);
    /**
     * Read-side DAO used for most native SQL and HQL lookups. It is separate from the inherited
     * dao that setDao fills, which performs save, update and delete and also serves some SQL
     * reads.
     */
    @Resource(name = "userRODao")
    public UserRODao userROdao;
    /**
     * Stores an uploaded avatar file and returns a resource id. Callers treat a null id as "no new
     * avatar" and keep the existing reference.
     */
    @Resource(name = "fileService")
    private FileService fileService;
    // 上传头像文件存放目录
    private String relateDir;

    /**
     * Returns the first joined row for a user id as a column-name map. A user that does not exist
     * yields a new empty map instead of null or an exception.
     */
    @Override
    public Map<String, Object> findByUIDSql(Long uid) throws ServiceException {

        try {
            // StringUtils.isEmpty(Object) is true for null or "", so for a Long it only rejects
            // null.
            if (StringUtils.isEmpty(uid)) {
                throw new Exception("用户ID不能为空!");
            }
            StringBuffer sql = new StringBuffer(300);
            // The LEFT JOIN keeps users that have no avatar; their res_info columns come back as
            // null. WHERE 1=1 lets each condition be appended with a leading AND.
            sql.append(" SELECT uid,account,nickname,password,mobile,sex, ")
                    .append("status,weibo_code,qq_code,weixin_code,login_time,ures_id,resource_real_name,relative_dir,content_type,resource_size,resource_type,ui.create_time ")
                    .append(" FROM user_info ui ").append("   LEFT JOIN res_info ri ")
                    .append("     ON ui.head_short_id=ri.ures_id ")
                    .append(" WHERE 1=1 AND uid=?");
            List list = userROdao.findBySQL(sql.toString(), uid);
            // Only the first row is used; uid is expected to match at most one user.
            return list.isEmpty() ? new HashMap<String, Object>() : ((Map) list.get(0));
        } catch (Exception e) {
            // The wrapper takes the caught exception's message and its cause. For the plain
            // Exceptions raised by the checks above, that cause is null.
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }


    /**
     * Pages through users, newest first, with an optional keyword filter. The offset and page size
     * are read from SystemContext at call time, so they must be set before this runs.
     */
    @Override
    public PagerVO getUsersListPage(String keyword) throws ServiceException {
        try {
            int offset = SystemContext.getOffset();
            int pagesize = SystemContext.getPagesize();
            StringBuffer sql = new StringBuffer(200);
            List param = new ArrayList();

            sql.append(" SELECT uid,account,nickname,password,mobile,sex, ")
                    .append("status,weibo_code,qq_code,weixin_code,login_time,ures_id,resource_real_name,relative_dir,content_type,resource_size,resource_type ")
                    .append(" FROM user_info ui ").append("   LEFT JOIN res_info ri ")
                    .append("     ON ui.head_short_id=ri.ures_id ").append(" WHERE 1=1  ");
            // The group starts as "1=2", so it is false until an OR arm is added. Both arms bind
            // the same wrapped keyword. For example, keyword "138" binds "%138%" twice and matches
            // users whose mobile or nickname contains 138.
            if (!StringUtils.isEmpty(keyword)) {
                sql.append(" AND ( 1=2 ")
                        .append("   OR ui.`mobile` LIKE ? ")
                        .append("   OR ui.`nickname` LIKE ? ")
                        .append(" ) ");
                param.add("%" + keyword + "%");
                param.add("%" + keyword + "%");
            }
            sql.append(" ORDER BY ui.create_time DESC ");
            // Only the SQL text is logged; the bound keyword values are not included.
            log.info("sql= " + sql.toString());
            // The parameter list is converted to an array so it fits the varargs signature. With
            // no keyword the array is empty.
            return userROdao.findBySqlPage(sql.toString(), offset, pagesize,
                    param.toArray(new Object[0]));
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Creates a user. The steps run in order: reject a duplicate account, save the avatar upload,
     * hash the password, force status USING, then persist. The account check comes first, so a
     * duplicate fails before any file is stored. The returned id is read from the entity after
     * dao.save.
     */
    @Override
    public Long addUser(UserInfo userInfo, File legendResource, String legendResourceCaption, String legendResourceContentType, String legendResourceFileName) throws ServiceException {
        try {
            checkByAccount(userInfo.getAccount());
            // The operator is read from the HTTP session attribute CURRENT_LOGIN_USER. This needs
            // a Struts request context and a logged-in user. If either is absent, the failure is
            // wrapped in ServiceException.
            UserVO operatorInfo = (UserVO) ServletActionContext
                    .getRequest().getSession()
                    .getAttribute("CURRENT_LOGIN_USER");
            // The upload is saved under relateDir and attributed to the operator's id, not to the
            // new user.
            Long riId = fileService.saveUploadFile(legendResource, legendResourceFileName, legendResourceContentType, operatorInfo.getId(), relateDir);
            if (riId != null)
                userInfo.setUserHeadShortResourceId(riId);
            // The stored password is the value MD5Utils.translateToMD5Code produces, not the
            // submitted text. loginByAccount compares against that stored value directly, so login
            // callers must pass the same digest form.
            String md5Passwrod = MD5Utils.translateToMD5Code(userInfo.getPassword());
            userInfo.setStatus(AccountStatus.USING.name());
            userInfo.setPassword(md5Passwrod);
            dao.save(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ServiceException(e.getMessage(), e.getCause());
        }
        return userInfo.getUserId();
    }

    /**
     * Checks an email/password pair against users_login_info, which is a different table from the
     * user_info table the other methods use. The password must equal upassword exactly, character
     * for character. On success the row is returned with upassword removed.
     */
    @Override
    public Map<String, Object> findByEmailAndPassword(String email, String password) throws ServiceException {
        try {
            if (StringUtils.isEmpty(email)) {
                throw new Exception("邮箱不能为空");
            }
            if (StringUtils.isEmpty(password)) {
                throw new Exception("密码不能为空");
            }
            StringBuffer sql = new StringBuffer(300);
            sql.append(" SELECT uid,uemail,uname,ures_id,usex,ueegid,upassword ")
                    .append(" FROM users_login_info uli ")
                    .append(" WHERE 1=1 AND uemail=? ");
            List list = userROdao.findBySQL(sql.toString(), email);
            if (list == null || list.isEmpty()) {
                // An unknown email and a wrong password raise different messages, and the email
                // itself is included in the message.
                throw new Exception("ERROR:查不到账号为[" + email + "]的信息");
            }
            Map<String, Object> sMap = ((Map) list.get(0));
            String oldPassword = (String) sMap.get("upassword");
            // A null stored password never equals the input, so it fails the same way as a
            // mismatch.
            if (!password.equals(oldPassword)) {
                throw new Exception("密码不正确,请使用正确密码!");
            }
            sMap.remove("upassword");
            return sMap;
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Returns the first UserInfo whose uemail matches. An empty result raises instead of returning
     * null.
     */
    @Override
    public UserInfo findByEmail(String email) throws ServiceException {
        try {
            if (StringUtils.isEmpty(email)) {
                throw new Exception("ERROR:邮箱不能为空");
            }
            String hql = "from UserInfo where uemail = ? ORDER BY create_time DESC LIMIT 1";
            List list = userROdao.findByHql(hql, email);
            if (list.isEmpty()) {
                throw new Exception("ERROR:无此邮箱记录！");
            }
            return (UserInfo) list.get(0);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }


    /**
     * Loads one user entity by id; an empty result raises. updateUserPassword relies on this for
     * both lookup and existence check.
     */
    @Override
    public UserInfo findByUid(Long uid) throws ServiceException {
        try {
            String hql = "from UserInfo where uid = ? ORDER BY create_time DESC LIMIT 1";
            List list = userROdao.findByHql(hql, uid);
            if (list.isEmpty()) {
                throw new Exception("ERROR:无此ID记录！");
            }
            return (UserInfo) list.get(0);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Unlike the other finders, this returns the list as-is, so it may be empty. Only macAddr is
     * required; accountStatus is bound even when null or empty.
     */
    @Override
    public List findByMacAddressAndAccountStatus(String macAddr, String accountStatus) throws ServiceException {
        try {
            if (StringUtils.isEmpty(macAddr)) {
                throw new Exception("MAC地址不能为空");
            }
            String hql = "from UserInfo where mac_addr = ? and status = ? ORDER BY create_time DESC LIMIT 1";
            List list = userROdao.findByHql(hql, macAddr,accountStatus);
            return list;
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Passes silently when the mobile number is unused and throws when any row already has it. The
     * outcome is carried by the exception, not by a return value.
     */
    @Override
    public void checkByMobile(String mobile) throws ServiceException {
        try {
            if (StringUtils.isEmpty(mobile)) {
                throw new Exception("ERROR:电话号码不能为空");
            }
            String hql = "from UserInfo where mobile = ? ORDER BY create_time DESC LIMIT 1";
            List list = userROdao.findByHql(hql, mobile);
            if (!list.isEmpty()) {
                throw new Exception("ERROR:该手机已注册过！");
            }
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Returns the newest user with this mobile and raises when there is none.
     * updateUserPasswordByMobile and delUserByMobile both depend on that exception to stop before
     * writing.
     */
    @Override
    public UserInfo findByMobile(String mobile) throws ServiceException {
        try {
            if (StringUtils.isEmpty(mobile)) {
                throw new Exception("ERROR:电话不能为空");
            }
            String hql = "from UserInfo where mobile = ? ORDER BY create_time DESC LIMIT 1";
            List list = userROdao.findByHql(hql, mobile);
            if (list.isEmpty()) {
                throw new Exception("ERROR:无该电话号码的记录！");
            }
            return (UserInfo) list.get(0);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Same pattern as checkByMobile, keyed on account. addUser calls it to block duplicate
     * accounts.
     */
    @Override
    public void checkByAccount(String account) throws ServiceException {
        try {
            if (StringUtils.isEmpty(account)) {
                throw new Exception("ERROR:account不能为空");
            }
            String hql = "from UserInfo where account = ? ORDER BY create_time DESC LIMIT 1";
            List list = userROdao.findByHql(hql, account);
            if (!list.isEmpty()) {
                throw new Exception("ERROR:该账号已注册过！");
            }
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Stores newPasswordInMD5 exactly as given, so the caller must supply the already-hashed form;
     * addUser, by contrast, hashes the password itself. A ServiceException from findByMobile is
     * caught here and rewrapped with the same message.
     */
    @Override
    public void updateUserPasswordByMobile(String mobile, String newPasswordInMD5) throws ServiceException {
        try {
            if (StringUtils.isEmpty(mobile)) {
                throw new Exception("ERROR:电话不能为空");
            }
            UserInfo userInfo = findByMobile(mobile);
            userInfo.setPassword(newPasswordInMD5);
            dao.update(userInfo);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Same flow as updateUserPasswordByMobile, but the user is located by id through findByUid.
     */
    @Override
    public void updateUserPassword(Long uid, String newPasswordInMD5) throws ServiceException {
        try {
            if (StringUtils.isEmpty(uid)) {
                throw new Exception("ERROR:uid不能为空");
            }
            UserInfo userInfo = findByUid(uid);
            userInfo.setPassword(newPasswordInMD5);
            dao.update(userInfo);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Authenticates by account and returns a profile map. The password must equal the stored value
     * exactly, and the status must be USING. The map gains follow counts, binding flags and a
     * pictureURL. followNO counts user_follow_info rows whose uid is this user; fansNO counts rows
     * whose fid is this user.
     */
    @Override
    public Map<String, Object> loginByAccount(String account, String password)
            throws ServiceException {
        try {
            if (StringUtils.isEmpty(account)) {
                throw new Exception("手机号不能为空");
            }
            if (StringUtils.isEmpty(password)) {
                throw new Exception("密码不能为空");
            }
            StringBuffer sql = new StringBuffer(300);
            sql.append(" SELECT uid,account,nickname,password,sex, ")
                    .append("status,qq_code,login_time,ures_id,relative_dir,resource_real_name,weibo_code,weixin_code,ri.remote_url, ")
                    .append(" (SELECT COUNT(*) FROM user_follow_info ufi WHERE ufi.uid=ui.uid) AS followNO, ")
                    .append(" (SELECT COUNT(*) FROM user_follow_info ufi WHERE ufi.fid=ui.uid) AS fansNO ")
                    .append(" FROM user_info ui ").append("   LEFT JOIN res_info ri ")
                    .append("     ON ui.head_short_id=ri.ures_id ")
                    .append(" WHERE 1=1 AND account=? ");
            List list = userROdao.findBySQL(sql.toString(), account);
            if (list == null || list.isEmpty()) {
                throw new Exception("查不到账号[" + account + "]的信息");
            }
            // Each row must be a HashMap; a different map type would raise ClassCastException,
            // which the catch below wraps.
            Map<String, Object> sMap = ((HashMap<String, Object>) list.get(0));
            String oldPassword = (String) sMap.get("password");
            String status = (String) sMap.get("status");
            // The password is checked before the status. A disabled account with a wrong password
            // therefore reports the password error, and the status is only revealed after a
            // correct password.
            if (!password.equals(oldPassword)) {
                throw new Exception("密码不正确,请更改正确密码!");
            }
            // The password entry is dropped as soon as it has been compared, so the returned map
            // never carries it.
            sMap.remove("password");
            if (!AccountStatus.USING.name().equals(status)) {
                throw new Exception("用户状态[" + status
                        + "]为非可用状态,请联系管理员!");
            }
            //微博
            if (!StringUtils.isEmpty(sMap.get("weibo_code"))) {
                // Both branches remove the raw code, so only the boolean flag reaches the caller.
                // A null or empty code counts as not bound. The QQ and WeChat blocks below follow
                // the same rule.
                sMap.remove("weibo_code");
                sMap.put("isBindWeiboAccount", true);
            } else {
                sMap.remove("weibo_code");
                sMap.put("isBindWeiboAccount", false);
            }

            //QQ
            if (!StringUtils.isEmpty(sMap.get("qq_code"))) {
                sMap.remove("qq_code");
                sMap.put("isBindQQAccount", true);
            } else {
                sMap.remove("qq_code");
                sMap.put("isBindQQAccount", false);
            }

            //微信
            if (!StringUtils.isEmpty(sMap.get("weixin_code"))) {
                sMap.remove("weixin_code");
                sMap.put("isBindWeiXinAccount", true);
            } else {
                sMap.remove("weixin_code");
                sMap.put("isBindWeiXinAccount", false);
            }

            // A local resource wins over a remote URL. For example, a row with resource_real_name
            // "a.jpg" and ures_id 42 gets pictureURL = getDowdloadURL() + "42". A row with only
            // remote_url gets that URL. A row with neither gets no pictureURL key at all.
            String remoteURL = (String) sMap.get("remote_url");
            String resourceRealName = (String) sMap.get("resource_real_name");
            if (!StringUtils.isEmpty(resourceRealName)) {
                sMap.put("pictureURL", getDowdloadURL()
                        + sMap.get("ures_id"));
            } else if (!StringUtils.isEmpty(remoteURL)) {
                sMap.put("pictureURL", sMap.get("remote_url"));
            }
            // resourceRealName 使用过后，清理掉
            sMap.remove("resource_real_name");
            // resource_real_name is dropped once pictureURL has been decided; ures_id,
            // relative_dir and remote_url stay in the map.
            sMap.remove("resource_real_name");

            //明细信息 key:nickname,account
            return sMap;
        } catch (Exception e) {
            // Only the message is logged; the stack trace is not recorded here.
            log.error(e.getMessage());
            throw new ServiceException(e.getMessage(), e.getCause());
        }

    }

    /**
     * Updates nickname, sex and avatar for a user id given as text. At least one of the four
     * inputs must be present. A non-numeric uid fails in Long.parseLong, and an id with no user
     * makes the entity access fail. Both failures are wrapped in ServiceException.
     */
    @Override
    public void updateUserInfo(String uid, String nickname, String sex,
                               String head_pic_name, File head_pic_file,
                               String headShortPicContentType) throws ServiceException {

        try {
            if (StringUtils.isEmpty(uid)) {
                throw new Exception("用户ID不能为空!");
            }
            if (StringUtils.isEmpty(nickname)
                    && StringUtils.isEmpty(sex)
                    && StringUtils
                    .isEmpty(head_pic_name)
                    && head_pic_file == null) {
                throw new Exception("ID=" + uid + ",并没有信息要修改!");
            }
            // The upload is attempted before the user is loaded, and it is called even when no
            // file is given. Only a non-null resource id replaces the stored avatar reference.
            Long riId = fileService.saveUploadFile(head_pic_file, head_pic_name, headShortPicContentType, Long.parseLong(uid), relateDir);
            UserInfo userInfo = userROdao.get(Long.parseLong(uid));
            if (riId != null)
                userInfo.setUserHeadShortResourceId(riId);

            // Only non-empty values overwrite existing fields, so blank inputs leave the current
            // nickname and sex unchanged.
            if (!StringUtils.isEmpty(nickname)) {
                userInfo.setUserNickName(nickname);
            }
            if (!StringUtils.isEmpty(sex)) {
                userInfo.setUserSex(sex);
            }
            dao.update(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Loads a profile by account and converts the three third-party codes into booleans. It does
     * no password or status check, adds no follow counts and builds no pictureURL. The password
     * and resource_real_name columns stay in the returned map.
     */
    @Override
    public Map<String, Object> getUserDataByAccount(String account) throws ServiceException {
        try {
            if (StringUtils.isEmpty(account)) {
                throw new Exception("account不能为空");
            }
            StringBuffer sql = new StringBuffer(300);
            sql.append(" SELECT uid,account,nickname,password,sex, ")
                    .append("status,weibo_code,qq_code,weixin_code,login_time,ures_id,resource_real_name,relative_dir ")
                    .append(" FROM user_info ui ").append("   LEFT JOIN res_info ri ")
                    .append("     ON ui.head_short_id=ri.ures_id ")
                    .append(" WHERE 1=1 AND account=? ");

            List list = userROdao.findBySQL(sql.toString(), account);

            if (list.isEmpty()) {
                throw new Exception("查不到账号[" + account + "]的信息");
            }
            Map<String, Object> userData = (Map<String, Object>) list.get(0);
            //微博
            if (!StringUtils.isEmpty(userData.get("weibo_code"))) {
                userData.remove("weibo_code");
                userData.put("isBindWeiboAccount", true);
            } else {
                userData.remove("weibo_code");
                userData.put("isBindWeiboAccount", false);
            }

            //QQ
            if (!StringUtils.isEmpty(userData.get("qq_code"))) {
                userData.remove("qq_code");
                userData.put("isBindQQAccount", true);
            } else {
                userData.remove("qq_code");
                userData.put("isBindQQAccount", false);
            }
            //微信
            if (!StringUtils.isEmpty(userData.get("weixin_code"))) {
                userData.remove("weixin_code");
                userData.put("isBindWeiXinAccount", true);
            } else {
                userData.remove("weixin_code");
                userData.put("isBindWeiXinAccount", false);
            }

            return userData;
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Finds a user by any of three third-party codes. At least one code must be given. Each
     * supplied code adds an OR arm to the always-false base "1=2". For example, qq "x" and weibo
     * "y" produce "WHERE 1=2 or qq_code = ? or weibo_code = ?" with parameters [x, y].
     */
    @Override
    public Map<String, Object> findByThirdPartySns(String qq, String weixin, String weibo) throws ServiceException {
        try {
            if (StringUtils.isEmpty(qq) && StringUtils.isEmpty(weixin) && StringUtils.isEmpty(weibo)) {
                throw new Exception("第三方账号不能为空");
            }
            StringBuffer sql = new StringBuffer(300);
            List param = new ArrayList();
            sql.append(" SELECT uid,account,nickname,password,mobile, ")
                    .append("status,weibo_code,qq_code,weixin_code,login_time,ures_id,resource_real_name,relative_dir,content_type,resource_size,resource_type,ri.remote_url ")
                    .append(" FROM user_info ui ").append("   LEFT JOIN res_info ri ")
                    .append("     ON ui.head_short_id=ri.ures_id ")
                    .append(" WHERE 1=2 ");
            if (!StringUtils.isEmpty(qq)) {
                sql.append(" or qq_code = ? ");
                param.add(qq);
            }
            if (!StringUtils.isEmpty(weixin)) {
                sql.append(" or weixin_code = ? ");
                param.add(weixin);
            }
            if (!StringUtils.isEmpty(weibo)) {
                sql.append(" or weibo_code = ? ");
                param.add(weibo);
            }
            // This query runs on the inherited dao, not on userROdao. With no ORDER BY, the first
            // row is whichever row the database returns first.
            List list = dao.findBySQL(sql.toString(), param.toArray());
            if (list != null && !list.isEmpty()) {
                Map<String, Object> result = (Map<String, Object>) list.get(0);
                String status = (String) result.get("status");
                // A matched user whose status is not USING raises instead of being returned.
                if (!AccountStatus.USING.name().equals(status)) {
                    throw new Exception("用户状态[" + status
                            + "]非可用状态,请联系管理员!");
                }
                //微博
                if (!StringUtils.isEmpty(result.get("weibo_code"))) {
                    result.remove("weibo_code");
                    result.put("isBindWeiboAccount", true);
                } else {
                    result.remove("weibo_code");
                    result.put("isBindWeiboAccount", false);
                }

                //QQ
                if (!StringUtils.isEmpty(result.get("qq_code"))) {
                    result.remove("qq_code");
                    result.put("isBindQQAccount", true);
                } else {
                    result.remove("qq_code");
                    result.put("isBindQQAccount", false);
                }
                //微信
                if (!StringUtils.isEmpty(result.get("weixin_code"))) {
                    result.remove("weixin_code");
                    result.put("isBindWeiXinAccount", true);
                } else {
                    result.remove("weixin_code");
                    result.put("isBindWeiXinAccount", false);
                }

                String remoteURL = (String) result.get("remote_url");
                String resourceRealName = (String) result.get("resource_real_name");
                if (!StringUtils.isEmpty(resourceRealName)) {
                    result.put("pictureURL", getDowdloadURL()
                            + result.get("ures_id"));
                } else if (!StringUtils.isEmpty(remoteURL)) {
                    result.put("pictureURL", result.get("remote_url"));
                }
                // resourceRealName 使用过后，清理掉
                result.remove("resource_real_name");
                result.remove("resource_real_name");
                //明细信息 key:nickname,account
                return result;
            } else {
                // An unmatched code returns an empty map, not null or an exception.
                return new HashMap<String, Object>();
            }
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Loads a full profile by id, including follow counts, binding flags and pictureURL. It
     * returns null when the id matches no row. No status check is made, and the password column
     * remains in the map.
     */
    @Override
    public Map<String, Object> getUserDataByID(String uid) throws ServiceException {
        try {
            if (StringUtils.isEmpty(uid)) {
                throw new Exception("ID不能为空");
            }
            StringBuffer sql = new StringBuffer(300);
            sql.append(" SELECT uid,account,nickname,password,sex, ")
                    .append(" status,weibo_code,qq_code,weixin_code,login_time,ures_id,resource_real_name,relative_dir,ri.remote_url, ")
                    .append(" (SELECT COUNT(*) FROM user_follow_info ufi WHERE ufi.uid=ui.uid) AS followNO, ")
                    .append(" (SELECT COUNT(*) FROM user_follow_info ufi WHERE ufi.fid=ui.uid) AS fansNO ")
                    .append(" FROM user_info ui ").append("   LEFT JOIN res_info ri ")
                    .append("     ON ui.head_short_id=ri.ures_id ")
                    .append(" WHERE 1=1 AND uid=? ");
            // The id text is parsed here, so a non-numeric uid raises NumberFormatException, which
            // is then wrapped.
            List list = dao.findBySQL(sql.toString(), Long.parseLong(uid));
            if (list.isEmpty()) {
                return null;
            }
            Map<String, Object> userData = (HashMap<String, Object>) list.get(0);

            //微博
            if (!StringUtils.isEmpty(userData.get("weibo_code"))) {
                userData.remove("weibo_code");
                userData.put("isBindWeiboAccount", true);
            } else {
                userData.remove("weibo_code");
                userData.put("isBindWeiboAccount", false);
            }

            //QQ
            if (!StringUtils.isEmpty(userData.get("qq_code"))) {
                userData.remove("qq_code");
                userData.put("isBindQQAccount", true);
            } else {
                userData.remove("qq_code");
                userData.put("isBindQQAccount", false);
            }

            //微信
            if (!StringUtils.isEmpty(userData.get("weixin_code"))) {
                userData.remove("weixin_code");
                userData.put("isBindWeiXinAccount", true);
            } else {
                userData.remove("weixin_code");
                userData.put("isBindWeiXinAccount", false);
            }

            String remoteURL = (String) userData.get("remote_url");
            String resourceRealName = (String) userData.get("resource_real_name");
            if (!StringUtils.isEmpty(resourceRealName)) {
                userData.put("pictureURL", getDowdloadURL()
                        + userData.get("ures_id"));
            } else if (!StringUtils.isEmpty(remoteURL)) {
                userData.put("pictureURL", userData.get("remote_url"));
            }
            // resourceRealName 使用过后，清理掉
            userData.remove("resource_real_name");
            userData.remove("resource_real_name");

            //明细信息 key:nickname,account
            return userData;
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Lighter profile by id: it has no password column and no follow counts. The third-party code
     * columns are returned raw, not converted to booleans. Only pictureURL is derived, using the
     * same local-first rule as the other reads.
     */
    @Override
    public Map<String, Object> getUserBriefDataByID(String uid) throws ServiceException {
        try {
            if (StringUtils.isEmpty(uid)) {
                throw new Exception("ID不能为空");
            }
            StringBuffer sql = new StringBuffer(300);
            sql.append(" SELECT uid,account,nickname,sex, ")
                    .append(" status,weibo_code,qq_code,weixin_code,login_time,ures_id,resource_real_name,relative_dir,ri.remote_url ")
                    .append(" FROM user_info ui ").append("   LEFT JOIN res_info ri ")
                    .append("     ON ui.head_short_id=ri.ures_id ")
                    .append(" WHERE 1=1 AND uid=? ");
            List list = dao.findBySQL(sql.toString(), Long.parseLong(uid));
            if (list.isEmpty()) {
                // An unknown id returns null, not an empty map.
                return null;
            }
            Map<String, Object> userData = (HashMap<String, Object>) list.get(0);
            String remoteURL = (String) userData.get("remote_url");
            String resourceRealName = (String) userData.get("resource_real_name");
            if (!StringUtils.isEmpty(resourceRealName)) {
                userData.put("pictureURL", getDowdloadURL()
                        + userData.get("ures_id"));
            } else if (!StringUtils.isEmpty(remoteURL)) {
                userData.put("pictureURL", userData.get("remote_url"));
            }
            // resourceRealName 使用过后，清理掉
            userData.remove("resource_real_name");
            //明细信息 key:nickname,account
            return userData;
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Loads profiles for a comma-separated id list in one query and returns null when nothing
     * matches. For example, "3, 7,9" becomes "uid IN (?,?,?)" with parameters [3, 7, 9]. An empty
     * segment such as in "1,,2" fails to parse and raises.
     */
    @Override
    public List<Map<String, Object>> getUserDataByIDs(String uids) throws ServiceException {
        try {
            if (StringUtils.isEmpty(uids)) {
                throw new Exception("ID不能为空");
            }
            // 以占位符绑定每个ID，避免直接拼接SQL
            String[] idArray = uids.split(",");
            List param = new ArrayList();
            StringBuffer placeholders = new StringBuffer();
            for (String id : idArray) {
                if (placeholders.length() > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                // Each id is trimmed and parsed to Long and bound as a parameter; the id text is
                // never placed into the SQL.
                param.add(Long.parseLong(id.trim()));
            }
            StringBuffer sql = new StringBuffer(300);
            sql.append(" SELECT uid,account,nickname,password,sex, ")
                    .append(" status,weibo_code,qq_code,weixin_code,login_time,ures_id,resource_real_name,relative_dir,ri.remote_url ")
                    .append(" FROM user_info ui ").append("   LEFT JOIN res_info ri ")
                    .append("     ON ui.head_short_id=ri.ures_id ")
                    .append(" WHERE 1=1 AND uid IN (")
                    .append(placeholders)
                    .append(") ");
            List list = userROdao.findBySQL(sql.toString(), param.toArray(new Object[0]));
            // The constructor copies the row list into a CopyOnWriteArrayList. The row maps
            // themselves are shared, and formateInfo edits them in place.
            CopyOnWriteArrayList newList = new CopyOnWriteArrayList(list);
            if (newList.isEmpty()) {
                return null;
            }
            // Each row gets the same flag and pictureURL reshaping as the single-user reads.
            formateInfo(newList);
            return newList;
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * No empty check is needed here, because findByMobile rejects an empty mobile and raises when
     * no user has it, so nothing is deleted in those cases.
     */
    @Override
    public void delUserByMobile(String mobile) throws ServiceException {
        try {
            UserInfo userInfo = findByMobile(mobile);
            dao.del(userInfo);
        } catch (Exception e) {
            throw new ServiceException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Applies the binding-flag and pictureURL reshaping to every row map of the list. Each element
     * must be a HashMap. The iterator of a CopyOnWriteArrayList walks a snapshot, so editing the
     * maps during the walk cannot disturb the iteration.
     */
    private void formateInfo(CopyOnWriteArrayList newList) throws Exception {
        Iterator it = newList.iterator();
        while (it.hasNext()) {
            Map<String, Object> userData = (HashMap<String, Object>) it.next();
            //微博
            if (!StringUtils.isEmpty(userData.get("weibo_code"))) {
                userData.remove("weibo_code");
                userData.put("isBindWeiboAccount", true);
            } else {
                userData.remove("weibo_code");
                userData.put("isBindWeiboAccount", false);
            }

            //QQ
            if (!StringUtils.isEmpty(userData.get("qq_code"))) {
                userData.remove("qq_code");
                userData.put("isBindQQAccount", true);
            } else {
                userData.remove("qq_code");
                userData.put("isBindQQAccount", false);
            }

            //微信
            if (!StringUtils.isEmpty(userData.get("weixin_code"))) {
                userData.remove("weixin_code");
                userData.put("isBindWeiXinAccount", true);
            } else {
                userData.remove("weixin_code");
                userData.put("isBindWeiXinAccount", false);
            }

            String remoteURL = (String) userData.get("remote_url");
            String resourceRealName = (String) userData.get("resource_real_name");
            if (!StringUtils.isEmpty(resourceRealName)) {
                userData.put("pictureURL", getDowdloadURL()
                        + userData.get("ures_id"));
            } else if (!StringUtils.isEmpty(remoteURL)) {
                userData.put("pictureURL", userData.get("remote_url"));
            }
            // resourceRealName 使用过后，清理掉
            userData.remove("resource_real_name");
            userData.remove("resource_real_name");
        }
    }

    /**
     * Spring injects the "userDao" bean into the inherited dao through this setter. That dao
     * handles every save, update and delete in this class.
     */
    @Override
    @Resource(name = "userDao")
    public void setDao(BaseDao<UserInfo, Long> dao) {
        this.dao = dao;
    }

    /**
     * Takes the avatar upload directory from the dir_upload_profile_pic property. addUser and
     * updateUserInfo pass this directory to fileService.
     */
    @Value("${dir_upload_profile_pic}")
    public void setRelateDir(String relateDir) {
        this.relateDir = relateDir;
    }

}
