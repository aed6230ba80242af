package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;

import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.router.service.ImService;

/**
 * Router entry of the IM module: the private-chat type, and for the phone makers' push: a clicked
 * notification opens the app at its start screen, carrying the message's type, sender, name and extra for
 * the screen that shows it. The IM here keeps no send status, has no group size limit and no share target
 * picker, so the other members have nothing to answer with.
 */
@RouterService
public class ImRouterService implements ImService {

    @Override
    public int TYPE_P2P() {
        // The chat type of a private chat (MessageVo.chatType, ChatDetailActivity's "type").
        return 1;
    }

    @Override
    public int MESSAGE_STATUS_FAIL() {
        throw new UnsupportedOperationException("not part of the IM");
    }

    @Override
    public int MAX_GROUP_NUMBER_NUM() {
        throw new UnsupportedOperationException("not part of the IM");
    }

    @Override
    public void pedometerShareToIm(String shareTitle, String shareUrl, Context context) {
        throw new UnsupportedOperationException("not part of the IM");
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
