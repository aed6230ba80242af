/*
 * Stand-in for the QQ open SDK's Tencent (com.tencent.tauth, vendor jar, not on any registry). shareToQQ sends
 * the share request to QQ the way the SDK does: an ACTION_VIEW intent to mqqapi://share/to_fri for the QQ app,
 * carrying the app id and every share parameter as extras. Without QQ the listener gets onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String SHARE_URI = "mqqapi://share/to_fri";
    public static final int ERROR_NO_QQ = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SHARE_URI))
                .setPackage(QQ_PACKAGE)
                .putExtras(params)
                .putExtra("appId", appId);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed", null));
        }
    }
}
