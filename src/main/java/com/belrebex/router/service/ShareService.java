/*
 * Contract for link and image sharing, payment and card selection, each starting from a Context or
 * Activity.
 */
package com.belrebex.router.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

public interface ShareService {

    /**
     * Link shares take a Bitmap icon and image shares a Bitmap, while qqShareImage takes an image
     * path instead.
     */
    void weixinShareLink(Context context, boolean isSession, String title, String content, Bitmap icon, String url);

    void weixinShareImage(Context context, boolean isSession, Bitmap b);

    void qqShareLink(Activity activity, String errorHandler, String errorHandler1, String errorHandler2, String errorHandler3, String errorHandler4, String content);

    void weixinPay(Context context, String payInfo);

    void selectWeixinCard(Context context, String cardId);

    void qqShareImage(Activity activity, String imagePath, String shareAction);
}
