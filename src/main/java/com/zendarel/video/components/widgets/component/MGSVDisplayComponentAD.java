/*
 * Shows a native image ad in a layout that stays hidden until an ad arrives. setData asks
 * MGSVAdObject to load an ad for the first ID in the ad config. The SDK's success or failure
 * callback becomes a Message that MyHandler processes on the thread that created the view. There,
 * setDataSuccess fills and reveals the image, or setDataFail removes the view from its parent.
 * When a click on the ad returns an empty deep link and a landing URL, processLandingUrl routes
 * that URL to a web-view jump.
 */
package com.zendarel.video.components.widgets.component;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUClickReturnDataRef;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGUNativeAdListener;
import com.zendarel.bussiness.nativead.MIGUNativeBigImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeSmallImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeThreeImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeVideoAdDataRef;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.display.MGSVAdInfoBean;
import com.zendarel.video.mgsv_palyer_sdk.mgad.MGSVAdObject;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * ad
 *
 */
public class MGSVDisplayComponentAD extends MGSVBaseLinearLayout implements View.OnClickListener {

    /**
     * Set to the application context in the constructor; this is what the image loader, the
     * package lookup and the landing-URL router receive.
     */
    private Context mContext;
    private ImageView adImage;
    private MyHandler handler;
    /**
     * Shorter edge of the display, taken as the minimum of width and height so the computed ad
     * height is the same in either orientation.
     */
    private int screenWidth;

    private static final int HANDLER_FINSIH_SUCCESS = 1;
    private static final int HANDLER_FINSIH_FAIL = 2;
    /**
     * Registered on the loaded ad in setDataSuccess; only the click callback acts on its
     * arguments.
     */
    private MIGUAdItemNativeEventListener mMIGUAdItemEventListener = new MIGUAdItemNativeEventListener() {
        /**
         * 物料曝光后回调
         *
         */
        @Override
        public void onAdExposure(MIGUAdError error) {
        }

        /**
         * 物料被点击之后回调
         *
         */
        @Override
        public void onAdClick(String recordId, MIGUClickReturnDataRef returnDataRef) {
            if (null != returnDataRef) {
                String deepLink = returnDataRef.getDeeplink();
                String landingUrl = returnDataRef.getLandingUrl();
                // A non-empty deep link takes precedence, so the landing URL is only considered
                // when the deep link is empty or null.
                if (!TextUtils.isEmpty(deepLink)) {
                    //deep jump
                } else {
                    if (!TextUtils.isEmpty(landingUrl)) {
                        processLandingUrl(mContext, landingUrl);
                    }
                }
            }
        }

        @Override
        public void onAdDownloadPrecent(int precent) {
        }
    };

