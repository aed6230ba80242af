/*
 * Wraps one parsed ad response and turns the host's exposure and click calls into tracking
 * requests and click actions. onExposured sends impression trackers while the app is in the
 * foreground and sets the exposed flag, which onClicked checks before sending plain click
 * trackers. onClicked then acts on the response's ad type: handleClick opens a browser, starts a
 * download or follows a deeplink, while macro click trackers go through reportClicks, which
 * rewrites each url and passes it to handleGdtClick. Results reach the host through the listener
 * set by onEventListener, checked for null before every callback.
 */
package com.zendarel.bussiness.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUHtmlAdDataRef;
import com.zendarel.ad.AdSettings;
import com.zendarel.ad.AdResponse;
import com.zendarel.utils.ActivityProvider;
import com.zendarel.utils.ClickTracker;
import com.zendarel.utils.IntentUtils;
import com.zendarel.utils.Logger;
import com.zendarel.utils.browser.BrowserLauncher;
import com.zendarel.utils.install.AdInstallInfo;
import com.zendarel.utils.install.InstallManager;
import com.zendarel.utils.install.InstallRequest;
import com.zendarel.utils.json.JsonArrayUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Html广告，数据
 */
public class HtmlAdData extends MIGUHtmlAdDataRef {

    private Context context;
    private AdResponse response;
    private String logTag = "HtmlData";
    /**
     * Set only by onExposured: true after impression trackers are sent, false after an exposure
     * attempt in the background.
     */
    private boolean exposed = false;
    protected AdSettings adRequest;
    /**
     * When true, redirect and deeplink clicks are reported with share info instead of being opened
     * here; download clicks ignore it.
     */
    private boolean shareable = false;
    /**
     * Starts as the landing url and is replaced by each rewritten macro click url in reportClicks.
     */
    private String currentUrl = null;
    private MIGUAdItemNativeEventListener eventListener = null;

    public HtmlAdData(AdResponse pr, Context context, AdSettings adRequest) {
        this.response = pr;
        this.context = context;
        this.adRequest = adRequest;
        // Boolean.valueOf is true only for the text "true" in any case, so a missing key gives
        // false.
        shareable = Boolean.valueOf(adRequest.get("shareable"));
        currentUrl = response.landingUrl;
    }

    /**
     * Picks an action from the ad type and then reports the click; apart from the shareable
     * branch, which reports share info and returns, every path ends in onAdClick(adtype, null),
     * even a type that matched no branch and did nothing.
     */
    private void handleClick() {
        String adtype = this.response.adType;
        if ("redirect".equalsIgnoreCase(adtype) && !shareable) {
            BrowserLauncher.open(context, null, response.landingUrl, adRequest, null, null, null,
                    response.browserConfig, response.browserExtras);
        } else if ("download".equalsIgnoreCase(adtype)) { // 下载，安装 操作

            // Passed to downloadWithConfirm as its alert flag; Boolean.parseBoolean gives false
            // for a missing value.
            boolean alert = false;

            if (adRequest != null)
                alert = Boolean.parseBoolean(adRequest.get("download_alert"));

            InstallManager installManager = InstallManager.getInstance();
            AdInstallInfo installInfo = new AdInstallInfo();
            installInfo.url = response.landingUrl;
            installInfo.localPath = response.landingUrl;
            installInfo.downloadStartUrls = response.startAppTracking;
            installInfo.downloadSuccessUrls = response.endAppTracking;
            installInfo.installSuccessUrls = response.installedTracking;
            installInfo.installStartUrls = response.activatedTracking;
            installInfo.status = "正在下载";
            // For download ads the context given to the constructor must be an Activity, or this
            // cast throws ClassCastException.
            installManager.downloadWithConfirm((Activity) context, installInfo, alert);
        } else if ("deeplink".equalsIgnoreCase(adtype) && !shareable) { // 应用跳转
            boolean alert = false;
            // The deeplink is launched only if it passes IntentUtils validation and some activity
            // resolves it; otherwise the landing page is opened, failing that a valid download url
            // is downloaded, and if none applies nothing opens but the click is still reported
            // below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.deeplinkUrl));
            if (IntentUtils.isValidDeepLink(response.deeplinkUrl) && IntentUtils.canResolve(context, intent)) {
                context.startActivity(intent);
            } else if (!TextUtils.isEmpty(response.landingUrl)) { // 打开失败  打开二级页面
                BrowserLauncher.open(context, null, response.landingUrl, adRequest, null, null, null,
                        response.browserConfig, response.browserExtras);
            } else if (!TextUtils.isEmpty(response.downloadUrl) && URLUtil.isValidUrl(response.downloadUrl)) {

                if (adRequest != null)
                    alert = Boolean.parseBoolean(adRequest.get("download_alert"));

                InstallManager installManager = InstallManager.getInstance();
                AdInstallInfo installInfo = new AdInstallInfo();
                installInfo.url = response.downloadUrl;
                installInfo.localPath = response.downloadUrl;
                installInfo.downloadStartUrls = response.startAppTracking;
                installInfo.downloadSuccessUrls = response.endAppTracking;
                installInfo.installSuccessUrls = response.installedTracking;
                installInfo.installStartUrls = response.activatedTracking;
                installInfo.status = "正在下载";
                installManager.downloadWithConfirm((Activity) context, installInfo, alert);
            }

        } else if (shareable
                && ("redirect".equalsIgnoreCase(adtype) || "deeplink".equalsIgnoreCase(adtype) && !TextUtils.isEmpty(response.landingUrl))
                && eventListener != null) {

            eventListener.onAdClick(adtype, response.shareInfo);
            return;
        }

        if (eventListener != null) {
            eventListener.onAdClick(adtype, null);
        }
    }

