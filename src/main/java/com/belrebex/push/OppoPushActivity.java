/*
 * Activity opened from an Oppo notification. It reads type, from, name and extra as string extras
 * of its launching intent and passes them to ImService.startPushActivity, with itself as the
 * context.
 */
package com.belrebex.push;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.router.service.ImService;

public class OppoPushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        String msgType = b.getString("type");
        String from = b.getString("from");
        String name = b.getString("name");
        String extra = b.getString("extra");
        LogUtils.log("-------", "msgType=" + msgType + "--from=" + from + "--name=" + name + "--extra=" + extra);
        // The type defaults to 0. An empty or non-numeric value such as "abc" stays 0, while "12"
        // becomes 12.
        int type = 0;
        if (!TextUtils.isEmpty(msgType)) {
            try {
                type = Integer.valueOf(msgType);
            } catch (Throwable e) {
                // not a number: keep type 0
            }
        }
        ImService imService = Router.getService(ImService.class, "");
        if (imService != null) {
            imService.startPushActivity(this, type, from, name, extra);
        }
    }
}
