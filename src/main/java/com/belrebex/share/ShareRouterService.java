/*
 * Hands payment, invoice-card selection and share requests to the WeChat and QQ SDKs, and is
 * registered with the router as a ShareService. Every WeChat call goes through getWxApi. That
 * method creates and registers one IWXAPI on first use and reuses it afterwards. The QQ methods
 * likewise create one Tencent instance on first use and keep it. Payment and card selection turn
 * the params string into a map with AppUtils.toMap and copy named fields into SDK request objects.
 * WeChat shares get a timestamped transaction tag from buildTransaction and a scene chosen by
 * isSession.
 */
package com.belrebex.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.component.ComponentContext;
import com.belrebex.component.util.BitmapUtils;
import com.belrebex.router.service.ShareService;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.Map;

@RouterService
public class ShareRouterService implements ShareService {

    /**
     * Created by whichever QQ method runs first and then shared by both of them.
     */
    private Tencent mTencent;
    /**
     * Set only in getWxApi, so read it through that method rather than directly.
     */
    private IWXAPI mWxApi;

    @Override
    public void weixinPay(Context context, String params) {
        // Null or empty params send nothing.
        if (!TextUtils.isEmpty(params)) {
            try {
                Map<String, String> map = AppUtils.toMap(params);

                PayReq request = new PayReq();
                request.appId = map.get("appid");
                request.partnerId = map.get("partnerid");
                request.prepayId = map.get("prepayid");
                // The package value is URL-decoded as UTF-8. If the key is absent, decode gets
                // null and throws, and the catch below then skips the send.
                request.packageValue = URLDecoder.decode(map.get("package"), "UTF-8");
                request.nonceStr = map.get("nonce_str");
                request.timeStamp = map.get("timestamp");
                request.sign = map.get("sign");
                request.signType = map.get("sign_type");

                getWxApi(context).sendReq(request);

            } catch (Exception e) {
                // Parse, decode or send failures are only printed; nothing is reported back to the
                // caller.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void weixinShareImage(Context context, boolean isSession, Bitmap bitmap) {

        WXImageObject imgObj = new WXImageObject();
        // The full-size image goes in imageData; only the thumbnail is shrunk below.
        imgObj.imageData = BitmapUtils.toByteArray(bitmap, false);

        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.mediaObject = imgObj;

        // Returns the same bitmap if it already fits, otherwise a smaller scaled copy.
        Bitmap thumbBmp = scaledBitmap(bitmap);
        // JPEG, as scaledBitmap measured it, so the thumbnail stays within the SDK's limit.
        msg.thumbData = BitmapUtils.toByteArray(thumbBmp, Bitmap.CompressFormat.JPEG, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // 0 = chat session, 1 = timeline
        req.scene = !isSession ? 1 : 0;

        getWxApi(context).sendReq(req);
    }

    // Shrinks the bitmap by 20% per step until its JPEG size is at most 32 KB
    private Bitmap scaledBitmap(Bitmap bitmap) {
        // The size is re-measured on every pass. For example, 1000x800 becomes 800x640, then
        // 640x512, until the JPEG is at most 32768 bytes. The int cast truncates, so odd sizes
        // round down.
        while (getBitmapSize(bitmap) > 32768) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.8),
                    (int) (bitmap.getHeight() * 0.8), false);
        }
        return bitmap;
    }

    /**
     * Encodes the bitmap in memory at JPEG quality 100 and returns the byte count. The bitmap
     * itself is left unchanged.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray().length;
    }


    @Override
    public void weixinShareLink(Context context, boolean isSession, String title, String content, Bitmap icon, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;

        // A null icon falls back to the bundled out_share drawable, decoded with
        // ComponentContext's resources rather than the passed context.
        if (icon != null) {
            msg.setThumbImage(icon);
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(ComponentContext.getContext().getResources(), com.belrebex.base.R.drawable.out_share);
            msg.setThumbImage(bmp);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // 0 = chat session, 1 = timeline
        req.scene = !isSession ? 1 : 0;
        getWxApi(context).sendReq(req);
    }

    /**
     * Uses the application context, so the cached client never holds the caller's Activity. It
     * registers the app id once, before the first request is sent.
     */
    private IWXAPI getWxApi(Context context){
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID");
            mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return mWxApi;
    }

    @Override
    public void qqShareImage(Activity activity, String imagePath, String appName) {
        // Later calls reuse this instance whichever activity they pass; only the first activity's
        // application context is used.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        }
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", appName);
        params.putInt("req_type", 5);
        mTencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void qqShareLink(Activity activity, String title, String summary, String imageUrl, String imagePath, String linkUrl, String appName) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        }

        Bundle mParams = new Bundle();
        mParams.putString("title", title);
        mParams.putString("targetUrl", linkUrl);
        mParams.putString("summary", summary);

        // A non-empty remote imageUrl wins; otherwise imagePath is sent as given, even if it is
        // null or empty.
        if (!TextUtils.isEmpty(imageUrl))
            mParams.putString("imageUrl", imageUrl);
        else
            mParams.putString("imageLocalUrl", imagePath);

        mParams.putString("appName", appName);

        mParams.putInt("req_type", 1);

        mTencent.shareToQQ(activity, mParams, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void selectWeixinCard(Context context, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                Map<String, String> map = AppUtils.toMap(params);

                ChooseCardFromWXCardPackage.Req request = new ChooseCardFromWXCardPackage.Req();
                // The card type is fixed; only the app id and signing fields come from params.
                request.cardType = "INVOICE";
                request.appId = map.get("appid");
                request.nonceStr = map.get("nonce_str");
                request.timeStamp = map.get("timestamp");
                // The map's "sign" entry goes into cardSign here, where the payment request puts
                // it in sign.
                request.cardSign = map.get("sign");
                request.signType = map.get("sign_type");

                getWxApi(context).sendReq(request);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the current milliseconds to type, so type "img" at time 12345 gives "img12345". A
     * null type yields the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
