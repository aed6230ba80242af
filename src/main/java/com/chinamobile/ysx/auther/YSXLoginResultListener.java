package com.chinamobile.ysx.auther;

/**
 * Result of YSXSdk.loginTask / loginByToken.
 */
public interface YSXLoginResultListener {
    void onLoginResult(LoginResult result);
}
