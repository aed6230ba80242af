package com.chinamobile.ysx;

/**
 * The meeting engine's login, logout and identity expiry, relayed by YSXSdk.
 */
public interface YSXSdkAuthenticationListener {
    void onYsxSDKLoginResult(long result);

    void onYsxSDKLogoutResult(long result);

    void onYsxIdentityExpired();
}
