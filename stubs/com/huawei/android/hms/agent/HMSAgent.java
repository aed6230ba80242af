/*
 * Stand-in for Huawei's HMSAgent (the HMS push helper, vendor download, not on any registry): init keeps the
 * Application; Push.getToken hands out the app's token and delivers it to the app's PushReceiver (onToken),
 * then reports the call's result code (0, or -1000 before init, as HMSAgent does).
 */
package com.huawei.android.hms.agent;

import android.app.Application;
import android.content.Intent;

import com.belrebex.stub.push.PushStandIn;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;

public final class HMSAgent {

    public static final int HMSAGENT_NO_INIT = -1000;

    private static Application application;

    private HMSAgent() {
    }

    public static boolean init(Application app) {
        application = app;
        return true;
    }

    public static final class Push {

        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            if (application == null) {
                handler.onResult(HMSAGENT_NO_INIT);
                return;
            }
            PushStandIn.deliver(application, new Intent(PushReceiver.ACTION_TOKEN)
                    .putExtra(PushReceiver.KEY_TOKEN, PushStandIn.regId(application, "huawei")));
            handler.onResult(0);
        }
    }
}
