/*
 * Handles Huawei push callbacks: a non-empty token is saved in preferences under
 * huawei_push_regid, and each event's pushMsg extra is read as JSON with type, from, name and
 * extra fields and passed to ImService.startPushActivity. If pushMsg does not parse, the push
 * activity opens with type 0 and empty strings, and the event then goes to the base receiver.
 */
package com.belrebex.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.router.service.ImService;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiPushRevicer extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        // An empty token is not written, so any id saved earlier stays in preferences.
        if (!TextUtils.isEmpty(token)) {
            LogUtils.log("HuaweiPushRevicer", "onToken register push huawei success---" + token);
            PreferenceUtils.getInstance().putString("huawei_push_regid", token);
        }
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {

        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            LogUtils.log("HuaweiPushRevicer", "收到通知栏消息点击事件,notifyId:" + notifyId);
            // Zero is the default for a missing pushNotifyId, so in that case no notification is
            // cancelled.
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        // This runs for every event type, not only opens and button clicks.
        String message = extras.getString("pushMsg");
        LogUtils.log("HuaweiPushRevicer", "收到通知栏消息点击事件,message:" + message);
        try {
            JSONObject json = new JSONObject(message);
            int msgType = json.optInt("type");
            String from = json.optString("from");
            String name = json.optString("name");
            String extra = json.optString("extra");
            ImService imService = Router.getService(ImService.class, "");
            if (imService != null) {
                imService.startPushActivity(context, msgType, from, name, extra);
            }
        } catch (JSONException e) {
            ImService imService = Router.getService(ImService.class, "");
            if (imService != null) {
                imService.startPushActivity(context, 0, "", "", "");
            }
            // The base class gets the event only on this parse-failure path.
            super.onEvent(context, event, extras);
        }
    }
}
