/*
 * Wraps one video ad's JSON. Either constructor parses it into display fields, share fields with
 * fallbacks, and one list of tracking URLs per playback event. Playback callbacks such as onStart,
 * onMiddle and onPoint send the matching list through ClickTracker and then notify the listener
 * stored by onEventListener. Clicks arrive from a touch listener bound by onClick, or from
 * onClicked, onDownloaded and onDownload. Each click appends the recorded touch coordinates to the
 * click URLs, sends them, and then opens the landing page or deep link, or starts a download,
 * according to the ad type. onDownload is the one click entry that does not wait for playback to
 * start.
 */
package com.zendarel.bussiness.videoad;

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

import com.zendarel.MIGUVideoAdDataRef;
import com.zendarel.MIGUVideoAdItemEventListener;
import com.zendarel.ad.AdSettings;
import com.zendarel.ad.AdClickData;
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
import com.zendarel.utils.json.JsonArrayUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parcelable writes only the raw ad JSON and the shareable flag. Context, settings, listeners,
 * request tag and playback state start empty on the receiving side.
 */
public class VideoAdNativeData extends MIGUVideoAdDataRef implements Parcelable {
    private static final String TAG = "VideoAdNativeData";
    /**
     * Settings given at construction. They are also read for download_alert and handed to the
     * browser and installer. After unparcelling they stay null until setParameter creates them.
     */
    protected AdSettings adParams;
    private Context context;
    /**
     * Holds the request built by the latest startInstall call; each install replaces it.
     */
    private InstallRequest installTracker;
    /**
     * Read from "adtype". The click methods compare it, ignoring case, against redirect, download,
     * deeplink and installation to choose what a click does.
     */
    public String adType = null;
    public String adMark = null;
    public String adMarkFlag = null;
    public String adOwner = null;
    public String adOwnerFlag = null;
    public String url = null;
    public String image = null;
    public String landingUrl = null;
    public String duration = null;
    private String icon = null;
    private String title = null;
    private String subTitle = null;
    private String shareTitle = null;
    private String shareDesc = null;
    private String shareUrl = null;
    private String deepLink = null;
    private String deepLinkDownload = null;
    /**
     * Per-event tracking lists. Each stays null when its key is missing or is not an array, and
     * the matching callback then only notifies the listener.
     */
    private JSONArray startUrls = null;
    private JSONArray middleUrls = null;
    private JSONArray overUrls = null;
    private JSONArray clickUrls = null;
    private JSONArray firstQuartileUrls = null;
    private JSONArray thirdQuartileUrls = null;
    private JSONArray muteUrls = null;
    private JSONArray unmuteUrls = null;
    private JSONArray pauseUrls = null;
    private JSONArray rewindUrls = null;
    private JSONArray resumeUrls = null;
    private JSONArray fullscreenUrls = null;
    private JSONArray exitFullscreenUrls = null;
    private JSONArray skipUrls = null;
    /**
     * Download and install tracking lists. They are handed to the installer rather than sent by
     * this class.
     */
    private JSONArray instDownStartUrls = null;
    private JSONArray instDownSuccUrls = null;
    private JSONArray instInstallStartUrls = null;
    private JSONArray instInstallSuccUrls = null;
    /**
     * Bundles display and share fields. The listener receives it only on the shareable click
     * paths.
     */
    private AdClickData adItem = null;
    private MIGUVideoAdItemEventListener itemEventListener = null;
    private JSONObject adJson = null;
    /**
     * Set once by onStart and never cleared.
     */
    private boolean started = false;
    /**
     * -999 marks a coordinate with no recorded touch. That value is what the s parameter of a
     * click URL carries when tracking runs before any touch or explicit coordinates.
     */
    private int downX = -999;
    private int downY = -999;
    private int upX = -999;
    private int upY = -999;
    /**
     * When true, redirect clicks, and deeplink clicks that have a landing URL, hand adItem to the
     * listener instead of opening anything here.
     */
    private boolean shareable = false;
    /**
     * Ad unit id taken from the settings and used as the tag for tracking and error logs; it stays
     * empty after unparcelling.
     */
    private String requestTag = "";
    private View clickView = null;
    private boolean downloaded = false;
    public String skipSec = null;
    public JSONArray customTimeUrls = null;
    /**
     * The time_point of each custom_time_url entry, at the same index as in customTimeUrls.
     */
    public int[] timePoints = null;
    public int materialStyle2;
    /**
     * Created by onEventListener. Until then startInstall throws and the download branch of
     * handleClickAction returns without acting.
     */
    private ProgressCallback downloadProgressListener = null;

