/*
 * Receives vivo push callbacks. The skip content of a clicked notification is URL-decoded as
 * UTF-8, parsed as JSON with type, from, name and extra fields, and forwarded to
 * ImService.startPushActivity. Empty content, or any decoding or parsing error, opens the push
 * activity with type 0 and empty strings. A non-empty registration id is stored under
 * vivo_push_regid in preferences.
 */
package com.belrebex.push;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.router.service.ImService;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.net.URLDecoder;

import org.json.JSONObject;

public class VivoMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        String content = message.getSkipContent();
        LogUtils.log("PushClient", content);
        try {
            if (!TextUtils.isEmpty(content)) {
                // Decoding happens before parsing, so %7B%22type%22%3A2%7D becomes {"type":2},
                // which gives type 2.
                content = URLDecoder.decode(content, "UTF-8");
                JSONObject json = new JSONObject(content);
                int msgType = json.optInt("type");
                String from = json.optString("from");
                String name = json.optString("name");
                String extra = json.optString("extra");
                ImService imService = Router.getService(ImService.class, "");
                if (imService != null) {
                    imService.startPushActivity(context, msgType, from, name, extra);
                }
                // Returning here stops the default call below from opening the push activity a
                // second time. It also returns when no ImService is found.
                return;
            }
        } catch (Exception e) {
            // fall through to the default push activity
        }
        ImService imService = Router.getService(ImService.class, "");
        if (imService != null) {
            imService.startPushActivity(context, 0, "", "", "");
        }

    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        if (!TextUtils.isEmpty(regId)) {
            LogUtils.log("PushClient", "register push vivo success---" + regId);
            PreferenceUtils.getInstance().putString("vivo_push_regid", regId);
        }
    }
}