    public MGSVDisplayComponentAD(Context context) {
        super(context);
        mContext = context.getApplicationContext();
        // Created in the constructor, so it is bound to the looper of the thread that builds the
        // view; SDK results are delivered back to that thread.
        handler = new MyHandler(this);
        screenWidth = Math.min(mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels);
        initWidgets(context);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_ad_section;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ad_image) {

        }
    }

    private void initWidgets(Context context) {
        View.inflate(context, getResLayoutId(), this);
        // Starts hidden; only a successfully loaded default-image ad makes it visible.
        setVisibility(GONE);
        adImage = (ImageView)bindView(R.id.ad_image, this);
    }

    public void setData(Activity activity, MGSVAdInfoBean mgsvAdInfoBean) {
        // Nothing is requested when the config or its ad ID list is null or empty, and the view
        // then stays hidden.
        if (mgsvAdInfoBean == null || null == mgsvAdInfoBean.getAdID() || mgsvAdInfoBean.getAdID().isEmpty()) {
            return;
        }
        MGSVAdObject mgsvAdObject = new MGSVAdObject(mContext);
        // Only the first ad ID is used, cast to String; each call creates a new MGSVAdObject and a
        // new listener.
        mgsvAdObject.nativeADInit(activity, (String) mgsvAdInfoBean.getAdID().get(0), mgsvAdInfoBean.getMaterialStyle(), new MIGUNativeAdListener() {
            @Override
            public void onAdLoaded(List<MIGUNativeAdDataRef> list) {
                // Results are posted to the handler rather than applied here, so view changes
                // happen on the handler's thread whatever thread the SDK calls back on.
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_FINSIH_SUCCESS;
                msg.obj = list;
                msg.sendToTarget();
            }

            @Override
            public void onAdFailed(MIGUAdError miguAdError) {
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_FINSIH_FAIL;
                msg.sendToTarget();
            }
        });
    }

    /**
     * Receives the list posted by onAdLoaded and uses only its first ad; any exception thrown
     * inside is caught and printed.
     */
    private void setDataSuccess(Object data) {
        try {
            List<MIGUNativeAdDataRef> adDataRefList = (List<MIGUNativeAdDataRef>)data;
            if (adDataRefList != null && adDataRefList.size() > 0) {
                MIGUNativeAdDataRef adDataRef = adDataRefList.get(0);
                int materialStyle = adDataRef.getMaterialStyle();
                // Style 0 fills the view: it loads the image, registers the click listener and
                // sizes the image. It then passes adImage to the ad object's exposure and click
                // calls before making the component visible.
                if (materialStyle == 0) { // 默认图
                    MIGUNativeDefaultImgDataRef migunativeDefalutImgDataRef = (MIGUNativeDefaultImgDataRef) adDataRef;
                    //获取图片地址
                    String adurl = migunativeDefalutImgDataRef.getImage();
                    MGSVGlideTools.setImageWithGlide(mContext, adurl, adImage);
                    migunativeDefalutImgDataRef.onEventListener(mMIGUAdItemEventListener);
                    ViewGroup.LayoutParams lp = adImage.getLayoutParams();
                    // Height follows a 110:750 ratio of the short screen edge plus 8dp; for a
                    // 1080-pixel edge that is 1080 * 110 / 750 = 158 pixels (integer division
                    // drops the .4) before the 8dp are added.
                    lp.height = screenWidth * 110 / 750 + MGSVViewDisplayUtil.dp2px(mContext, 8);
                    adImage.setLayoutParams(lp);
                    migunativeDefalutImgDataRef.onExposured(adImage);
                    migunativeDefalutImgDataRef.onClick(adImage);
                    try{
                        // Reads MGSV_CHANNEL_ID from the app's manifest meta-data, strips single
                        // quotes and sets it as the playersource parameter when something remains.
                        // Failures here are caught locally, so the ad is still made visible.
                        PackageManager packageManager = mContext.getPackageManager();
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                        String channelId = applicationInfo.metaData.getString("MGSV_CHANNEL_ID");
                        if (channelId != null) {
                            channelId = channelId.replaceAll("'", "");
                        }
                        if (!TextUtils.isEmpty(channelId)) {
                            migunativeDefalutImgDataRef.setParameter("playersource", channelId);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    setVisibility(VISIBLE);

                }


                if (materialStyle == 4){ // 单小图
                    MIGUNativeSmallImgDataRef migunativeSmallImgDataRef = (MIGUNativeSmallImgDataRef) adDataRef;
                }
                if (materialStyle == 5){ //单大图
                    MIGUNativeBigImgDataRef migunativeBigImgDataRef = (MIGUNativeBigImgDataRef) adDataRef;
                }
                if (materialStyle == 6){ //三小图
                    MIGUNativeThreeImgDataRef migunativeThreeImgDataRef = (MIGUNativeThreeImgDataRef) adDataRef;
                }
                if (materialStyle == 7){ //视频
                    MIGUNativeVideoAdDataRef migunativVideoAdDataRef = (MIGUNativeVideoAdDataRef) adDataRef;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the URL as {"type":"JUMP_H5_BY_WEB_VIEW","params":{"url":url}} and hands the JSON
     * string to the router with an empty third argument; JSON or routing errors are caught and
     * printed.
     */
    public void processLandingUrl(Context context, String url) {
        try {
            JSONObject actionObject = new JSONObject();
            actionObject.put("type", "JUMP_H5_BY_WEB_VIEW");
            JSONObject dataObject = new JSONObject();
            dataObject.put("url", url);
            actionObject.put("params", dataObject);
            MGSVRouterUtils.doAction(context, actionObject.toString(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a failed load the component takes itself out of its parent layout; when it has no parent,
     * nothing happens.
     */
    private void setDataFail() {
        LinearLayout ll = (LinearLayout) getParent();
        if (ll != null) {
            ll.removeView(this);
        }
    }

    /**
     * Keeps only a weak reference to the component, so a pending message does not hold the view
     * alive; if the view has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MGSVDisplayComponentAD> mMGSVDisplayComponentADs;

        private MyHandler(MGSVDisplayComponentAD excessiveWords) {
            mMGSVDisplayComponentADs = new WeakReference<>(excessiveWords);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MGSVDisplayComponentAD excessiveWords = mMGSVDisplayComponentADs.get();
            if (excessiveWords != null) {
                switch (msg.what) {
                    case HANDLER_FINSIH_SUCCESS:
                        excessiveWords.setDataSuccess(msg.obj);
                        break;

                    case HANDLER_FINSIH_FAIL:
                        excessiveWords.setDataFail();
                        break;

                    default:
                        break;
                }
            }

        }
    }
}