    /**
     * Boolean.valueOf yields true only for the string "true" in any case, so a missing shareable
     * setting means false. adJson is assigned before parseJson because parseJson reads the install
     * lists from that field, not from its argument.
     */
    public VideoAdNativeData(JSONObject json, Context context, AdSettings params) {
        this.context = context;
        this.adParams = params;
        this.adJson = json;
        this.shareable = Boolean.valueOf(params.get("shareable")).booleanValue();
        this.requestTag = params.getAdUnitId();
        parseJson(this.adJson);
    }

    /**
     * Reads in the order writeToParcel writes: the JSON string, then 1 or 0 for shareable. An
     * empty string skips parsing. Malformed JSON is only logged, so every parsed field keeps its
     * initial null and materialStyle2 stays 0.
     */
    public VideoAdNativeData(Parcel reader) {
        String json = reader.readString();
        if (reader.readInt() == 1) {
            this.shareable = true;
        } else {
            this.shareable = false;
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                this.adJson = new JSONObject(json);
                parseJson(this.adJson);
            } catch (JSONException e) {
                e.printStackTrace();
                AdLogger.log(1, e.getMessage(), null);
            }
        }
    }

    /**
     * optString returns an empty string for a missing key, so text fields end up empty rather than
     * null. Only the JSONArray fields can be null after parsing.
     */
    private void parseJson(JSONObject jsonData) {
        if (jsonData != null) {
            this.adType = jsonData.optString("adtype");
            this.url = jsonData.optString("url");
            this.image = jsonData.optString("image");
            this.landingUrl = jsonData.optString("landing_url");
            this.duration = jsonData.optString("duration");
            this.icon = jsonData.optString("icon");
            this.title = jsonData.optString("title");
            this.subTitle = jsonData.optString("sub_title");
            this.shareTitle = jsonData.optString("sharetitle");
            this.shareDesc = jsonData.optString("sharedesc");
            this.shareUrl = jsonData.optString("shareurl");
            this.deepLink = jsonData.optString("deep_link");
            this.deepLinkDownload = jsonData.optString("deep_link_download");
            this.startUrls = jsonData.optJSONArray("start_url");
            this.middleUrls = jsonData.optJSONArray("middle_url");
            this.overUrls = jsonData.optJSONArray("over_url");
            this.clickUrls = jsonData.optJSONArray("click_url");
            this.firstQuartileUrls = jsonData.optJSONArray("firstquartile_url");
            this.thirdQuartileUrls = jsonData.optJSONArray("thirdquartile_url");
            this.muteUrls = jsonData.optJSONArray("mute_url");
            this.unmuteUrls = jsonData.optJSONArray("unmute_url");
            this.pauseUrls = jsonData.optJSONArray("pause_url");
            this.rewindUrls = jsonData.optJSONArray("rewind_url");
            this.resumeUrls = jsonData.optJSONArray("resume_url");
            this.fullscreenUrls = jsonData.optJSONArray("fullscreen_url");
            this.exitFullscreenUrls = jsonData.optJSONArray("exitfullscreen_url");
            this.skipUrls = jsonData.optJSONArray("skip_url");
            this.instDownStartUrls = this.adJson.optJSONArray("inst_downstart_url");
            this.instDownSuccUrls = this.adJson.optJSONArray("inst_downsucc_url");
            this.instInstallStartUrls = this.adJson.optJSONArray("inst_installstart_url");
            this.instInstallSuccUrls = this.adJson.optJSONArray("inst_installsucc_url");
            this.adMark = jsonData.optString("admark");
            this.adMarkFlag = jsonData.optString("admarkflag");
            this.adOwnerFlag = jsonData.optString("adownerflag");
            this.adOwner = jsonData.optString("adowner");
            this.skipSec = jsonData.optString("skipSec");
            this.customTimeUrls = jsonData.optJSONArray("custom_time_url");
            // Copies each entry's time_point, which is 0 when absent, into timePoints at the same
            // index. For example, [{time_point:5},{time_point:15}] gives {5, 15}.
            if (this.customTimeUrls != null) {
                this.timePoints = new int[this.customTimeUrls.length()];
                if (this.customTimeUrls != null) {
                    for (int i = 0; i < this.customTimeUrls.length(); i++) {
                        int timePoint = this.customTimeUrls.optJSONObject(i).optInt("time_point");
                        this.timePoints[i] = timePoint;
                    }
                }
            }
            // A key that is present but not numeric makes optInt return 0; only a missing key
            // gives the default 2.
            if (jsonData.has("material_style_2")) {
                this.materialStyle2 = jsonData.optInt("material_style_2");
            } else {
                this.materialStyle2 = 2;
            }
            // Share fields fall back to display fields when empty. A blank sharetitle with title
            // "Sale" gives the share title "Sale". Likewise the share description falls back to
            // the subtitle and the share URL to the landing URL.
            if (TextUtils.isEmpty(this.shareTitle)) {
                this.shareTitle = this.title;
            }
            if (TextUtils.isEmpty(this.shareDesc)) {
                this.shareDesc = this.subTitle;
            }
            if (TextUtils.isEmpty(this.shareUrl)) {
                this.shareUrl = this.landingUrl;
            }
            // adItem is built after the fallbacks, so it carries the final share values.
            this.adItem = new AdClickData();
            this.adItem.setIcon(this.icon);
            this.adItem.setLandingUrl(this.landingUrl);
            this.adItem.setSubTitle(this.subTitle);
            this.adItem.setTitle(this.title);
            this.adItem.setShareTitle(this.shareTitle);
            this.adItem.setShareSubTitle(this.shareDesc);
            this.adItem.setShareUrl(this.shareUrl);
            this.adItem.setDeeplink(this.deepLink);
        }
    }

    /**
     * Replaces any earlier touch listener on the view. Returning true consumes every event, so the
     * view's own click handling never runs. Coordinates are stored on touch down, and the click is
     * sent on touch up.
     */
    private void bindClickListener(View clickedView, final boolean isBrowser, final int eventOrign) {
        if (clickedView != null) {
            this.clickView = clickedView;
            this.clickView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        // 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP. Other actions, such
                        // as moves, are ignored.
                        case 0:
                            VideoAdNativeData.this.downX = (int) motionEvent.getRawX();
                            VideoAdNativeData.this.downY = (int) motionEvent.getRawY();
                            break;
                        case 1:
                            VideoAdNativeData.this.upX = (int) motionEvent.getRawX();
                            VideoAdNativeData.this.upY = (int) motionEvent.getRawY();
                            // A touch up before onStart sends nothing, but its coordinates stay
                            // stored and a later onDownload sends them.
                            if (VideoAdNativeData.this.started) {
                                VideoAdNativeData.this.sendClickTrackingSilently(isBrowser, eventOrign);
                                break;
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Needs onEventListener to have run first, or it throws NullPointerException. Builds a fresh
     * request with the four install tracking lists and progress forwarding, then starts it with
     * the given URL as its local path.
     */
    private void startInstall(String localPath, AdSettings config) {
        if (this.downloadProgressListener == null) {
            throw new NullPointerException("请调用onEventListener方法，并赋值！");
        }
        this.installTracker = new InstallRequest(this.context);
        this.installTracker.setConfig(config);
        this.installTracker.setProgressCallback(this.downloadProgressListener);
        this.installTracker.setDownloadStartUrls(this.instDownStartUrls);
        this.installTracker.setDownloadSuccessUrls(this.instDownSuccUrls);
        this.installTracker.setInstallSuccessUrls(this.instInstallSuccUrls);
        this.installTracker.setInstallStartUrls(this.instInstallStartUrls);
        this.installTracker.requestClick(localPath);
    }

    /**
     * Receives a click URL already resolved by JsonArrayUtil.getGdtClickUrl. The installation and
     * download types act only when isDown is true; otherwise they fall to the final warning
     * branch. When a listener is set, every branch notifies it, with a null item except for a
     * shareable redirect.
     */
    private void handleClickUrl(String adType, String url, boolean isDown, int eventOrign) {
        Logger.log(this.context, "click GDT ad", 2);
        AdSettings config = this.adParams;
        JSONArray clickUrls = this.clickUrls;
        // With no ad type or no click URLs, nothing is opened and only the listener hears of the
        // click. The check uses the field's click list, not the resolved URL.
        if (TextUtils.isEmpty(adType) || clickUrls == null || clickUrls.length() <= 0) {
            if (this.itemEventListener != null) {
                this.itemEventListener.onAdClick(adType, null);
            }
            Logger.warn("Ad_Android_SDK", "Invalid click url of platform 12 ");
        } else if ("installation".equalsIgnoreCase(adType) && isDown) {
            startInstall(url, config);
            if (this.itemEventListener != null) {
                this.itemEventListener.onAdClick(adType, null);
            }
            Logger.log(this.context, "GDT installation -- startRequest", 2);
        } else if ("redirect".equalsIgnoreCase(adType)) {
            // The listener receives the item with its landing URL replaced by the resolved URL, so
            // the host app opens it. With no listener, the click goes nowhere and adItem is left
            // unchanged.
            if (this.shareable) {
                if (this.itemEventListener != null) {
                    this.adItem.setLandingUrl(url);
                    this.itemEventListener.onAdClick(adType, this.adItem);
                }
            } else {
                BrowserLauncher.open(this.context, null, url, this.adParams, null, null, null, getTitle(), getSubTitle());
                if (this.itemEventListener == null) {
                    return;
                }
                this.itemEventListener.onAdClick(adType, null);
            }
        } else if ("download".equalsIgnoreCase(adType) && isDown) {
            startInstall(url, config);
            if (this.itemEventListener != null) {
                this.itemEventListener.onAdClick(adType, null);
            }
            Logger.log(this.context, "GDT installation -- startRequest", 2);
        } else {
            Logger.warn("Ad_Android_SDK", "Invalid adtype of platform 12!");
            if (this.itemEventListener == null) {
                return;
            }
            this.itemEventListener.onAdClick(adType, null);
        }
    }

    /**
     * Acts on the landing URL according to the ad type. Only the shareable branch returns early,
     * after passing adItem. The other branches fall through to a final notification with a null
     * item. The exception is the download branch when no progress callback exists: it returns
     * without opening anything or notifying. isDown gates the download branch, so clicks with
     * isDown false start no download.
     */
    private void handleClickAction(boolean isDown) {
        // URLUtil.isValidUrl accepts about: URLs, so about:blank is excluded explicitly.
        if ("redirect".equalsIgnoreCase(this.adType) && !this.shareable && URLUtil.isValidUrl(this.landingUrl) && !this.landingUrl.equals("about:blank")) {
            BrowserLauncher.open(this.context, null, this.landingUrl, this.adParams, null, null, null, this.title, this.subTitle);
        } else if ("download".equalsIgnoreCase(this.adType) && URLUtil.isValidUrl(this.landingUrl) && !this.landingUrl.equals("about:blank") && isDown) {
            boolean downloadAlert = false;
            if (this.adParams != null) {
                downloadAlert = Boolean.parseBoolean(this.adParams.get("download_alert"));
            }
            if (this.downloadProgressListener == null) {
                return;
            }
            InstallManager installManager = InstallManager.getInstance();
            installManager.setProgressCallback(this.downloadProgressListener);
            AdInstallInfo adInfo = new AdInstallInfo();
            adInfo.url = this.landingUrl;
            adInfo.localPath = this.landingUrl;
            adInfo.downloadStartUrls = this.instDownStartUrls;
            adInfo.downloadSuccessUrls = this.instDownSuccUrls;
            adInfo.installSuccessUrls = this.instInstallSuccUrls;
            adInfo.installStartUrls = this.instInstallStartUrls;
            adInfo.status = "正在下载";
            // The cast requires the context to be an Activity; any other Context type throws
            // ClassCastException here. The landing URL serves as both URL and local path, and
            // download_alert from the settings is passed as the flag.
            installManager.downloadWithConfirm((Activity) this.context, adInfo, downloadAlert);
        } else if ("deeplink".equalsIgnoreCase(this.adType) && !this.shareable) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.deepLink));
            // The deep link opens only when IntentUtils.isValidDeepLink and IntentUtils.canResolve both
            // accept it; otherwise a valid landing URL opens in the browser, and if neither holds
            // nothing is opened.
            if (IntentUtils.isValidDeepLink(this.deepLink) && IntentUtils.canResolve(this.context, intent)) {
                this.context.startActivity(intent);
            } else if (!TextUtils.isEmpty(this.landingUrl) && URLUtil.isValidUrl(this.landingUrl)) {
                BrowserLauncher.open(this.context, null, this.landingUrl, this.adParams, null, null, null, this.title, this.subTitle);
            }
        } else if (this.shareable && (("redirect".equalsIgnoreCase(this.adType) || ("deeplink".equalsIgnoreCase(this.adType) && !TextUtils.isEmpty(this.landingUrl))) && this.itemEventListener != null)) {
            this.itemEventListener.onAdClick(this.adType, this.adItem);
            return;
        }
        if (this.itemEventListener != null) {
            this.itemEventListener.onAdClick(this.adType, null);
        }
    }

    private void sendClickTracking(boolean isDown, int eventOrign) {
        if ("download".equalsIgnoreCase(this.adType) && eventOrign == 1) {
            return;
        }
        boolean gdtHandled = false;
        if (this.clickUrls != null) {
            try {
                int len = this.clickUrls.length();
                for (int i = 0; i < len; i++) {
                    String url = this.clickUrls.getString(i);
                    JSONObject position = new JSONObject();
                    position.put("down_x", this.downX);
                    position.put("down_y", this.downY);
                    position.put("up_x", this.upX);
                    position.put("up_y", this.upY);
                    if (url.contains("?")) {
                        url = url + "&s=" + position.toString();
                    } else {
                        url = url + "?s=" + position.toString();
                    }
                    // Click URLs recognised by JsonArrayUtil.isGdtUrl are not tracked here; they
                    // are resolved and handed to handleClickUrl with the ad type.
                    // handleClickAction still runs afterwards, except for download ads whose
                    // install handleClickUrl has already started.
                    if (JsonArrayUtil.isGdtUrl(url)) {
                        gdtHandled = true;
                        String gdtClickUrl = JsonArrayUtil.getGdtClickUrl(url);
                        // Each matching URL triggers its own handleClickUrl, so several matches
                        // give several actions and listener calls.
                        handleClickUrl(this.adJson.optString("adtype"), gdtClickUrl, isDown, eventOrign);
                    } else {
                        ClickTracker.track(url, null);
                    }
                }
            } catch (JSONException e) {
                AdLogger.log(1, e.getMessage(), this.requestTag);
            }
        }
        if (gdtHandled && "download".equalsIgnoreCase(this.adType)) {
            return;
        }
        handleClickAction(isDown);
    }

    /**
     * Used by the touch listener, onClicked and onDownload. Every non-empty click URL gets the
     * same s parameter and is sent directly, with no resolution or handleClickUrl step.
     * handleClickAction always follows, even after a JSONException.
     */
    private void sendClickTrackingSilently(boolean isDown, int eventOrign) {
        // Origin 1 comes from onClick's touch listener and from onClicked. Both pass isDown false,
        // so a download ad could not act anyway, and it is not tracked either.
        if ("download".equalsIgnoreCase(this.adType) && eventOrign == 1) {
            return;
        }
        if (this.clickUrls != null) {
            try {
                int len = this.clickUrls.length();
                for (int i = 0; i < len; i++) {
                    String url = this.clickUrls.getString(i);
                    if (!TextUtils.isEmpty(url)) {
                        JSONObject position = new JSONObject();
                        position.put("down_x", this.downX);
                        position.put("down_y", this.downY);
                        position.put("up_x", this.upX);
                        position.put("up_y", this.upY);
                        if (url.contains("?")) {
                            url = url + "&s=" + position.toString();
                        } else {
                            url = url + "?s=" + position.toString();
                        }
                        ClickTracker.track(url, null);
                    }
                }
            } catch (JSONException e) {
                AdLogger.log(1, e.getMessage(), this.requestTag);
            }
        }
        handleClickAction(isDown);
    }

    /**
     * Same ad-type dispatch as handleClickAction, but with no tracking. Downloads need neither a
     * progress callback nor isDown, and carry no install tracking lists. The Activity cast, the
     * shareable early return and the final null-item notification follow the same rules.
     */
    private void performClick() {
        if ("redirect".equalsIgnoreCase(this.adType) && !this.shareable && URLUtil.isValidUrl(this.landingUrl) && !this.landingUrl.equals("about:blank")) {
            BrowserLauncher.open(this.context, null, this.landingUrl, this.adParams, null, null, null, this.title, this.subTitle);
        } else if ("download".equalsIgnoreCase(this.adType) && URLUtil.isValidUrl(this.landingUrl) && !this.landingUrl.equals("about:blank")) {
            boolean downloadAlert = false;
            if (this.adParams != null) {
                downloadAlert = Boolean.parseBoolean(this.adParams.get("download_alert"));
            }
            InstallManager installManager = InstallManager.getInstance();
            AdInstallInfo adInfo2 = new AdInstallInfo();
            adInfo2.url = this.landingUrl;
            adInfo2.localPath = this.landingUrl;
            adInfo2.status = "正在下载";
            installManager.downloadWithConfirm((Activity) this.context, adInfo2, downloadAlert);
        } else if ("deeplink".equalsIgnoreCase(this.adType) && !this.shareable) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.deepLink));
            if (IntentUtils.isValidDeepLink(this.deepLink) && IntentUtils.canResolve(this.context, intent)) {
                this.context.startActivity(intent);
            } else if (!TextUtils.isEmpty(this.landingUrl) && URLUtil.isValidUrl(this.landingUrl)) {
                BrowserLauncher.open(this.context, null, this.landingUrl, this.adParams, null, null, null, this.title, this.subTitle);
            } else if (!TextUtils.isEmpty(this.deepLinkDownload) && URLUtil.isValidUrl(this.deepLinkDownload)) {
                // Deep link cannot be opened and no landing page: download the app instead
                boolean downloadAlert2 = false;
                if (this.adParams != null) {
                    downloadAlert2 = Boolean.parseBoolean(this.adParams.get("download_alert"));
                }
                InstallManager installManager2 = InstallManager.getInstance();
                AdInstallInfo adInfo3 = new AdInstallInfo();
                adInfo3.url = this.deepLinkDownload;
                adInfo3.localPath = this.deepLinkDownload;
                adInfo3.status = "正在下载";
                installManager2.downloadWithConfirm((Activity) this.context, adInfo3, downloadAlert2);
            }
        } else if (this.shareable && (("redirect".equalsIgnoreCase(this.adType) || ("deeplink".equalsIgnoreCase(this.adType) && !TextUtils.isEmpty(this.landingUrl))) && this.itemEventListener != null)) {
            this.itemEventListener.onAdClick(this.adType, this.adItem);
            return;
        }
        if (this.itemEventListener != null) {
            this.itemEventListener.onAdClick(this.adType, null);
        }
    }

    /**
     * The share getters return values after parseJson's fallbacks, so a share value is empty only
     * when both the share field and its fallback are empty.
     */
    public String getShareTitle() {
        return this.shareTitle;
    }

    public String getShareDesc() {
        return this.shareDesc;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getAdMark() {
        return this.adMark;
    }

    @Override
    public String getAdMarkFlag() {
        return this.adMarkFlag;
    }

    @Override
    public String getAdOwner() {
        return this.adOwner;
    }

    @Override
    public String getAdOwnerFlag() {
        return this.adOwnerFlag;
    }

    /**
     * Reads adJson directly, so it returns null when the key is missing, while the adType field
     * would be empty.
     */
    @Override
    public String getAdType() {
        if (this.adJson.has("adtype")) {
            return this.adJson.optString("adtype");
        }
        return null;
    }

    @Override
    public String getDuration() {
        return this.duration;
    }

    @Override
    public String getIcon() {
        return this.icon;
    }

    /**
     * Prefers the locally cached file for the image URL and falls back to the remote URL when
     * FileCacheUtil returns nothing.
     */
    @Override
    public String getImage() {
        String path = FileCacheUtil.getFilePath(this.context, this.image);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return this.image;
    }

    @Override
    public int getMaterialStyle2() {
        return this.materialStyle2;
    }

    @Override
    public String getSkipSec() {
        return this.skipSec;
    }

    @Override
    public String getSubTitle() {
        return this.subTitle;
    }

    @Override
    public int[] getTimePoints() {
        return this.timePoints;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getVideoUrl() {
        // Same cache-first lookup as getImage, applied to the video URL.
        String path = FileCacheUtil.getFilePath(this.context, this.url);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return this.url;
    }

    @Override
    public void onCalled() {
    }

    /**
     * Only binds the touch listener. The click itself is sent later on touch up, as origin 1 with
     * isDown false.
     */
    @Override
    public void onClick(View view) {
        bindClickListener(view, false, 1);
    }

    /**
     * Ignored when the view is null or playback has not started. Otherwise the given coordinates
     * replace the stored ones before tracking.
     */
    @Override
    public void onClicked(int downX, int downY, int upX, int upY, View view) {
        if (view != null && this.started) {
            this.downX = downX;
            this.downY = downY;
            this.upX = upX;
            this.upY = upY;
            sendClickTrackingSilently(false, 1);
        }
    }

    /**
     * Tracks with the stored coordinates and acts with isDown true. Unlike onDownloaded, it needs
     * neither a view nor onStart. It uses the silent path, so handleClickUrl never runs.
     */
    @Override
    public void onDownload(View view) {
        sendClickTrackingSilently(true, 2);
        this.downloaded = true;
    }

    /**
     * The only caller of sendClickTracking, and so the only click path where click URLs can be
     * resolved through handleClickUrl.
     */
    @Override
    public void onDownloaded(int downX, int downY, int upX, int upY, View view) {
        if (view != null && this.started) {
            this.downX = downX;
            this.downY = downY;
            this.upX = upX;
            this.upY = upY;
            sendClickTracking(true, 2);
            this.downloaded = true;
        }
    }

    /**
     * Must run before any download or install path. A null listener still creates the progress
     * callback, and progress is then dropped. Calling again replaces both the listener and the
     * callback.
     */
    @Override
    public void onEventListener(MIGUVideoAdItemEventListener listener) {
        this.itemEventListener = listener;
        this.downloadProgressListener = new ProgressCallback() {
            @Override
            public void onProgress(int length) {
                if (VideoAdNativeData.this.itemEventListener != null) {
                    VideoAdNativeData.this.itemEventListener.onAdDownloadPrecent(length);
                }
            }
        };
    }

    /**
     * Tracking is sent before the listener is told. Each playback callback below follows the same
     * pattern, and a null list skips only the tracking.
     */
    @Override
    public void onExitFullScreen() {
        if (this.exitFullscreenUrls != null) {
            ClickTracker.track(null, this.exitFullscreenUrls, this.requestTag);
        }
        if (this.itemEventListener != null) {
            this.itemEventListener.onExitFullScreen();
        }
    }

    @Override
    public void onFirstQuartile() {
        if (this.firstQuartileUrls != null) {
            ClickTracker.track(null, this.firstQuartileUrls, this.requestTag);
        }
        if (this.itemEventListener != null) {
            this.itemEventListener.onFirstQuartile();
        }
    }

    @Override
    public void onFullScreen() {
        if (this.fullscreenUrls != null) {
            ClickTracker.track(null, this.fullscreenUrls, this.requestTag);
        }
        if (this.itemEventListener != null) {
            this.itemEventListener.onFullScreen();
        }
    }

    @Override
    public void onMiddle() {
        if (this.middleUrls != null) {
            ClickTracker.track(null, this.middleUrls, this.requestTag);
        }
        if (this.itemEventListener != null) {
            this.itemEventListener.onMiddle();
        }
    }

    @Override
    public void onMute() {
        if (this.muteUrls != null) {
            ClickTracker.track(null, this.muteUrls, this.requestTag);
        }
        if (this.itemEventListener != null) {
            this.itemEventListener.onMute();
        }
    }

    @Override
    public void onOver() {
        if (this.overUrls != null) {
            ClickTracker.track(null, this.overUrls, this.requestTag);
        }
        if (this.itemEventListener != null) {
            this.itemEventListener.onOver();
        }
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause");
        if (this.pauseUrls != null) {
            Log.e(TAG, "onPause1");
            ClickTracker.track(null, this.pauseUrls, this.requestTag);
        }
        if (this.itemEventListener != null) {
            this.itemEventListener.onPause();
        }
    }

    /**
     * Scans every custom_time_url entry, so each entry whose time_point equals seconds sends its
     * point_urls and makes one listener call. With entries at 5 and 10, onPoint(5) fires only the
     * first. Entries without point_urls are skipped, and repeating the same seconds fires again.
     */
    @Override
    public void onPoint(int seconds) {
        super.onPoint(seconds);
        if (this.customTimeUrls != null) {
            for (int i = 0; i < this.customTimeUrls.length(); i++) {
                JSONObject obj = this.customTimeUrls.optJSONObject(i);
                int time_point = obj.optInt("time_point");
                JSONArray point_urls = obj.optJSONArray("point_urls");
                if (time_point == seconds && point_urls != null) {
                    ClickTracker.track(null, point_urls, this.requestTag);
                    if (this.itemEventListener != null) {
                        this.itemEventListener.onPoint(time_point);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        if (this.resumeUrls != null) {
            ClickTracker.track(null, this.resumeUrls, this.requestTag);
        }
        if (this.itemEventListener != null) {
            this.itemEventListener.onResume();
        }
    }

    @Override
    public void onRewind() {
        if (this.rewindUrls != null) {
            ClickTracker.track(null, this.rewindUrls, this.requestTag);
        }
        if (this.itemEventListener != null) {
            this.itemEventListener.onRewind();
        }
    }

    @Override
    public void onSkip() {
        if (this.skipUrls != null) {
            ClickTracker.track(null, this.skipUrls, this.requestTag);
        }
        if (this.itemEventListener != null) {
            this.itemEventListener.onSkip();
        }
    }

    @Override
    public void onStart() {
        // Start tracking URLs are sent when present. Either way the first call marks playback as
        // started, which touch, onClicked and onDownloaded tracking wait for, and tells the
        // listener. Later calls do nothing.
        if (!this.started) {
            if (this.startUrls != null) {
                ClickTracker.track(null, this.startUrls, this.requestTag);
            }
            this.started = true;
            if (this.itemEventListener != null) {
                this.itemEventListener.onStart();
            }
        }
    }

    @Override
    public void onThirdQuartile() {
        if (this.thirdQuartileUrls != null) {
            ClickTracker.track(null, this.thirdQuartileUrls, this.requestTag);
        }
        if (this.itemEventListener != null) {
            this.itemEventListener.onThirdQuartile();
        }
    }

    @Override
    public void onUnMute() {
        if (this.unmuteUrls != null) {
            ClickTracker.track(null, this.unmuteUrls, this.requestTag);
        }
        if (this.itemEventListener != null) {
            this.itemEventListener.onUnMute();
        }
    }

    /**
     * Needed after unparcelling, where the context is null. Call it before setParameter, which
     * builds settings from this context.
     */
    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Creates native-type settings on first use when none exist, as after unparcelling, so keys
     * can be stored without the construction-time settings.
     */
    @Override
    public void setParameter(String key, String value) {
        if (this.adParams == null) {
            this.adParams = new AdSettings(this.context, AdBusiness.AdType.NATIVE, null);
        }
        this.adParams.put(key, value);
    }

    /**
     * The order must match the Parcel constructor: the JSON text, then shareable as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.adJson.toString());
        dest.writeInt(this.shareable ? 1 : 0);
    }

    /**
     * Parcelable requires this static field. Both overrides delegate to internal helpers, which
     * size the array or call the Parcel constructor.
     */
    public static final Parcelable.Creator<VideoAdNativeData> CREATOR = new Parcelable.Creator<VideoAdNativeData>() {
        public VideoAdNativeData[] newArrayInternal(int size) {
            return new VideoAdNativeData[size];
        }

        public VideoAdNativeData createFromParcelInternal(Parcel input) {
            return new VideoAdNativeData(input);
        }

        @Override
        public VideoAdNativeData[] newArray(int paramInt) {
            return newArrayInternal(paramInt);
        }

        @Override
        public VideoAdNativeData createFromParcel(Parcel input) {
            return createFromParcelInternal(input);
        }
    };
}
