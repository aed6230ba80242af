package com.chinamobile.ysx.iminterface;

import android.app.Application;

/**
 * Huawei push for the IM channel: started with the IM; the Huawei push service itself is not in this build,
 * so there is nothing to set up.
 */
public class HMSPushHelper {
    private static final HMSPushHelper instance = new HMSPushHelper();

    public static HMSPushHelper getInstance() {
        return instance;
    }

    public void initHMSAgent(Application application) {
    }
}
