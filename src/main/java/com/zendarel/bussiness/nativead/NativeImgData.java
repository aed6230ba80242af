/*
 * Holds one native ad parsed from a JSON object and turns interaction with its view into exposure
 * reporting, click tracking and the ad's landing action. Parsing fills the text fields, the share
 * fallbacks, the click data object and the tracking URL arrays. Touches count only after
 * onExposured has succeeded: the touch listener or the coordinate callbacks lead to
 * onTouchDownGDT, which tags and fires each click URL and then lets handleLandingUrl open a
 * browser, a download, the dialer or a deep link, or hand the click data back to the listener.
 * onEventListener must be called before any download path because it creates the progress
 * callback. The parcel form carries only the raw JSON string and the isBackUrl flag, so context,
 * settings and ad unit id are not restored.
 */
package com.zendarel.bussiness.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;

import com.zendarel.MIGUAdDataRef;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.ad.AdConstants;
import com.zendarel.ad.AdSettings;
import com.zendarel.ad.AdClickData;
import com.zendarel.bussiness.AdBusiness;
import com.zendarel.utils.ActivityProvider;
import com.zendarel.utils.AdCache;
import com.zendarel.utils.AdLogger;
import com.zendarel.utils.ClickTracker;
import com.zendarel.utils.IntentUtils;
import com.zendarel.utils.Logger;
import com.zendarel.utils.json.JsonArrayUtil;
import com.zendarel.utils.browser.BrowserLauncher;
import com.zendarel.utils.install.AdInstallInfo;
import com.zendarel.utils.install.InstallManager;
import com.zendarel.utils.install.InstallRequest;
import com.zendarel.utils.install.ProgressCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeImgData implements Parcelable, MIGUAdDataRef, MIGUNativeAdDataRef, NativeImgDataEvent {
    private String TAG = "NativeData";
    //曝光为成功，非可见区域为失败
    private boolean isExposures = false;
    /**
     * When true (the default), onExposured returns at once while isExposures is true, so the
     * impression is reported only once for as long as exposure stays successful; passing false
     * through isLimitedTimes lets it report again.
     */
    private boolean isLimitedTimes = true;
    /**
     * Raw screen coordinates of the last touch. -999 stays in the click payload for any coordinate
     * not yet captured, for example when the up event arrives without a recorded down event.
     */
    private int down_x = -999;
    private int down_y = -999;
    private int up_x = -999;
    private int up_y = -999;

    private String adtype = null;
    private String icon = null;
    private String title = null;
    private String sub_title = null;
    private String shareTitle = null;
    private String share_sub_title = null;
    private String share_url = null;
    private String thumbnail = null;
    private String duration = null;
    private String deeplink = null;
    private String landing_url = null;
    private String dial_number = null;
    protected String mime = null;
    protected JSONArray images = null;
    protected String image = null;
    protected String js_code = null;
    protected String issetyx = null;
    /**
     * Set by onDownload and onDownloaded, and cleared by the progress callback when progress
     * reaches exactly 100.
     */
    private boolean isDownLoading = false;
    /**
     * optInt gives 0 when the key is absent or not a number.
     */
    private int material_style = 0;

    /**
     * Rebuilt on every parse and passed to the listener instead of opening anything when isBackUrl
     * is true.
     */
    private AdClickData mClickReturnData = null;
    private MIGUAdItemNativeEventListener eventListener = null;
    private View adView = null;
    //为 true 时将点击数据回传给监听器，而不是直接打开落地页
    private boolean isBackUrl = false;
    /**
     * Created only in onEventListener; both download paths throw NullPointerException while it is
     * null.
     */
    private ProgressCallback mInstallPrecent;
    private Context mContext;
    /**
     * The string is the only ad content written to a Parcel, while the getters below query
     * mJsonObject.
     */
    private String mJsonObjectString;
    private JSONObject mJsonObject;

    protected AdSettings mParams;
    /**
     * Used in log calls, in click tracking and as the prefix of the exposure counter key; it stays
     * empty for instances read from a Parcel.
     */
    private String mAdUnitId = "";

    /**
     * Tracking URL arrays; optJSONArray leaves each null when its key is missing or does not hold
     * an array.
     */
    private JSONArray impr_url;
    private JSONArray click_url;
    private JSONArray inst_downstart_url;
    private JSONArray inst_downsucc_url;
    private JSONArray inst_installsucc_url;
    private JSONArray inst_installstart_url;

    /**
     * Reads the string and then the int in the same order writeToParcel writes them. A null, empty
     * or malformed string leaves mJsonObject and every parsed field unset, and mContext and
     * mParams stay null until setContext or setParameter supply them.
     */
    public NativeImgData(Parcel parcel) {
        mJsonObjectString = parcel.readString();

        int isBack = parcel.readInt();
        if (isBack == 1) {
            isBackUrl = true;
        } else {
            isBackUrl = false;
        }

        if (!TextUtils.isEmpty(mJsonObjectString)) {
            try {
                mJsonObject = new JSONObject(mJsonObjectString);
                parseNativeJsonData(mJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                AdLogger.log(1, e.getMessage(), mAdUnitId);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mJsonObjectString);

        // Parcel has no boolean writer here, so the flag travels as 1 or 0 and the constructor
        // treats only 1 as true.
        int isBack = isBackUrl ? 1 : 0;
        dest.writeInt(isBack);
    }

    /**
     * Android needs this static CREATOR to rebuild instances; createFromParcel ends in the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<NativeImgData> CREATOR = new Creator() {

        @Override
        public NativeImgData[] newArray(int count) {
            return createArray(count);
        }

        public NativeImgData[] createArray(int count) {
            return new NativeImgData[count];    //定义创建数组
        }

        @Override
        public NativeImgData createFromParcel(Parcel in) {
            return parseFromParcel(in);
        }

        public NativeImgData parseFromParcel(Parcel in) {
            return new NativeImgData(in);
        }
    };

    /**
     * jsonObject and params must be non-null because toString and get are called on them.
     * Boolean.parseBoolean gives true only for "true" in any case, so a missing "shareable"
     * setting means false and the ad opens its own landing pages.
     */
    public NativeImgData(JSONObject jsonObject, Context context, AdSettings params, String adUnitId) {
        this.mJsonObject = jsonObject;
        this.mJsonObjectString = jsonObject.toString();
        this.mContext = context;
        this.isBackUrl = Boolean.parseBoolean(params.get("shareable"));
        this.mAdUnitId = adUnitId;
        this.mParams = params;
        parseNativeJsonData(jsonObject);
    }

    /**
     * Creates NATIVE settings on first use when none exist, for example after the object came from
     * a Parcel.
     */
    public void setParameter(String key, String value) {
        if (mParams == null) {
            mParams = new AdSettings(mContext, AdBusiness.AdType.NATIVE, null);
        }
        mParams.put(key, value);
    }

    /**
     * An empty adType or an empty click_url array only reports the click. Installation and
     * download start an InstallRequest only when down is true; without it they fall to the last
     * branch and are logged as invalid. Redirect either returns the click data (isBackUrl) or
     * opens the browser.
     */
    private void clickGDTAd(String adType, String landingUrl, boolean down, int eventtype){
        Logger.log(mContext, "click GDT ad", 2);
        AdSettings params = this.mParams;
        JSONArray clickUrlArray = this.click_url;
        if(TextUtils.isEmpty(adType)|| clickUrlArray == null || clickUrlArray.length() <= 0){
            if (eventListener != null) {
                eventListener.onAdClick(adType, null);
            }
            Logger.warn("Ad_Android_SDK", "Invalid click url of platform 12 ");

        }else if ("installation".equalsIgnoreCase(adType) && down) {
            gdtDownload(landingUrl, params);
            if (eventListener != null) {
                eventListener.onAdClick(adType, null);
            }
            Logger.log(mContext, "GDT installation -- startRequest", 2);
        } else if ("redirect".equalsIgnoreCase(adType)) {
            if (isBackUrl) {
                if (eventListener != null) {
                    // Overwrites the landing URL in the shared click data, so a later isBackUrl
                    // callback from handleLandingUrl carries this resolved URL.
                    mClickReturnData.setLandingUrl(landingUrl);
                    eventListener.onAdClick(adType, mClickReturnData);
                }
            } else {
                BrowserLauncher.open(mContext, null, landingUrl, mParams, null, null, null,
                        getTitle(), getSubTitle());
                if (eventListener != null) {
                    eventListener.onAdClick(adType, null);
                }
            }

        } else if ("download".equalsIgnoreCase(adType) && down) {
            gdtDownload(landingUrl, params);
            if (eventListener != null) {
                eventListener.onAdClick(adType, null);
            }
            Logger.log(mContext, "GDT installation -- startRequest", 2);
        } else {
            Logger.warn("Ad_Android_SDK", "Invalid adtype of platform 12!");
            if (eventListener != null) {
                eventListener.onAdClick(adType, null);
            }
        }
    }

    /**
     * Holds the most recent request; each gdtDownload replaces it.
     */
    InstallRequest installRequest;
    /**
     * Precondition: onEventListener has run. Copies the four install tracking arrays onto a new
     * request and then starts it with the landing URL.
     */
    private void gdtDownload(String landingUrl, AdSettings params){
        if(mInstallPrecent == null){
            throw new NullPointerException("请调用onEventListener方法，并赋值！");
        }
        installRequest = new InstallRequest(mContext);
        installRequest.setConfig(params);
        installRequest.setProgressCallback(mInstallPrecent);
        installRequest.setDownloadStartUrls(inst_downstart_url);
        installRequest.setDownloadSuccessUrls(inst_downsucc_url);
        installRequest.setInstallSuccessUrls(inst_installsucc_url);
        installRequest.setInstallStartUrls(inst_installstart_url);
        installRequest.requestClick(landingUrl);
    }

    /**
     * Routes the click by adtype. If isBackUrl is set and the type is redirect, dialnumber, or
     * deeplink with a landing URL, the click data goes to the listener and the method returns
     * early. Every other path ends by reporting onAdClick with null data. "dialnumber" compares
     * case-sensitively, while the other checks ignore case.
     */
    private void handleLandingUrl(boolean down) {
        // A redirect with an invalid URL or about:blank falls through every branch below and only
        // reports the click with null data.
        if ("redirect".equalsIgnoreCase(adtype) && !isBackUrl && URLUtil.isValidUrl(landing_url) && !landing_url.equals("about:blank")) {
            Log.i(TAG, "handleLandingUrl: " + !URLUtil.isValidUrl(landing_url) + "," + landing_url.equals("about:blank"));
            BrowserLauncher.open(mContext, null, landing_url, mParams, null, null, null, getTitle(), getSubTitle());
        } else {

            // Only a download interaction (down true) starts this path, and it runs even when
            // isBackUrl is true. The download_alert setting selects the confirmation style, and
            // mContext must be an Activity because of the cast below.
            if (down && "download".equalsIgnoreCase(adtype) && URLUtil.isValidUrl(landing_url)&& !landing_url.equals("about:blank")) {
                boolean isFloat = false;
                if(mParams!=null){
                    isFloat = Boolean.parseBoolean(mParams.get("download_alert"));
                }

                if(null == mInstallPrecent){
                    throw new NullPointerException("请调用onEventListener方法，并赋值非空值！");
                }
                InstallManager mInstallManager = InstallManager.getInstance();
                mInstallManager.setProgressCallback(mInstallPrecent);
                AdInstallInfo adInstallInfo = new AdInstallInfo();
                adInstallInfo.url = landing_url;
                adInstallInfo.localPath = landing_url;
                adInstallInfo.downloadStartUrls = this.inst_downstart_url;
                adInstallInfo.downloadSuccessUrls = this.inst_downsucc_url;
                adInstallInfo.installSuccessUrls = this.inst_installsucc_url;
                adInstallInfo.installStartUrls = this.inst_installstart_url;
                adInstallInfo.status = "正在下载";
                mInstallManager.downloadWithConfirm((Activity) mContext, adInstallInfo, isFloat);
            } else if ("dialnumber".equals(adtype) && !isBackUrl) {
                BrowserLauncher.openWithDialNumber(mContext, null, landing_url, mParams, null, null, null, getTitle(), getSubTitle(), dial_number);
            } else if ("deeplink".equalsIgnoreCase(adtype) && !isBackUrl) {
                // Tries the deep link first; if it is invalid or nothing resolves it, the landing
                // URL opens instead, and when that is empty nothing opens, though the click is
                // still reported below.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(deeplink));
                if (IntentUtils.isValidDeepLink(deeplink) && IntentUtils.canResolve(mContext, intent)) {
                    mContext.startActivity(intent);
                } else {
                    if(!TextUtils.isEmpty(landing_url)){
                        BrowserLauncher.open(mContext, null, landing_url, mParams, null, null, null, getTitle(), getSubTitle());
                    }

                }
            } else if (isBackUrl && ("redirect".equalsIgnoreCase(adtype) || ("deeplink".equalsIgnoreCase(adtype)&&!TextUtils.isEmpty(landing_url)) ||
                    "dialnumber".equals(adtype))) {
                if (eventListener != null) {
                    eventListener.onAdClick(adtype, mClickReturnData);
                }
                return;
            }
        }

        if (eventListener != null) {
            eventListener.onAdClick(adtype, null);
        }
    }

    /**
     * Checks the six tracking arrays with hasValues and returns true as soon as one of them
     * passes.
     */
    private boolean isGDTAd() {
        return JsonArrayUtil.hasValues(impr_url) || JsonArrayUtil.hasValues(click_url)
                || JsonArrayUtil.hasValues(inst_downstart_url)|| JsonArrayUtil.hasValues(inst_downsucc_url)
                ||JsonArrayUtil.hasValues(inst_installsucc_url)|| JsonArrayUtil.hasValues(inst_installstart_url);
    }

    /**
     * eventtype is 1 for view clicks (down false) and 2 for downloads (down true), so clicking a
     * download ad without using its download action does nothing here.
     */
    private void onTouchDownGDT(boolean down, int eventtype) {
        if ("download".equalsIgnoreCase(adtype) && eventtype == 1) {
            return;
        }

        boolean gdtHandled = false;
        if (click_url != null) {
            try {
                int size = click_url.length();
                for (int i = 0; i < size; i++) {
                    String click = click_url.getString(i);
                    JSONObject js = new JSONObject();
                    js.put("down_x", down_x);
                    js.put("down_y", down_y);
                    js.put("up_x", up_x);
                    js.put("up_y", up_y);

                    if (click.contains("?")) {
                        click += "&s=" + js.toString();
                    } else {
                        click += "?s=" + js.toString();
                    }
                    if (JsonArrayUtil.isGdtUrl(click)) {
                        gdtHandled = true;
                        String url = JsonArrayUtil.getGdtClickUrl(click);
                        // optString returns "" when adtype is absent, which sends clickGDTAd into
                        // its empty-type branch. Each matching URL triggers a separate call.
                        clickGDTAd(mJsonObject.optString("adtype"), url, down, eventtype);
                    } else {
                        ClickTracker.track(click, null);
                    }
                }

            } catch (JSONException e) {
                AdLogger.log(1, e.getMessage(), mAdUnitId);
            }
        }

        // A download already started through clickGDTAd must not be started a second time by
        // handleLandingUrl.
        if (gdtHandled && "download".equalsIgnoreCase(adtype)) {
            return;
        }
        handleLandingUrl(down);
    }

    private void parseMonitorData(JSONObject data) {
        if (!TextUtils.isEmpty(data.toString())) {

            impr_url = data.optJSONArray("impr_url");
            click_url = data.optJSONArray("click_url");
            inst_downstart_url = data.optJSONArray("inst_downstart_url");
            inst_downsucc_url = data.optJSONArray("inst_downsucc_url");
            inst_installstart_url = data.optJSONArray("inst_installstart_url");
            inst_installsucc_url = data.optJSONArray("inst_installsucc_url");
        }
    }

    /**
     * optString returns "" for missing keys, so text fields become empty strings rather than null.
     * Note the key names: "code" feeds js_code and "deep_link" feeds deeplink. Example:
     * {"title":"A","landing_url":"u"} gives shareTitle "A", share_sub_title "" and share_url "u".
     */
    private void parseNativeJsonData(JSONObject data) {
        if (data == null) {
            return;
        }
        js_code = data.optString("code");
        issetyx = data.optString("issetyx");
        landing_url = data.optString("landing_url");
        adtype = data.optString("adtype");
        icon = data.optString("icon");
        title = data.optString("title");
        sub_title = data.optString("sub_title");
        shareTitle = data.optString("sharetitle");
        share_sub_title = data.optString("sharedesc");
        share_url = data.optString("shareurl");
        thumbnail = data.optString("thumbnail");
        deeplink = data.optString("deep_link");
        dial_number = data.optString("dial_number");
        duration = data.optString("duration");
        image = data.optString("image");
        images = data.optJSONArray("images");
        mime = data.optString("mime");
        material_style = data.optInt("material_style");


        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = title;
        }
        if (TextUtils.isEmpty(share_sub_title)) {
            share_sub_title = sub_title;
        }
        if (TextUtils.isEmpty(share_url)) {
            share_url = landing_url;
        }

        mClickReturnData = new AdClickData();
        mClickReturnData.setIcon(icon);
        mClickReturnData.setLandingUrl(landing_url);
        mClickReturnData.setSubTitle(sub_title);
        mClickReturnData.setTitle(title);
        mClickReturnData.setShareTitle(shareTitle);
        mClickReturnData.setShareSubTitle(share_sub_title);
        mClickReturnData.setShareUrl(share_url);
        mClickReturnData.setDeeplink(deeplink);

        parseMonitorData(data);
    }

    /**
     * Replaces any touch listener already on the view. Returning true consumes every event, so the
     * view's own onTouchEvent, and with it any click listener, does not run. Touches before a
     * successful exposure still record coordinates but trigger nothing on release.
     */
    private void viewOnTouchListener(View convertView, final boolean down, final int eventtype) {
        if (convertView != null) {
            adView = convertView;
            adView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            down_x = (int) event.getRawX();
                            down_y = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            up_x = (int) event.getRawX();
                            up_y = (int) event.getRawY();
                            if (isExposures) {
                                onTouchDownGDT(down, eventtype);
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * These getters read mJsonObject directly, so absent keys give null, "0" or 0 instead of the
     * empty strings held by the parsed fields.
     */
    @Override
    public String getAdMark() {
        if (mJsonObject.has("admark")) {
            return mJsonObject.optString("admark");
        }
        return null;
    }

    @Override
    public String getAdMarkFlag() {
        if (mJsonObject.has("admarkflag")) {
            return mJsonObject.optString("admarkflag");
        }
        return "0";
    }

    @Override
    public String getAdOwner() {
        if (mJsonObject.has("adowner")) {
            return mJsonObject.optString("adowner");
        }
        return null;
    }

    @Override
    public String getAdOwnerFlag() {
        if (mJsonObject.has("adownerflag")) {
            return mJsonObject.optString("adownerflag");
        }
        return "0";
    }

    /**
     * Unlike the adtype field, which is "" when the key is missing, this returns null in that
     * case.
     */
    @Override
    public String getAdType() {
        if (mJsonObject.has("adtype")) {
            return mJsonObject.optString("adtype");
        }
        return null;
    }

    @Override
    public String getDuration() {
        return duration;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getImgeTextTemplate() {
        if (mJsonObject.has("imge_text_template")) {
            return mJsonObject.optString("imge_text_template");
        }
        return null;
    }

    @Override
    public int getMaterialStyle() {
        return material_style;
    }

    public int getPosition() {
        if (mJsonObject.has("position")) {
            return mJsonObject.optInt("position");
        }
        return 0;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShare_sub_title() {
        return share_sub_title;
    }

    public String getShare_url() {
        return share_url;
    }

    @Override
    public String getSubTitle() {
        return sub_title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Null when the key is absent or does not hold an array.
     */
    public JSONArray getValidTime() {
        if (mJsonObject.has("validTime")) {
            return mJsonObject.optJSONArray("validTime");
        }
        return null;
    }

    @Override
    public boolean isDownLoading() {
        return isDownLoading;
    }

    @Override
    public void isLimitedTimes(boolean isLimitedTimes) {
        this.isLimitedTimes = isLimitedTimes;
    }

    /**
     * Dials only when a number exists and some activity handles the tel: intent. Click tracking
     * fires only after a successful exposure and when the JSON has a click_url key, whether or not
     * the dial started.
     */
    @Override
    public void onCalled() {
        if (!TextUtils.isEmpty(dial_number)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + dial_number));
            if (IntentUtils.canResolve(mContext, intent)) {
                mContext.startActivity(intent);
            }

            if (isExposures && mJsonObject.has("click_url")) {
                ClickTracker.track(null, click_url, mAdUnitId);
            }
        }
    }

    /**
     * Only installs the touch listener; tracking and the landing action happen on a later touch
     * release.
     */
    @Override
    public void onClick(View view) {
        viewOnTouchListener(view, false, 1);
    }

    /**
     * For callers that capture the coordinates themselves; ignored before exposure or when view is
     * null.
     */
    @Override
    public void onClicked(int down_x, int down_y, int up_x, int up_y, View view) {
        if (view != null && isExposures) {
            this.down_x = down_x;
            this.down_y = down_y;
            this.up_x = up_x;
            this.up_y = up_y;
            onTouchDownGDT(false, 1);
        }
    }

    /**
     * Marks downloading as soon as the listener is installed, before any touch happens.
     */
    @Override
    public void onDownload(View view) {
        viewOnTouchListener(view, true, 2);
        isDownLoading = true;
    }

    @Override
    public void onDownloaded(int down_x, int down_y, int up_x, int up_y, View view) {
        if (view != null && isExposures) {
            this.down_x = down_x;
            this.down_y = down_y;
            this.up_x = up_x;
            this.up_y = up_y;
            onTouchDownGDT(true, 2);
            isDownLoading = true;
        }
    }

    /**
     * Call this before any download interaction. The callback reads the listener field at call
     * time, so replacing the listener later redirects progress updates as well, and it reports
     * nothing while the listener is null.
     */
    @Override
    public void onEventListener(MIGUAdItemNativeEventListener eventListener) {
        this.eventListener = eventListener;

        mInstallPrecent = new ProgressCallback() {
            @Override
            public void onProgress(int progress) {
                if (NativeImgData.this.eventListener != null) {
                    NativeImgData.this.eventListener.onAdDownloadPrecent(progress);
                    if (NativeImgData.this.isDownLoading) {
                        if (progress == 100) {
                            NativeImgData.this.isDownLoading = false;
                        }
                    }
                }
            }
        };
    }

    /**
     * Success needs either the host check bypass or a non-null, visible, on-screen view while the
     * app is in the foreground. Even then nothing is reported and isExposures is unchanged unless
     * the JSON has impr_url. A failure sets isExposures false, which blocks touches until a later
     * success.
     */
    @Override
    public void onExposured(final View view) {
        if (isLimitedTimes && isExposures) { //同一个 view 只回调一次
            return;
        }

        if (AdConstants.currentHost.equals(AdConstants.NO_CHECK_HOST) || (view != null
                && !ActivityProvider.isInBackground(mContext)
                && (view.getVisibility() != View.VISIBLE ? false : true)
                && ActivityProvider.isOnScreen(mContext, view))) {
            if (mJsonObject.has("impr_url")) {
                isExposures = true;
                Log.i(TAG, "曝光成功");
                ClickTracker.track(null, JsonArrayUtil.convertGdtUrls(mJsonObject.optJSONArray("impr_url")), mAdUnitId);

                if (mParams != null) {
                    String adEvent = mParams.get("ad_event");

                    if (!TextUtils.isEmpty(adEvent)) {
                        // Example: unit "u1" and event "e" give key "u1_e_current_num"; a stored 3
                        // becomes 2, and a stored 0 is left unchanged, so the count never goes
                        // below zero.
                        String key = mAdUnitId + "_" + adEvent + "_" + "current_num";
                        // The cast expects an Integer under this key, with 0 when nothing is
                        // stored.
                        int currentNum = (Integer) AdCache.get(mContext, key, Integer.valueOf(0));
                        if (currentNum > 0) {
                            AdCache.put(mContext, key, Integer.valueOf(--currentNum));
                        }
                    }
                }

                if (eventListener != null) {
                    eventListener.onAdExposure(new MIGUAdError(71012));
                }
            }
        } else {
            Log.i(TAG, "曝光失败");
            Logger.debug(TAG, "isAppBackground:" + ActivityProvider.isInBackground(mContext));
            Logger.debug(TAG, "VISIBLE:" + (view != null && view.getVisibility() == View.VISIBLE));
            Logger.debug(TAG, "isInScreen:" + (view != null && ActivityProvider.isOnScreen(mContext, view)));

            isExposures = false;
            if (eventListener != null) {
                eventListener.onAdExposure(new MIGUAdError(71013));
            }
        }
    }

    /**
     * Needed after rebuilding from a Parcel, because the context is not parceled and the exposure,
     * dial and landing paths all use mContext.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }
}
