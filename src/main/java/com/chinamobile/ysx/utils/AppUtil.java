package com.chinamobile.ysx.utils;

import com.chinamobile.ysx.auther.bean.YSXUser;

/**
 * Holds the logged-in video-meeting user for the SDK's calls.
 */
public class AppUtil {
    private static final AppUtil instance = new AppUtil();
    private volatile YSXUser ysxUser;

    public static AppUtil getInstance() {
        return instance;
    }

    public void saveYSXUser(YSXUser user) {
        ysxUser = user;
    }

    /** Null until a login went through. */
    public YSXUser getYSXUser() {
        return ysxUser;
    }
}
