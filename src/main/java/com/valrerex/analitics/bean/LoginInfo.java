/*
 * Mutable holder for a login's user id, account name, account type and login type. All four are
 * plain strings with no checks and stay null until set.
 */
package com.valrerex.analitics.bean;

/**
 * 登录信息
 */
public class LoginInfo {
    private String userId;
    private String accountName;
    private String accountType;
    private String loginType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
