package com.chinamobile.ysx.iminterface;

import android.app.Application;
import android.os.Build;

/**
 * Huawei push for the IM channel: notes at the IM's start whether the phone is a Huawei one.
 */
public class HMSPushHelper {
    private static final HMSPushHelper instance = new HMSPushHelper();
    private boolean huawei;

    public static HMSPushHelper getInstance() {
        return instance;
    }

    public void initHMSAgent(Application application) {
        huawei = "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public boolean isHuawei() {
        return huawei;
    }
}
