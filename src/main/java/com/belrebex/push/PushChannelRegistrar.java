/*
 * Picks one push channel for the device and registers it. The checks run in order and the first
 * match wins, so at most one vendor SDK is started. Oppo comes first when its SDK reports support,
 * then two brand checks lead to Xiaomi and Huawei registration, and vivo comes last. Registration
 * ids come back through the vendor callbacks, which save them in preferences.
 */
package com.belrebex.push;

import android.app.Application;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.component.ComponentContext;
import com.belrebex.component.utils.DeviceUtils;
import com.belrebex.router.service.ModuleRegistry;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

@RouterService
public class PushChannelRegistrar implements ModuleRegistry {

    @Override
    public void register(Application app) {
        if (OppoPushRegistrar.isOppoPushSupported(app)) {
            OppoPushRegistrar.registerOppoPush(app);
        } else if (DeviceUtils.isBrand("")) {
            MiPushClient.registerPush(app, "", "");
        } else if (DeviceUtils.isBrand("")) {
            // init runs before getToken, and the return code is only logged.
            HMSAgent.init(app);
            HMSAgent.Push.getToken(new GetTokenHandler() {
                public void onResult(int rtnCode) {
                    LogUtils.log("HuaweiPushRevicer", "getToken:" + rtnCode);
                }
            });
        } else if (DeviceUtils.isBrand("vivo")) {
            // On vivo devices push starts only when AppUtils.isPushAllowed() is true; otherwise no
            // channel is registered.
            if (AppUtils.isPushAllowed()) {
                LogUtils.log("PushClient", "start");

                // initialize is called before turnOnPush on the same client instance. The status
                // passed to the listener is only logged.
                PushClient.getInstance(ComponentContext.getContext()).initialize();
                PushClient.getInstance(ComponentContext.getContext()).turnOnPush(new IPushActionListener() {
                    public void onStateChanged(int status) {
                        LogUtils.log("PushClient", "PushClient:" + status);
                    }
                });
            }

        }
    }
}
