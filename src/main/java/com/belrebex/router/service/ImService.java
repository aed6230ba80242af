/*
 * Messaging contract exposing three int values as methods, so callers read them through an
 * implementation, plus share and push-screen launch methods.
 */
package com.belrebex.router.service;

import android.content.Context;

public interface ImService {
    int TYPE_P2P();

    int MESSAGE_STATUS_FAIL();

    int MAX_GROUP_NUMBER_NUM();

    void pedometerShareToIm(String shareTitle, String shareUrl, Context context);

    void startPushActivity(Context context, int fromType, String fromName, String fromUrl, String detailInfo);
}
