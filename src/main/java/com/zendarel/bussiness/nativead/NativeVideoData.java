/*
 * Holds one native video ad parsed from a JSON object and turns player events and user clicks into
 * tracking requests, landing pages, deep links, dialing or app downloads. Both constructors hand
 * the JSON to parseFields, which fills the text fields, the per-event tracking URL arrays, the
 * custom time points and the AdClickData given to the listener; the Parcel form carries only the
 * JSON text and the shareable flag. Player callbacks send their URL array through ClickTracker
 * and, in most cases, forward to the video listener stored by onEventListener. Clicks arrive
 * through the touch listener bound by onClick, through onClicked, or through onDownload. All of
 * them go to reportClick, which tracks click_url with touch coordinates and then calls
 * handleClickUrl or openLanding. The touch and onClicked paths report only after onStart has set
 * started, and any download needs the progress callback that onEventListener creates.
 */
package com.zendarel.bussiness.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;

import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUVideoAdItemEventListener;
import com.zendarel.ad.AdClickData;
import com.zendarel.ad.AdSettings;
import com.zendarel.bussiness.AdBusiness;
import com.zendarel.utils.AdCache;
import com.zendarel.utils.AdLogger;
import com.zendarel.utils.ClickTracker;
import com.zendarel.utils.IntentUtils;
import com.zendarel.utils.Logger;
import com.zendarel.utils.browser.BrowserLauncher;
import com.zendarel.utils.install.AdInstallInfo;
import com.zendarel.utils.install.InstallManager;
import com.zendarel.utils.install.InstallRequest;
import com.zendarel.utils.install.ProgressCallback;
import com.zendarel.utils.json.JsonArrayUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeVideoData extends MIGUNativeVideoAdDataRef implements Parcelable {

    private static final String logTag = "VideoAdNativeData";

    private String videoUrl; // 视频Url
    private String duration;
    private String icon;
    private String image;
    private String landingUrl;
    private String title;
    private String subTitle;
    private String deepLink;
    private String dialNumber;

    private String shareTitle = null; // 分享标题
    private String shareDesc = null; // 分享内容描述
    private String shareUrl = null; // 分享链接

    /**
     * Raw click_url array: reportClick appends the touch coordinates to each entry, and
     * handleClickUrl treats a null or empty array as an invalid click.
     */
    private JSONArray clickUrls;
    private JSONArray startUrls;
    private JSONArray middleUrls;
    private JSONArray overUrls;
    private JSONArray muteUrls;
    private JSONArray unmuteUrls;
    private JSONArray pauseUrls;
    private JSONArray rewindUrls;
    private JSONArray resumeUrls;
    private JSONArray fullscreenUrls;
    private JSONArray exitFullscreenUrls;

    /**
     * Install-phase tracking arrays, handed to InstallRequest in startDownload or to AdInstallInfo
     * in openLanding.
     */
    private JSONArray instDownstartUrls;
    private JSONArray instDownsuccUrls;
    private JSONArray instInstallstartUrls;
    private JSONArray instInstallsuccUrls;
    private JSONArray firstQuartileUrls; // 25%
    private JSONArray thirdQuartileUrls; // 75%

    private JSONArray skipUrls; // 跳过广告

    private String admark;
    private String adMarkFlag;
    private String adownerFlag;
    private String adowner;

    private String adType;
    private String mime;
    private int playState = 0;
    private int playProgress = 0;
    /**
     * Touch coordinates start at -999 and keep that value until a touch or onClicked sets them, so
     * a click reported through onDownload with no prior touch sends -999 for all four.
     */
    private int downX = -999;
    private int downY = -999;
    private int upX = -999;
    private int upY = -999;
    /**
     * Set to true by onDownload after the click is reported; nothing in this class sets it back to
     * false.
     */
    private boolean downLoading = false;

    /**
     * Rebuilt on every parseFields call; the listener receives it only on shareable paths, and
     * receives null otherwise.
     */
    private AdClickData adItemData = null;
    private MIGUVideoAdItemEventListener videoListener = null;
    private Context context;
    private ProgressCallback downloadProgressListener;
    /**
     * Replaced with a new InstallRequest on each startDownload call.
     */
    InstallRequest downloader;
    private JSONObject jsonData = null;
    /**
     * The JSON text is the only ad content written to a Parcel; jsonData is parsed again from it
     * when the Parcel is read.
     */
    private String jsonString;
    /**
     * Gate for click reporting from touches, onClicked and dial tracking; only onStart sets it.
     */
    private boolean started = false;

    protected AdSettings adParams;

    /**
     * Boolean.valueOf yields true only for the text "true" in any case, so a missing setting
     * (null) means false.
     */
    private boolean shareable = false;

    /**
     * Stays "" for instances restored from a Parcel, since only the JSON and shareable are read
     * back.
     */
    private String adId = "";

    /**
     * Reads the values in the same order writeToParcel writes them. Context and adParams stay null
     * here until setContext or setParameter supplies them. Text that fails to parse is logged, and
     * every parsed field is left null.
     */
    public NativeVideoData(Parcel in) {
        this.jsonString = in.readString();
        shareable = in.readInt() == 1 ? true : false;

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                jsonData = new JSONObject(jsonString);
                parseFields(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
                AdLogger.log(1, e.getMessage(), null);
            }
        }
    }

    /**
     * params must be non-null because getAdUnitId is called on it unconditionally; a null data
     * object leaves every parsed field unset.
     */
    protected NativeVideoData(JSONObject data, Context context, AdSettings params) {
        this.context = context;
        adParams = params;
        jsonData = data;
        adId = params.getAdUnitId();
        shareable = Boolean.valueOf(params.get("shareable"));
        if (jsonData != null) {
            jsonString = jsonData.toString();
            parseFields(jsonData);
        }
    }

    private View touchView = null;

    /**
     * Replaces any touch listener already on the view and records raw screen coordinates on DOWN
     * and UP; only UP reports a click, and only after onStart. Returning true consumes every
     * event, so the view's own onTouchEvent, and any click listener that depends on it, does not
     * run.
     */
    private void bindTouchListener(View view, final boolean downloadStart, final int type) {
        if (view != null) {
            touchView = view;
            touchView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = (int) event.getRawX();
                            downY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            upX = (int) event.getRawX();
                            upY = (int) event.getRawY();
                            if (started) {
                                reportClick(downloadStart, type);
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Requires onEventListener(MIGUVideoAdItemEventListener) to have been called first, since that
     * is what creates downloadProgressListener; without it this throws before any download is set
     * up. All tracking arrays are attached before requestClick starts the request.
     */
    private void startDownload(String downloadUrl,final AdSettings params) {
        if (downloadProgressListener == null) {
            throw new NullPointerException("请调用onEventListener方法，并赋值！");
        }
        downloader = new InstallRequest(context);
        downloader.setConfig(params);
        downloader.setProgressCallback(downloadProgressListener);
        downloader.setDownloadStartUrls(instDownstartUrls);
        downloader.setDownloadSuccessUrls(instDownsuccUrls);
        downloader.setInstallSuccessUrls(instInstallsuccUrls);
        downloader.setInstallStartUrls(instInstallstartUrls);
        downloader.requestClick(downloadUrl);
    }

    /**
     * clickUrl is the address that JsonArrayUtil.getGdtClickUrl derived in reportClick.
     * "installation" and "download" start a download only when downloadStart is true. Otherwise
     * they fall to the last branch: an "installation" ad reported with downloadStart false ends in
     * the invalid-adtype warning and onAdClick(adType, null). Every branch notifies the listener
     * once, when one is set.
     */
    private void handleClickUrl(String adType, String clickUrl, final boolean downloadStart, final int type) {
        Logger.log(context, "click GDT ad", 2);
        final AdSettings params = adParams;
        final JSONArray clickUrls = this.clickUrls;
        // A missing adtype or an empty click_url array ends the click after notifying the listener
        // with null data.
        if (TextUtils.isEmpty(adType) || clickUrls == null || clickUrls.length() <= 0) {
            if (videoListener != null) {
                videoListener.onAdClick(adType, null);
            }

            Logger.warn("Ad_Android_SDK", "Invalid click url of platform 12 ");
            return;
        }
        if ("installation".equalsIgnoreCase(adType) && downloadStart) {
            startDownload(clickUrl,params);
            if (videoListener != null) {
                videoListener.onAdClick(adType, null);
            }
            Logger.log(context, "GDT installation -- startRequest", 2);
        } else if ("redirect".equalsIgnoreCase(adType)) {
            // When shareable, the browser is not opened; the derived URL is written into
            // adItemData for the listener, and that overwrite stays on adItemData for later
            // shareable clicks.
            if (shareable) {
                if (videoListener != null) {
                    adItemData.setLandingUrl(clickUrl);
                    videoListener.onAdClick(adType, adItemData);
                }
            } else {
                BrowserLauncher.open(context, null, clickUrl, adParams, null, null, null, getTitle(), getSubTitle());
                if (videoListener != null) {
                    videoListener.onAdClick(adType, null);
                }
            }
        } else if ("download".equalsIgnoreCase(adType) && downloadStart) {
            startDownload(clickUrl,params);
            if (videoListener != null) {
                videoListener.onAdClick(adType, null);
            }
            Logger.log(context, "GDT installation -- startRequest", 2);
        } else {
            if (videoListener != null) {
                videoListener.onAdClick(adType, null);
            }

            Logger.warn("Ad_Android_SDK", "Invalid adtype of platform 12!");
        }
    }


    /**
     * One entry per custom_time_url element, in the same order; a missing time_point gives 0, and
     * the array stays null when the key is absent.
     */
    public int[] timePoints;

    /**
     * Elements are objects with time_point and point_urls; onPoint scans this array on every call.
     */
    public JSONArray customTimeUrls;
    // 解析数据
    private void parseFields(JSONObject data) {
        // Both constructors assign jsonData before calling this, so jsonData and data are the same
        // object here. optString returns "" for missing keys, so string fields are never null
        // after parsing, while optJSONArray leaves an array null when its key is missing.
        adType = jsonData.optString("adtype");
        videoUrl = jsonData.optString("url");
        landingUrl = jsonData.optString("landing_url");
        duration = jsonData.optString("duration");
        icon = jsonData.optString("icon");
        title = jsonData.optString("title");
        subTitle = jsonData.optString("sub_title");

        shareTitle = data.optString("sharetitle");
        shareDesc = data.optString("sharedesc");
        shareUrl = data.optString("shareurl");

        deepLink = jsonData.optString("deep_link");
        dialNumber = jsonData.optString("dial_number");

        image = jsonData.optString("image");
        mime = jsonData.optString("mime");
        startUrls = jsonData.optJSONArray("start_url");
        middleUrls = jsonData.optJSONArray("middle_url");
        overUrls = jsonData.optJSONArray("over_url");
        clickUrls = jsonData.optJSONArray("click_url");

        // 播放监测
        firstQuartileUrls = data.optJSONArray("firstquartile_url");
        thirdQuartileUrls = data.optJSONArray("thirdquartile_url");
        muteUrls = data.optJSONArray("mute_url");
        unmuteUrls = data.optJSONArray("unmute_url");
        pauseUrls = data.optJSONArray("pause_url");
        rewindUrls = data.optJSONArray("rewind_url");
        resumeUrls = data.optJSONArray("resume_url");
        fullscreenUrls = data.optJSONArray("fullscreen_url");
        exitFullscreenUrls = data.optJSONArray("exitfullscreen_url");
        skipUrls = data.optJSONArray("skip_url");

        instDownstartUrls = jsonData.optJSONArray("inst_downstart_url");
        instDownsuccUrls = jsonData.optJSONArray("inst_downsucc_url");
        instInstallstartUrls = jsonData.optJSONArray("inst_installstart_url");
        instInstallsuccUrls = jsonData.optJSONArray("inst_installsucc_url");

        admark = jsonData.optString("admark");
        adMarkFlag = jsonData.optString("admarkflag");
        adownerFlag = jsonData.optString("adownerflag");
        adowner = jsonData.optString("adowner");

        // 自定义时间点
        customTimeUrls = data.optJSONArray("custom_time_url");
        // For example, [{"time_point":5},{"time_point":15}] yields timePoints {5, 15}.
        if (customTimeUrls != null) {
            timePoints = new int[customTimeUrls.length()];
            if (customTimeUrls != null) {
                for (int i=0; i<customTimeUrls.length(); i++) {
                    JSONObject object = customTimeUrls.optJSONObject(i);
                    int timePoint = object.optInt("time_point");

                    timePoints[i] = timePoint;
                }
            }
        }

        //analysis share params
        if(TextUtils.isEmpty(shareTitle)){
            // Because optString returns "" for missing keys, the isEmpty checks cover both absent
            // and empty share values; a missing sharetitle takes the title.
            shareTitle=title;
        }
        if(TextUtils.isEmpty(shareDesc)){
            shareDesc=subTitle;
        }
        if(TextUtils.isEmpty(shareUrl)){
            shareUrl=landingUrl;
        }

        adItemData = new AdClickData();
        adItemData.setIcon(icon);
        adItemData.setLandingUrl(landingUrl);

        adItemData.setSubTitle(subTitle);
        adItemData.setTitle(title);

        adItemData.setShareTitle(shareTitle);
        adItemData.setShareSubTitle(shareDesc);
        adItemData.setShareUrl(shareUrl);

        adItemData.setDeeplink(deepLink);
    }

    /**
     * Checks the cases in order: non-shareable redirect, download, non-shareable deeplink, then
     * the shareable cases. A shareable deeplink with an empty landing URL matches none of them and
     * only reaches the final onAdClick(adType, null). The download branch returns without
     * notifying the listener when no progress callback exists.
     */
    private void openLanding(final boolean downloadStart) {
        // 点击跳转
        // 承接页跳转 落地页跳转等
        if ("redirect".equalsIgnoreCase(adType) && !shareable) {
            // A redirect whose landing URL is invalid or about:blank opens nothing but still
            // notifies the listener below.
            if (URLUtil.isValidUrl(landingUrl) && !landingUrl.equals("about:blank")) {
                BrowserLauncher.open(context, null, landingUrl, adParams, null, null, null, title, subTitle);
                //跳转
            }
        } else if ("download".equalsIgnoreCase(adType)&&URLUtil.isValidUrl(landingUrl) && !landingUrl.equals("about:blank")  && downloadStart) {
            boolean downloadAlert = false;
            if (adParams != null) {
                // download_alert is passed to downloadWithConfirm as its confirmation flag; it is
                // false when the setting is missing or adParams is null.
                downloadAlert = Boolean.parseBoolean(adParams.get("download_alert"));
            }
            if (downloadProgressListener != null) {

                InstallManager manager = InstallManager.getInstance();
                manager.setProgressCallback(downloadProgressListener);
                AdInstallInfo installInfo = new AdInstallInfo();
                installInfo.url = landingUrl;
                installInfo.localPath = landingUrl;
                installInfo.downloadStartUrls = instDownstartUrls;
                installInfo.downloadSuccessUrls = instDownsuccUrls;
                installInfo.installSuccessUrls = instInstallsuccUrls;
                installInfo.installStartUrls = instInstallstartUrls;
                installInfo.status = "正在下载";

                // The cast requires the context to be an Activity; any other Context throws
                // ClassCastException here.
                manager.downloadWithConfirm((Activity) context, installInfo, downloadAlert);

            } else {
                return;
            }
        } else if ("deeplink".equalsIgnoreCase(adType) && !shareable) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            // The app is launched only when the deep link is valid and some activity resolves it;
            // otherwise a valid landing URL opens in the browser, and if neither applies nothing
            // opens.
            if (IntentUtils.isValidDeepLink(deepLink) && IntentUtils.canResolve(context, intent)) {
                context.startActivity(intent);
            } else if (!TextUtils.isEmpty(landingUrl) && URLUtil.isValidUrl(landingUrl)) {
                BrowserLauncher.open(context, null, landingUrl, adParams, null, null, null, title, subTitle);
            }
        } else if (shareable && ("redirect".equalsIgnoreCase(adType) || ("deeplink".equalsIgnoreCase(adType) && !TextUtils.isEmpty(landingUrl)))) {
            if (videoListener != null) {
                videoListener.onAdClick(adType, adItemData);
            }

            return;
        }

        if (videoListener != null) {
            videoListener.onAdClick(adType, null);
        }
    }

    /**
     * type 1 is an ordinary click and type 2 is the download button, with downloadStart true only
     * for type 2. For a download ad, a type 1 click does nothing at all: no tracking, no landing
     * page and no listener call.
     */
    private void reportClick(final boolean downloadStart, final int type) {
        // 下载类广告的普通点击（type 为 1）不做点击监测
        if ("download".equalsIgnoreCase(adType) && type == 1) {
            return;
        }

        boolean gdtHandled = false;
        if (clickUrls != null) {
            try {
                int length = clickUrls.length();
                for (int i = 0; i < length; i++) {
                    String url = clickUrls.getString(i);
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }

                    JSONObject position = new JSONObject();
                    position.put("down_x", downX);
                    position.put("down_y", downY);
                    position.put("up_x", upX);
                    position.put("up_y", upY);

                    // 这里需要根据是否存在"?"
                    String delta = "";
                    // A URL without a query gets "?s=" and one with a query gets "&s=". For
                    // example, a touch from (120,300) to (122,305) appends
                    // s={"down_x":120,"down_y":300,"up_x":122,"up_y":305}.
                    if (url.contains("?")) {
                        delta = "&s=" + position.toString();
                    } else {
                        delta = "?s=" + position.toString();
                    }

                    url += delta;

                    // Each URL that isGdtUrl accepts goes through handleClickUrl separately, so
                    // two such URLs give two handleClickUrl calls; any other URL is only tracked.
                    if (JsonArrayUtil.isGdtUrl(url)) {
                        gdtHandled = true;
                        String landingUrl = JsonArrayUtil.getGdtClickUrl(url);
                        handleClickUrl(jsonData.optString("adtype"), landingUrl, downloadStart, type);
                    } else {
                        ClickTracker.track(url, null);
                    }
                }
            } catch (JSONException e) {
                // A JSONException ends the loop, so later URLs are not tracked, but openLanding
                // below still runs.
                AdLogger.log(1, e.getMessage(), adId);
            }
        }

        // For a download ad whose click was already routed through handleClickUrl, openLanding is
        // skipped; its download branch could otherwise start a second download through
        // InstallManager.
        if (gdtHandled && "download".equalsIgnoreCase(adType)) {
            return;
        }
        openLanding(downloadStart);
    }

    /**
     * Rebuilds instances through the Parcel constructor, which restores only the JSON text and the
     * shareable flag.
     */
    public static final Creator<NativeVideoData> CREATOR = new Creator<NativeVideoData>() {
        @Override
        public NativeVideoData createFromParcel(Parcel in) {
            return new NativeVideoData(in);
        }

        @Override
        public NativeVideoData[] newArray(int size) {
            return new NativeVideoData[size];
        }
    };

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getAdMark() {
        return admark;
    }

    @Override
    public String getAdMarkFlag() {
        return adMarkFlag;
    }

    @Override
    public String getAdOwner() {
        return adowner;
    }

    @Override
    public String getAdOwnerFlag() {
        return adownerFlag;
    }

    @Override
    public String getAdType() {
        return adType;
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
    public String getImage() {
        return image;
    }

    @Override
    public String getImgeTextTemplate() {
        // Unlike the optString-backed getters, this returns null rather than "" when the key is
        // absent.
        if (jsonData.has("imge_text_template")) {
            return jsonData.optString("imge_text_template");
        } else {
            return null;
        }
    }

    @Override
    public int getMaterialStyle() {
        return 7;
    }

    @Override
    public String getMime() {
        return mime;
    }

    @Override
    public int getPlayProgress() {
        return playProgress;
    }

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public int[] getTimePoints(){
        return timePoints;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public boolean isDownLoading() {
        return downLoading;
    }

    @Override
    public void onCalled() {
        // Dials only when dial_number is present, and only if some activity resolves the tel:
        // intent. click_url is still tracked after onStart even when no dialer resolves, and no
        // coordinates are appended on this path.
        if (!TextUtils.isEmpty(dialNumber)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + dialNumber));
            if (IntentUtils.canResolve(context, intent)) {
                context.startActivity(intent);
            }
            if (started && jsonData.has("click_url")) {
                ClickTracker.track(null, jsonData.optJSONArray("click_url"), adId);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Reports nothing now; it binds the touch listener, so the next ACTION_UP after onStart
        // reports an ordinary click (type 1, no download).
        bindTouchListener(view, false, 1);
    }

    @Override
    public void onClicked(int downX, int downY, int upX, int upY, View view) {
        // Uses the caller's coordinates instead of touch events, and does nothing when the view is
        // null or onStart has not run.
        if (view != null && started) {
            this.downX = downX;
            this.downY = downY;
            this.upX = upX;
            this.upY = upY;
            reportClick(false, 1);
        }
    }

    @Override
    public void onDownload(View view) {
        // Unlike the touch and onClicked paths, this does not check started, and it uses the last
        // recorded coordinates, which are -999 when no touch was recorded.
        super.onDownload(view);
        reportClick(true, 2);
        downLoading = true;
    }

    @Override
    public void onEventListener(MIGUAdItemNativeEventListener listener) {

    }

    @Override
    public void onEventListener(MIGUVideoAdItemEventListener eventListener) {
        // The progress callback created here forwards download percentages to this listener. Both
        // startDownload and the download branch of openLanding depend on it, so this must run
        // before any download click.
        videoListener = eventListener;
        downloadProgressListener = new ProgressCallback() {
            @Override
            public void onProgress(int progress) {
                if (videoListener != null) {
                    videoListener.onAdDownloadPrecent(progress);
                }
            }
        };
    }

    @Override
    public void onExitFullScreen() {
        if (exitFullscreenUrls != null) {
            ClickTracker.track(null, exitFullscreenUrls, adId);
        }

        if (videoListener != null) {
            videoListener.onExitFullScreen();
        }
    }

    @Override
    public void onFirstQuartile() {
        if (firstQuartileUrls != null) {
            ClickTracker.track(null, firstQuartileUrls, adId);
        }

        if (videoListener != null) {
            videoListener.onFirstQuartile();
        }
    }

    @Override
    public void onFullScreen() {
        if (fullscreenUrls != null) {
            ClickTracker.track(null, fullscreenUrls, adId);
        }

        if (videoListener != null) {
            videoListener.onFullScreen();
        }
    }

    @Override
    public void onMiddle() {
        // Unlike the other player events, the listener hears onMiddle only when middle_url is
        // present.
        if (middleUrls != null) {
            ClickTracker.track(null, middleUrls, adId);
            if (videoListener != null) {
                videoListener.onMiddle();
            }
        }
    }

    @Override
    public void onMute() {
        if (muteUrls != null) {
            ClickTracker.track(null, muteUrls, adId);
        }

        if (videoListener != null) {
            videoListener.onMute();
        }
    }

    @Override
    public void onOver() {
        if (overUrls != null) {
            ClickTracker.track(null, overUrls, adId);
        }

        if (videoListener != null) {
            videoListener.onOver();
        }
    }

    @Override
    public void onPause() {
        if (pauseUrls != null) {
            ClickTracker.track(null, pauseUrls, adId);
        }

        if (videoListener != null) {
            videoListener.onPause();
        }
    }

    @Override
    public void onPoint(int point) {
        super.onPoint(point);
        // Every entry whose time_point equals point fires, so two entries at point 15 are tracked
        // and reported to the listener twice. An entry without point_urls is neither tracked nor
        // reported.
        if (customTimeUrls != null) {
            for (int i=0; i<customTimeUrls.length(); i++) {
                JSONObject object = customTimeUrls.optJSONObject(i);
                int timePoint = object.optInt("time_point");
                JSONArray pointUrls = object.optJSONArray("point_urls");

                if (timePoint == point) {
                    if (pointUrls != null) {
                        ClickTracker.track(null, pointUrls, adId);

                        if (videoListener != null) {
                            videoListener.onPoint(timePoint);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        if (resumeUrls != null) {
            ClickTracker.track(null, resumeUrls, adId);
        }

        if (videoListener != null) {
            videoListener.onResume();
        }
    }

    @Override
    public void onRewind() {
        if (rewindUrls != null) {
            ClickTracker.track(null, rewindUrls, adId);
        }

        if (videoListener != null) {
            videoListener.onRewind();
        }
    }

    @Override
    public void onSkip() {
        if (skipUrls != null) {
            ClickTracker.track(null, skipUrls, adId);
        }

        if (videoListener != null) {
            videoListener.onSkip();
        }
    }

    /**
     * This runs at most once. start_url is tracked when present; either way started becomes true,
     * which touch clicks, onClicked and dial tracking wait for.
     */
    @Override
    public void onStart() {
        if (started) {
            return;
        }

        if (startUrls != null) {
            ClickTracker.track(null, startUrls, adId);
        }
        started = true;

        // When an ad_event setting exists, the cached counter under adId_event_current_num drops
        // by one per start and never below zero: 3 becomes 2, and 0 stays 0. The cached value must
        // be an Integer for the cast.
        if (adParams != null) {
            String ad_event = adParams.get("ad_event");
            if (!TextUtils.isEmpty(ad_event)) {
                String key = adId + "_" + ad_event + "_current_num";
                int current_num = (Integer) AdCache.get(context, key, 0);

                if (current_num > 0) {
                    current_num--;
                    AdCache.put(context, key, current_num);
                }
            }
        }

        if (videoListener != null) {
            videoListener.onStart();
        }
    }

    @Override
    public void onThirdQuartile() {
        if (thirdQuartileUrls != null) {
            ClickTracker.track(null, thirdQuartileUrls, adId);
        }

        if (videoListener != null) {
            videoListener.onThirdQuartile();
        }
    }

    @Override
    public void onUnMute() {
        if (unmuteUrls != null) {
            ClickTracker.track(null, unmuteUrls, adId);
        }

        if (videoListener != null) {
            videoListener.onUnMute();
        }
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setParameter(String key, String value) {
        // Creates a NATIVE AdSettings with whatever context is set at that moment, so a
        // Parcel-restored instance needs setContext first if the settings depend on a context.
        if (adParams == null) {
            adParams = new AdSettings(context, AdBusiness.AdType.NATIVE, null);
        }
        // 设置相关的 key
        adParams.put(key, value);
    }

    @Override
    public void setPlayProgress(int progress) {
        this.playProgress = progress;
        Logger.debug("Ad_Android_SDK", "当前进度：" + playProgress);
    }

    @Override
    public void setPlayState(int state) {
        this.playState = state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON text and shareable are written, in the order the Parcel constructor reads
        // them. The listener, context, settings, started flag, play state and coordinates are not
        // carried, so a restored copy starts unstarted and without a listener.
        dest.writeString(jsonString);
        dest.writeInt(shareable ? 1 : 0);
    }
}
