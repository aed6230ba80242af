package com.valrerex.analitics.data.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrerex.analitics.common.DeviceInfo;
import com.valrerex.analitics.core.service.AppContextHolder;

import java.util.Map;

/**
 * 当前账号：保存到 SharedPreferences "userInfo"(userId、accountName、accountType、loginType)，
 * DeviceInfo.loadUserInfo 在每次上报前读回
 */
public class AccountInfo {
    private static final String[] KEYS = {"userId", "accountName", "accountType", "loginType"};

    public static void setAccount(Map<String, String> account) {
        if (account == null) {
            return;
        }
        Context ctx = AppContextHolder.getContext();
        SharedPreferences.Editor editor = ctx == null ? null
                : ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        for (String key : KEYS) {
            String value = account.get(key);
            if (value == null) continue;
            if (editor != null) editor.putString(key, value);
            if (key.equals("userId")) DeviceInfo.userId = value;
            else if (key.equals("accountName")) DeviceInfo.accountName = value;
            else if (key.equals("accountType")) DeviceInfo.accountType = value;
            else DeviceInfo.loginType = value;
        }
        if (editor != null) editor.commit();
    }
}
