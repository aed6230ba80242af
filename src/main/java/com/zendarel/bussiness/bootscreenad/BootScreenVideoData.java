/*
 * Wraps one boot-screen video ad built from a JSON object: parseJson copies its text fields and
 * tracking URL arrays into fields, and callers then drive the ad through playback callbacks, each
 * tracking its URLs through ClickTracker and forwarding to the registered
 * MIGUVideoAdItemEventListener. Clicks come either from a touch listener installed by onClick or
 * from onClicked with explicit coordinates, and are reported only after onStart; reportClick
 * tracks the click URLs with those coordinates and then openLanding acts on the ad type. A Parcel
 * carries just the JSON text and the shareable flag, so context, settings and listener are null
 * after unparcelling until set again.
 */
package com.zendarel.bussiness.bootscreenad;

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

import com.zendarel.MIGUVideoAdItemEventListener;
import com.zendarel.ad.AdClickData;
import com.zendarel.ad.AdSettings;
import com.zendarel.bussiness.AdBusiness;
import com.zendarel.utils.AdLogger;
import com.zendarel.utils.ClickTracker;
import com.zendarel.utils.IntentUtils;
import com.zendarel.utils.Logger;
import com.zendarel.utils.browser.BrowserLauncher;
import com.zendarel.utils.cache.FileCacheUtil;
import com.zendarel.utils.install.AdInstallInfo;
import com.zendarel.utils.install.InstallManager;
import com.zendarel.utils.install.InstallRequest;
import com.zendarel.utils.install.ProgressCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BootScreenVideoData extends MIGUBootScreenVideoAdDataRef implements Parcelable {
    private static final String LOG_TAG = "VideoAdNativeData";
    /**
     * The raw JSON text, the only ad content written to a Parcel; the parcel constructor reparses
     * it to restore every parsed field.
     */
    private String jsonString;
    private String icon = null;
    private String title = null;
    private String duration;
    private String subTitle = null;
    private String url;
    private String shareTitle = null;
    private String shareDesc = null;
    private String shareUrl = null;
    private String landingUrl;
    private String deepLink = null;
    private String image = null;
    private String adType;
    private JSONArray startUrls;
    private JSONArray middleUrls;
    /**
     * Parsed from custom_time_url, whose entries are objects with time_point and point_urls;
     * onPoint scans it to find the URLs for a reached point.
     */
    public JSONArray customTimeUrls;
    /**
     * The time_point of entry i is stored at index i, or 0 when that entry lacks it; the array
     * stays null when custom_time_url is absent.
     */
    public int[] timePoints;
    private JSONArray overUrls;
    private JSONArray clickUrls;
    private JSONArray firstQuartileUrls;
    private JSONArray thirdQuartileUrls;
    private JSONArray muteUrls;
    private JSONArray unmuteUrls;
    private JSONArray pauseUrls;
    private JSONArray rewindUrls;
    private JSONArray resumeUrls;
    private JSONArray fullScreenUrls;
    private JSONArray exitFullScreenUrls;
    private JSONArray skipUrls;
    private JSONArray instDownStartUrls;
    private JSONArray instDownSuccUrls;
    private JSONArray instInstallStartUrls;
    private JSONArray instInstallSuccUrls;
    private String mime = null;
    /**
     * Both play fields are only stored by their setters and read back by their getters; no
     * tracking depends on them.
     */
    private int playState = 0;
    private int playProgress = 0;
    /**
     * Built in parseJson from the display and share fields, after the share fallbacks have been
     * applied.
     */
    private AdClickData adData = null;
    private String adMark;
    private String adMarkFlag;
    private String adOwnerFlag;
    private String adOwner;

    /**
     * Null after unparcelling until setParameter creates one; openLanding reads download_alert
     * from it and hands it to BrowserLauncher.
     */
    protected AdSettings adRequest;

    private MIGUVideoAdItemEventListener eventListener = null;
    private JSONObject json = null;
    /**
     * Set once by onStart; touches and onClicked report no click while it is false.
     */
    private boolean started = false;
    private String dialNumber = null;
    /**
     * Read once, from the shareable setting at construction or from the Parcel; when true,
     * redirect clicks and deep link clicks with a landing URL hand adData to the listener instead
     * of opening anything here.
     */
    private boolean shareable = false;
    /**
     * The ad unit id when built from settings, otherwise empty; passed to tracking and to error
     * logging.
     */
    private String logTag = "";
    /**
     * Created only by onEventListener; while it is null a download click in openLanding is
     * dropped.
     */
    private ProgressCallback downloadListener;

    /**
     * Touch coordinates start at -999 and keep the values of the last touch or onClicked call;
     * reportClick sends whatever they hold.
     */
    private int downX = -999;
    private int downY = -999;
    private int upX = -999;
    private int upY = -999;
    private View touchView;

    /**
     * Used for the browser, deep link starts, downloads and the video cache lookup; the download
     * path casts it to Activity.
     */
    private Context context;

    /**
     * Reads in the order writeToParcel writes: the JSON text, then shareable as 1 or 0. Context,
     * settings and listener stay null.
     */
    public BootScreenVideoData(Parcel in) {
        jsonString = in.readString();
        if (in.readInt() == 1) {
            shareable = true;
        } else {
            shareable = false;
        }

        // An empty or unparsable string leaves every parsed field at its initial value, and a
        // parse error is logged.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                json = new JSONObject(jsonString);
                // parseJson reads the json field, not only its argument, so the field must be
                // assigned first.
                parseJson(json);

            } catch (JSONException e) {
                e.printStackTrace();
                AdLogger.log(1, e.getMessage(), null);
            }
        }
    }

    /**
     * request must not be null, since its ad unit id and shareable setting are read at once;
     * Boolean.valueOf yields true only for the text true in any case, so a missing setting means
     * false.
     */
    protected BootScreenVideoData(JSONObject json, Context context, AdSettings request) {
        this.context = context;
        adRequest = request;
        this.json = json;
        logTag = request.getAdUnitId();
        shareable = Boolean.valueOf(request.get("shareable"));

        // With a null json nothing is parsed and jsonString stays null, so a parcel copy also
        // parses nothing.
        if (null != this.json) {
            jsonString = this.json.toString();
            parseJson(this.json);
        }
    }

    /**
     * Replaces the view's touch listener with one that records raw screen coordinates on down and
     * up and reports the click on up. Returning true consumes every event, so the view's own click
     * listener no longer fires from these touches.
     */
    private void setTouchListener(View touchView, final boolean isOnClicked, final int clickType) {
        if (null != touchView) {
            this.touchView = touchView;
            this.touchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = (int) motionEvent.getRawX();
                            downY = (int) motionEvent.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            upX = (int) motionEvent.getRawX();
                            upY = (int) motionEvent.getRawY();
                            // An up before onStart records coordinates but reports nothing, and
                            // nothing retries it later.
                            if (started) {
                                reportClick(isOnClicked, clickType);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        }
    }

    InstallRequest downloader;

    private void startDownload(String url, AdSettings request) {
        if (downloadListener == null) throw new NullPointerException("请调用onEventListener方法，并赋值！");
        downloader = new InstallRequest(context);
        downloader.setConfig(request);
        downloader.setProgressCallback(downloadListener);
        downloader.setDownloadStartUrls(instDownStartUrls);
        downloader.setDownloadSuccessUrls(instDownSuccUrls);
        downloader.setInstallSuccessUrls(instInstallSuccUrls);
        downloader.setInstallStartUrls(instInstallStartUrls);
        downloader.requestClick(url);
    }

    private void handleClick(String type, String url, boolean clicked, int clickType) {
        Logger.log(context, "click GDT ad", 2);
        AdSettings request = adRequest;
        JSONArray clickList = clickUrls;
        if (!TextUtils.isEmpty(type) && clickList != null && clickList.length() > 0) {
            if ("installation".equalsIgnoreCase(type) && clicked) {
                startDownload(url, request);
                if (eventListener != null) {
                    eventListener.onAdClick(type, null);
                }

            } else if ("redirect".equalsIgnoreCase(type)) {
                if (shareable) {
                    if (null != eventListener) {
                        adData.setLandingUrl(url);
                        eventListener.onAdClick(type, adData);
                    }
                } else {
                    BrowserLauncher.open(context, null, url, adRequest, null, null, null, getTitle(),
                            getSubTitle());

                    if (eventListener != null) {
                        eventListener.onAdClick(type, null);
                    }
                }
                return;
            } else if ("download".equalsIgnoreCase(type) && clicked) {
                startDownload(url, request);
                if (eventListener != null) {
                    eventListener.onAdClick(type, null);
                }
            } else {
                Logger.warn("Ad_Android_SDK", "Invalid adtype of platform 12!");
                if (eventListener != null) {
                    eventListener.onAdClick(type, null);
                }
                return;
            }
            Logger.log(context, "GDT installation -- startRequest", 2);
        } else {
            if (eventListener != null) {
                eventListener.onAdClick(type, null);
            }
            Logger.warn("Ad_Android_SDK", "Invalid click url of platform 12 ");
        }
    }

    /**
     * optString returns an empty string, not null, for a missing key, so these text fields hold
     * empty text when absent; optJSONArray returns null for a missing or non-array value, which
     * the tracking callbacks check before use.
     */
    private void parseJson(JSONObject json) {
        adType = this.json.optString("adtype");
        url = this.json.optString("url");
        landingUrl = this.json.optString("landing_url");
        duration = this.json.optString("duration");

        icon = this.json.optString("icon");
        title = this.json.optString("title");
        subTitle = this.json.optString("sub_title");
        deepLink = this.json.optString("deep_link");
        shareTitle = json.optString("sharetitle");
        shareDesc = json.optString("sharedesc");
        shareUrl = json.optString("shareurl");
        dialNumber = this.json.optString("dial_number");
        image = this.json.optString("image");
        mime = this.json.optString("mime");
        startUrls = this.json.optJSONArray("start_url");
        middleUrls = this.json.optJSONArray("middle_url");
        overUrls = this.json.optJSONArray("over_url");
        clickUrls = this.json.optJSONArray("click_url");
        firstQuartileUrls = json.optJSONArray("firstquartile_url");
        thirdQuartileUrls = json.optJSONArray("thirdquartile_url");
        muteUrls = json.optJSONArray("mute_url");
        unmuteUrls = json.optJSONArray("unmute_url");
        pauseUrls = json.optJSONArray("pause_url");
        rewindUrls = json.optJSONArray("rewind_url");
        resumeUrls = json.optJSONArray("resume_url");
        fullScreenUrls = json.optJSONArray("fullscreen_url");
        exitFullScreenUrls = json.optJSONArray("exitfullscreen_url");
        skipUrls = json.optJSONArray("skip_url");
        instDownStartUrls = this.json.optJSONArray("inst_downstart_url");
        instDownSuccUrls = this.json.optJSONArray("inst_downsucc_url");
        instInstallStartUrls = this.json.optJSONArray("inst_installstart_url");
        instInstallSuccUrls = this.json.optJSONArray("inst_installsucc_url");
        adMark = this.json.optString("admark");
        adMarkFlag = this.json.optString("admarkflag");
        adOwnerFlag = this.json.optString("adownerflag");
        adOwner = this.json.optString("adowner");

        customTimeUrls = json.optJSONArray("custom_time_url");
        if (customTimeUrls != null) {
            // Entries keep their order: [{"time_point":5},{"time_point":15}] gives timePoints {5,
            // 15}.
            timePoints = new int[customTimeUrls.length()];
            if (null != customTimeUrls) {
                for (int i = 0; i < customTimeUrls.length(); i++) {
                    JSONObject temp = customTimeUrls.optJSONObject(i);
                    int timePoint = temp.optInt("time_point");
                    timePoints[i] = timePoint;
                }
            }
        }

        // Empty share fields fall back to display ones: sharetitle to title, sharedesc to
        // sub_title, shareurl to landing_url. Example: {"title":"A"} with no sharetitle gives
        // shareTitle "A".
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = title;
        }
        if (TextUtils.isEmpty(shareDesc)) {
            shareDesc = subTitle;
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = landingUrl;
        }
        adData = new AdClickData();
        adData.setIcon(icon);
        adData.setLandingUrl(landingUrl);
        adData.setSubTitle(subTitle);
        adData.setTitle(title);
        adData.setShareTitle(shareTitle);
        adData.setShareSubTitle(shareDesc);
        adData.setShareUrl(shareUrl);
        adData.setDeeplink(deepLink);
    }

    /**
     * Chooses the action by adType, ignoring case, in this order: redirect, download, deeplink,
     * then a shareable handoff. Every path ends in onAdClick(adType, null) except a handoff to a
     * present listener, which sends adData instead, and a download click with no downloadListener,
     * which returns silently.
     */
    private void openLanding(boolean clicked) {
        // URLUtil.isValidUrl accepts about: URLs, so about:blank is excluded separately; the same
        // test guards the download branch.
        if ("redirect".equalsIgnoreCase(adType) && !shareable && URLUtil.isValidUrl(landingUrl)
                && !landingUrl.equals("about:blank")) {
            BrowserLauncher.open(context, null, landingUrl, adRequest, null, null, null, title,
                    subTitle);
        } else if ("download".equalsIgnoreCase(adType) && URLUtil.isValidUrl(landingUrl)
                && !landingUrl.equals("about:blank")) {
            // A download starts only when clicked is true; otherwise the branch just reaches the
            // onAdClick below.
            if (clicked) {
                boolean downloadPopupWarning = false;
                // download_alert parses to true only for the text true and stays false without
                // settings; it goes to downloadWithConfirm as its third argument.
                if (null != adRequest) {
                    downloadPopupWarning = Boolean.parseBoolean(adRequest.get("download_alert"));
                }
                // Without onEventListener having run there is neither a progress callback nor a
                // listener, so the click is dropped.
                if (downloadListener == null) return;
                InstallManager installManager = InstallManager.getInstance();
                installManager.setProgressCallback(downloadListener);

                // The install record carries the landing URL and the four install tracking arrays
                // from the JSON.
                AdInstallInfo mAppDownloadInfo = new AdInstallInfo();
                mAppDownloadInfo.url = landingUrl;
                mAppDownloadInfo.localPath = landingUrl;
                mAppDownloadInfo.downloadStartUrls = instDownStartUrls;
                mAppDownloadInfo.downloadSuccessUrls = instDownSuccUrls;
                mAppDownloadInfo.installSuccessUrls = instInstallSuccUrls;
                mAppDownloadInfo.installStartUrls = instInstallStartUrls;

                mAppDownloadInfo.status = "正在下载";
                // context must be an Activity here, or the cast throws ClassCastException.
                installManager.downloadWithConfirm((Activity) context, mAppDownloadInfo, downloadPopupWarning);
            }

        } else if ("deeplink".equalsIgnoreCase(adType) && !shareable) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            if (IntentUtils.isValidDeepLink(deepLink) && IntentUtils.canResolve(context, intent)) {
                context.startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(landingUrl) && URLUtil.isValidUrl(landingUrl)) {
                    BrowserLauncher.open(context, null, landingUrl, adRequest, null, null, null, title,
                            subTitle);
                }
            }
        } else if (shareable && ("redirect".equalsIgnoreCase(adType)
                || ("deeplink".equalsIgnoreCase(adType) && !TextUtils.isEmpty(landingUrl)))) {
            if (null != eventListener) {
                eventListener.onAdClick(adType, adData);
                return;
            }
        }
        if (null != eventListener) {
            eventListener.onAdClick(adType, null);
        }
    }

    /**
     * Tracks each non-empty click URL with the recorded coordinates, then runs openLanding. A
     * download ad with clickType 1 returns before both steps.
     */
    private void reportClick(boolean isOnClicked, int clickType) {
        if ("download".equalsIgnoreCase(adType) && (clickType == 1)) {
            return;
        }
        // A missing click_url skips tracking, but the landing action below still runs.
        if (clickUrls != null) {
            try {
                int len = clickUrls.length();
                for (int i = 0; i < len; i++) {
                    String url = clickUrls.getString(i);
                    if (!TextUtils.isEmpty(url)) {
                        // touch coordinates are appended to each click tracking url
                        JSONObject s = new JSONObject();
                        s.put("down_x", downX);
                        s.put("down_y", downY);
                        s.put("up_x", upX);
                        s.put("up_y", upY);
                        if (url.contains("?")) {
                            url = url + "&s=" + s.toString();
                        } else {
                            url = url + "?s=" + s.toString();
                        }
                        ClickTracker.track(url, null);
                    }
                }
            } catch (JSONException e) {
                AdLogger.log(1, e.getMessage(), logTag);
            }
        }
        openLanding(isOnClicked);
    }

    private void handleAdClick() {
        if ("redirect".equalsIgnoreCase(adType) && !shareable && URLUtil.isValidUrl(landingUrl)
                && !landingUrl.equals("about:blank")) {
            BrowserLauncher.open(context, null, landingUrl, adRequest, null, null, null, title,
                    subTitle);
        } else if ("download".equalsIgnoreCase(adType) && URLUtil.isValidUrl(landingUrl)
                && !landingUrl.equals("about:blank")) {
            Boolean.parseBoolean(adRequest.get("download_alert"));
            if (downloadListener == null)
                throw new NullPointerException("请调用onEventListener方法，并赋非空值！");
        } else if ("deeplink".equalsIgnoreCase(adType) && !shareable) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            if (IntentUtils.isValidDeepLink(deepLink) && IntentUtils.canResolve(context, intent)) {
                context.startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(landingUrl) && URLUtil.isValidUrl(landingUrl)) {
                    BrowserLauncher.open(context, null, landingUrl, adRequest, null, null, null, title,
                            subTitle);
                }
            }
        } else if (shareable && ("redirect".equalsIgnoreCase(adType)
                || ("deeplink".equalsIgnoreCase(adType) && !TextUtils.isEmpty(landingUrl)))) {
            if (null != eventListener) {
                eventListener.onAdClick(adType, adData);
                return;
            }
        }
        if (null != eventListener) {
            eventListener.onAdClick(adType, null);
        }
    }

    /**
     * The share getters return the values left after parseJson's fallbacks.
     */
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
        return adMark;
    }

    @Override
    public String getAdMarkFlag() {
        return adMarkFlag;
    }

    @Override
    public String getAdOwner() {
        return adOwner;
    }

    @Override
    public String getAdOwnerFlag() {
        return adOwnerFlag;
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
    public int getMaterialStyle() {
        return 9;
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

    /**
     * Returns the field itself, null when custom_time_url was absent, where the base class returns
     * an empty array.
     */
    @Override
    public int[] getTimePoints() {
        return timePoints;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Prefers the local path FileCacheUtil reports for the video url, falling back to the remote
     * url when that path is null or empty.
     */
    @Override
    public String getVideoUrl() {
        String filePath = FileCacheUtil.getFilePath(context, url);
        if (!TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        return url;
    }

    /**
     * Reports nothing itself: it installs the touch listener with clickType 1, so later touches on
     * the view report clicks.
     */
    @Override
    public void onClick(View view) {
        setTouchListener(view, false, 1);
    }

    /**
     * Takes coordinates from the caller in place of the touch listener; ignored when view is null
     * or before onStart.
     */
    @Override
    public void onClicked(int x, int y, int upX, int upY, View view) {
        if (view != null && started) {
            this.downX = x;
            this.downY = y;
            this.upX = upX;
            this.upY = upY;
            reportClick(false, 1);
        }
    }

    /**
     * Also builds the download progress callback, which reads the listener field on each call, so
     * a later onEventListener call redirects progress too. Calling this is what enables download
     * clicks.
     */
    @Override
    public void onEventListener(MIGUVideoAdItemEventListener eventListener) {
        this.eventListener = eventListener;
        downloadListener = new ProgressCallback() {
            @Override
            public void onProgress(int value) {
                if (BootScreenVideoData.this.eventListener != null)
                    BootScreenVideoData.this.eventListener.onAdDownloadPrecent(value);
            }
        };
    }

    /**
     * Each playback callback from here on tracks its URL array when the JSON had one, then
     * forwards to the listener when set; the two steps are skipped independently.
     */
    @Override
    public void onExitFullScreen() {
        if (null != exitFullScreenUrls) {
            ClickTracker.track(null, exitFullScreenUrls, logTag);
        }
        if (null != eventListener) {
            eventListener.onExitFullScreen();
        }
    }

    @Override
    public void onFirstQuartile() {
        if (null != firstQuartileUrls) {
            ClickTracker.track(null, firstQuartileUrls, logTag);
        }
        if (null != eventListener) {
            eventListener.onFirstQuartile();
        }
    }

    @Override
    public void onFullScreen() {
        if (null != fullScreenUrls) {
            ClickTracker.track(null, fullScreenUrls, logTag);
        }
        if (null != eventListener) {
            eventListener.onFullScreen();
        }
    }

    @Override
    public void onMiddle() {
        if (null != middleUrls) {
            ClickTracker.track(null, middleUrls, logTag);
        }
        if (null != eventListener) {
            eventListener.onMiddle();
        }
    }

    @Override
    public void onMute() {
        if (null != muteUrls) {
            ClickTracker.track(null, muteUrls, logTag);
        }
        if (null != eventListener) {
            eventListener.onMute();
        }
    }

    @Override
    public void onOver() {
        if (null != overUrls) {
            ClickTracker.track(null, overUrls, logTag);
        }
        if (null != eventListener) {
            eventListener.onOver();
        }
    }

    @Override
    public void onPause() {
        if (null != pauseUrls) {
            ClickTracker.track(null, pauseUrls, logTag);
        }
        if (null != eventListener) {
            eventListener.onPause();
        }
    }

    /**
     * The superclass onPoint has an empty body. Every entry is scanned, so duplicate time_point
     * entries each track and notify; an entry without point_urls does neither. Example: entries
     * {time_point:5} and {time_point:5, point_urls:[u]} with onPoint(5) track u and notify once.
     */
    @Override
    public void onPoint(int timePoint) {
        super.onPoint(timePoint);
        if (customTimeUrls != null) {
            for (int i = 0; i < customTimeUrls.length(); i++) {
                JSONObject temp = customTimeUrls.optJSONObject(i);
                int timePointTemp = temp.optInt("time_point");
                JSONArray pointUrls = temp.optJSONArray("point_urls");
                if (timePointTemp == timePoint && pointUrls != null) {
                    ClickTracker.track(null, pointUrls, logTag);
                    if (eventListener != null) {
                        eventListener.onPoint(timePointTemp);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        if (null != resumeUrls) {
            ClickTracker.track(null, resumeUrls, logTag);
        }
        if (null != eventListener) {
            eventListener.onResume();
        }
    }

    @Override
    public void onRewind() {
        if (null != rewindUrls) {
            ClickTracker.track(null, rewindUrls, logTag);
        }
        if (null != eventListener) {
            eventListener.onRewind();
        }
    }

    @Override
    public void onSkip() {
        if (null != skipUrls) {
            ClickTracker.track(null, skipUrls, logTag);
        }
        if (null != eventListener) {
            eventListener.onSkip();
        }
    }

    /**
     * Runs at most once. start_url is tracked when present; either way started is set, which
     * clicks wait for, and the listener gets onStart.
     */
    @Override
    public void onStart() {
        if (started) {
            return;
        }
        if (null != startUrls) {
            ClickTracker.track(null, startUrls, logTag);
        }
        started = true;
        if (null != eventListener) {
            eventListener.onStart();
        }
    }

    @Override
    public void onThirdQuartile() {
        if (null != thirdQuartileUrls) {
            ClickTracker.track(null, thirdQuartileUrls, logTag);
        }
        if (null != eventListener) {
            eventListener.onThirdQuartile();
        }
    }

    @Override
    public void onUnMute() {
        if (null != unmuteUrls) {
            ClickTracker.track(null, unmuteUrls, logTag);
        }
        if (null != eventListener) {
            eventListener.onUnMute();
        }
    }

    /**
     * The parcel constructor leaves context null, so unparcelled ads need it set here.
     */
    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Creates native-type settings with the current context when none exist, as after
     * unparcelling. A shareable key set here does not change the shareable flag, which is read
     * only at construction.
     */
    @Override
    public void setParameter(String key, String value) {
        if (null == adRequest) {
            adRequest = new AdSettings(context, AdBusiness.AdType.NATIVE, null);
        }
        adRequest.put(key, value);
    }

    @Override
    public void setPlayProgress(int progress) {
        playProgress = progress;
        Logger.debug("Ad_Android_SDK", "当前进度：" + playProgress);
    }

    @Override
    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * Only the JSON text and shareable flag are written, in the order the parcel constructor reads
     * them; started, play state, coordinates, settings and listener are not kept.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jsonString);
        dest.writeInt(shareable ? 1 : 0);
    }

    /**
     * Rebuilds through the parcel constructor, so the copy reparses the JSON.
     */
    public static final Parcelable.Creator<BootScreenVideoData> CREATOR = new Parcelable.Creator<BootScreenVideoData>() {
        @Override
        public BootScreenVideoData createFromParcel(Parcel source) {
            return new BootScreenVideoData(source);
        }

        @Override
        public BootScreenVideoData[] newArray(int size) {
            return new BootScreenVideoData[size];
        }
    };
}
