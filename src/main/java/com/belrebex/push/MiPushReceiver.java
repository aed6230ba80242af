/*
 * Receives Xiaomi push callbacks. The content of a clicked notification is parsed as JSON with
 * type, from, name and extra fields and forwarded to ImService.startPushActivity. Content that is
 * not valid JSON opens the push activity with type 0 and empty strings instead. A successful
 * register result stores the id under xiaomi_push_regid in preferences. The arrival, pass-through
 * and command callbacks do nothing.
 */
package com.belrebex.push;

import android.content.Context;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.router.service.ImService;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

        String content = message.getContent();
        LogUtils.log("MiPushReceiver", "onNotificationMessageClicked---" + content);

        try {
            JSONObject json = new JSONObject(content);
            // A missing key gives 0 or an empty string, so a partial payload is still forwarded.
            int msgType = json.optInt("type");
            String from = json.optString("from");
            String name = json.optString("name");
            String extra = json.optString("extra");
            ImService imService = Router.getService(ImService.class, "");
            // If the router finds no ImService, the click is dropped without notice.
            if (imService != null) {
                imService.startPushActivity(context, msgType, from, name, extra);
            }
        } catch (JSONException e) {
            ImService imService = Router.getService(ImService.class, "");
            if (imService != null) {
                imService.startPushActivity(context, 0, "", "", "");
            }
        }
    }


    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {

    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The registration id is the first command argument, or null when there are no arguments.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // A result code of 0 means success. On failure only the reason is logged and the
            // stored id is left unchanged.
            if (message.getResultCode() == 0L) {
                PreferenceUtils.getInstance().putString("xiaomi_push_regid", cmdArg1);
                LogUtils.log("MiPushReceiver", "onReceiveRegisterResult register push xiaomi success---" + cmdArg1);
            } else {
                LogUtils.log("MiPushReceiver", "onReceiveRegisterResult register push xiaomi fail---" + message.getReason());
            }
        }

    }

}
