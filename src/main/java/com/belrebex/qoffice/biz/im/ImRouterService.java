package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;

import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.router.service.ImService;

/**
 * Router entry of the IM module, so far only for the phone makers' push: a clicked notification opens the
 * app at its start screen, carrying the message's type, sender, name and extra for the screen that shows it.
 * The IM area completes the other members.
 */
@RouterService
public class ImRouterService implements ImService {

    @Override
    public int TYPE_P2P() {
        throw new UnsupportedOperationException("IM module not built yet");
    }

    @Override
    public int MESSAGE_STATUS_FAIL() {
        throw new UnsupportedOperationException("IM module not built yet");
    }

    @Override
    public int MAX_GROUP_NUMBER_NUM() {
        throw new UnsupportedOperationException("IM module not built yet");
    }

    @Override
    public void pedometerShareToIm(String shareTitle, String shareUrl, Context context) {
        throw new UnsupportedOperationException("IM module not built yet");
    }

    @Override
    public void startPushActivity(Context context, int type, String from, String name, String extra) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        intent.putExtra("name", name);
        intent.putExtra("extra", extra);
        context.startActivity(intent);
    }
}
