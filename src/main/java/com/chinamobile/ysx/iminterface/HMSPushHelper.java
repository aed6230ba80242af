package com.chinamobile.ysx.iminterface;

import android.app.Application;
import android.os.Build;

/**
 * Huawei push for the IM channel. Huawei's push agent (HMSAgent) is not part of this build, so on
 * a Huawei phone the IM channel goes without offline push, as on every other phone.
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