    /**
     * Acts on one macro-rewritten click url from reportClicks. Installation and download types
     * send an InstallRequest click carrying the four app tracking lists, and redirect opens
     * clickUrl in the browser or, when shareable, hands it to the listener inside the share info.
     * An empty type or empty click tracker list only reports the click.
     */
    private void handleGdtClick(String adtype, String clickUrl) {

        // 广点通，点击地址比较特殊
        Logger.log(context, "click GDT ad", 2);

        AdSettings req = this.adRequest;
        JSONArray landingUrls = this.response.clickTrackers;

        if (TextUtils.isEmpty(adtype) || landingUrls == null || landingUrls.length() <= 0) {
            if (eventListener != null)
                eventListener.onAdClick(adtype, null);
            // Invalid adtype or invalid click url
            Logger.warn("Ad_Android_SDK", "Invalid click url of platform 12 ");
            return;
        }

        if ("installation".equalsIgnoreCase(adtype)) {
            InstallRequest install = new InstallRequest(context);
            install.setConfig(req);
            install.setDownloadStartUrls(this.response.startAppTracking);
            install.setDownloadSuccessUrls(this.response.endAppTracking);
            install.setInstallSuccessUrls(this.response.installedTracking);
            install.setInstallStartUrls(this.response.activatedTracking);
            install.requestClick(clickUrl);
            if (eventListener != null)
                eventListener.onAdClick(adtype, null);
        } else if ("redirect".equalsIgnoreCase(adtype)) {
            if (shareable) {
                if (eventListener != null) {
                    // The listener receives the rewritten click url in place of the response's
                    // landing url.
                    response.shareInfo.setLandingUrl(clickUrl);
                    eventListener.onAdClick(adtype,
                            response.shareInfo);
                }
                return;
            }
            BrowserLauncher
                    .open(context, null, clickUrl, adRequest, null, null, null, response.browserConfig,
                            response.browserExtras);

            // A redirect without a listener returns here, so the log line at the end is skipped
            // for it.
            if (eventListener == null)
                return;

            eventListener.onAdClick(adtype, null);

        } else if ("download".equalsIgnoreCase(adtype)) {
            InstallRequest install = new InstallRequest(context);
            install.setConfig(req);
            install.setDownloadStartUrls(this.response.startAppTracking);
            install.setDownloadSuccessUrls(this.response.endAppTracking);
            install.setInstallSuccessUrls(this.response.installedTracking);
            install.setInstallStartUrls(this.response.activatedTracking);
            install.requestClick(clickUrl);
            if (eventListener != null)
                eventListener.onAdClick(adtype, null);
        } else {
            Logger.warn("Ad_Android_SDK", "Invalid adtype of platform 12!");
            if (eventListener == null)
                return;

            eventListener.onAdClick(adtype, null);
            return;
        }

        Logger.log(context, "GDT installation -- startRequest", 2);
    }

