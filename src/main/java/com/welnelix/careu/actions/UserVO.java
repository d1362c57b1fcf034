/*
 * Serializable record of who is logged in. It is built either from an admin row or from a user
 * data map, and the constructor used decides the account type. The class has only getters, so it
 * offers no way to change the values after construction; the no-argument constructor leaves all
 * three fields null.
 */
package com.welnelix.careu.actions;

import com.welnelix.careu.dao.pojo.OperatorInfo;
import com.welnelix.careu.dict.AccountType;

import java.io.Serializable;
import java.util.Map;

/**
 * 当前登录用户，保存在 session 的 CURRENT_LOGIN_USER 中
 */
public class UserVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String account;

    private AccountType accountType;

    public UserVO() {
    }

    /**
     * 后台管理员登录
     */
    public UserVO(OperatorInfo operatorInfo) {
        this.id = operatorInfo.getOperatorID();
        this.account = operatorInfo.getAccount();
        this.accountType = AccountType.OPERATOR_TYPE;
    }

    /**
     * App 用户登录，data 为 UserService 查出的用户信息
     */
    public UserVO(Map<String, Object> data) {
        // uid is read through Number so that any numeric type works, such as a BigInteger from
        // native SQL. A missing uid throws NullPointerException, and a non-String account throws
        // ClassCastException.
        this.id = ((Number) data.get("uid")).longValue();
        this.account = (String) data.get("account");
        this.accountType = AccountType.COMMON_USER_TYPE;
    }

    public Long getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public AccountType getAccountType() {
        return accountType;
    }
}