    // whether any tracking list holds a url with macros
    private boolean hasTrackingUrls() {
        if (JsonArrayUtil.containsMacroUrl(response.impressionTrackers)
                || JsonArrayUtil.containsMacroUrl(response.clickTrackers)
                || JsonArrayUtil.containsMacroUrl(response.startAppTracking)
                || JsonArrayUtil.containsMacroUrl(response.endAppTracking)
                || JsonArrayUtil.containsMacroUrl(response.installedTracking)
                || JsonArrayUtil.containsMacroUrl(response.activatedTracking)) {
            return true;
        }

        return false;
    }

    // report ad clicked
    // have to replace urls with macros:X,Y
    private void reportClicks() {

        // Plain tracker urls are sent directly, while each macro url is rewritten and handed to
        // handleGdtClick, so a response with two macro urls triggers the click action twice. A
        // JSONException stops the loop at that entry.
        if (response.clickTrackers != null) {
            try {
                int act_count = response.clickTrackers.length();
                for (int i = 0; i < act_count; i++) {
                    String act_url = response.clickTrackers.getString(i);
                    if (JsonArrayUtil.isMacroUrl(act_url)) {
                        // Fixed coordinates stand in for touch positions because onClicked
                        // receives no touch event.
                        JSONObject param = new JSONObject();
                        param.put("down_x", -999);
                        param.put("down_y", -999);
                        param.put("up_x", -999);
                        param.put("up_y", -999);
                        act_url = JsonArrayUtil.replaceMacros(act_url);
                        if (act_url.contains("?")) {
                            act_url += "&s=" + param.toString();
                        } else {
                            act_url += "?s=" + param.toString();
                        }

                        currentUrl = act_url;
                        // 如果是广点通，点击操作得特殊处理下
                        String adType = response.adType;
                        handleGdtClick(adType, currentUrl);
                    } else {
                        ClickTracker.track(act_url, null);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Sends url as an install click with the response's app tracking lists, like the installation
     * branch of handleGdtClick but with caller-given settings and no listener callback.
     */
    public void startTracking(String url, AdSettings parent) {
        InstallRequest re = new InstallRequest(context);
        re.setConfig(parent);
        re.setDownloadStartUrls(response.startAppTracking);
        re.setDownloadSuccessUrls(response.endAppTracking);
        re.setInstallSuccessUrls(response.installedTracking);
        re.setInstallStartUrls(response.activatedTracking);
        re.requestClick(url);
    }

    @Override
    public String getAdUnitId() {
        // An empty id is returned as null, so callers see a non-empty id or null; getMa follows
        // the same rule for the material.
        if (!TextUtils.isEmpty(adRequest.getAdUnitId())) {
            return adRequest.getAdUnitId();
        }

        return null;
    }

    @Override
    public String getMa() {
        // 广告素材
        if (!TextUtils.isEmpty(response.material)) {
            return response.material;
        }

        return null;
    }

    @Override
    public void onClicked() {

        // Without macro urls, click trackers are sent only if the ad was exposed and then
        // handleClick acts and reports. With any macro url, reportClicks handles every tracker and
        // the action comes from handleGdtClick, without the exposed check or handleClick.
        if (!JsonArrayUtil.containsMacroUrl(response.clickTrackers)) {
            if (exposed) { // 如果有广告曝光
                if (response.clickTrackers != null) {
                    ClickTracker.track(null, response.clickTrackers, adRequest.getAdUnitId());
                }
            }
            handleClick();
            return;
        }

        reportClicks();
    }

    @Override
    public void onEventListener(MIGUAdItemNativeEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void onExposured() {

        // In the background exposed is reset and code 71013 is reported; in the foreground
        // impression trackers are sent and 71012 reported, but with no impression trackers nothing
        // happens and exposed keeps its value.
        if (ActivityProvider.isInBackground(context)) { // 判断 广告在前台还是后台
            Log.i(logTag, "曝光失败");
            exposed = false;
            if (eventListener != null)
                eventListener.onAdExposure(new MIGUAdError(71013));
            return;
        }

        if (response.impressionTrackers != null) { // 监测url
            exposed = true;
            Log.i(logTag, "曝光成功");
            ClickTracker.track(null, response.impressionTrackers, adRequest.getAdUnitId());
            if (eventListener != null)
                eventListener.onAdExposure(new MIGUAdError(71012));
        }
    }
}
