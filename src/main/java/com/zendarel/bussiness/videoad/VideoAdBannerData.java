/*
 * Holds one video ad built from a server JSON object, exposes its fields through getters, and
 * turns exposure and click events into tracking requests and follow-up actions. Both constructors
 * run parseAdData, which fills the fields, the share fallbacks, itemData and the tracking arrays.
 * onExposured must succeed and set exposed before any click is acted on: touches bound by onClick
 * or onDownload, and coordinates passed to onClicked or onDownloaded, reach handleClickEvent only
 * while exposed is true. handleClickEvent adds the touch coordinates to each click URL, sends
 * GDT-style URLs to handleGdtClick and the rest to ClickTracker, then openClickTarget opens a
 * browser, download, dialer or deep link according to adType. Call onEventListener before any
 * download click, because the download paths throw when downloadListener is null.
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

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUVideoAdDataRef;
import com.zendarel.ad.AdConstants;
import com.zendarel.ad.AdSettings;
import com.zendarel.ad.AdClickData;
import com.zendarel.bussiness.AdBusiness;
import com.zendarel.utils.ActivityProvider;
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
 * 与视频广告相关的操作
 */

public class VideoAdBannerData extends MIGUVideoAdDataRef implements Parcelable {
  /**
   * Rebuilds an instance through the Parcel constructor, which reads the JSON string and then the
   * share flag, the same order writeToParcel writes them.
   */
  public static final Parcelable.Creator<VideoAdBannerData> CREATOR =
      new Parcelable.Creator<VideoAdBannerData>() {
        @Override
        public VideoAdBannerData createFromParcel(Parcel source) {
          return new VideoAdBannerData(source);
        }

        @Override
        public VideoAdBannerData[] newArray(int size) {
          return new VideoAdBannerData[size];
        }
      };
  private static final String logTag = "VideoAdNativeData";
  /**
   * 标签.
   */
  public String adMarkFlag;

  public String adMark;
  public String adOwnerFlag;

  public String adOwner;

  public String adType;

  public String duration;

  public String imageUrl;

  public String videoUrl;

  public String landingUrl;

  /**
   * Read with optInt, so it is 0 when the key is missing.
   */
  public int materialStyle2;
  /**
   * 保存icon的URL.
   */
  private String icon = null;
  /**
   * 保存标题
   */
  private String title = null;
  /**
   * 保存子标题
   */
  private String subTitle = null;
  /**
   * 保存分享时的标题
   */
  private String shareTitle = null;
  /**
   * 保存分享时的描述
   */
  private String shareDesc = null;
  /**
   * 保存分享时的url地址
   */
  private String shareUrl = null;
  /**
   * Opened with an ACTION_VIEW intent in the deeplink branches, and only when IntentUtils accepts
   * it and some activity resolves it.
   */
  private String deepLink = null;
  /**
   * 深度链接无法打开时的下载地址
   */
  private String deepLinkDownload = null;
  /**
   * 用来保存广告的具体数据
   */
  private AdClickData itemData = null;
  /**
   * 具体事件回调接口
   */
  private MIGUAdItemNativeEventListener eventListener = null;
  /**
   * 用来保存Json格式的数据
   */
  private JSONObject dataJson = null;

  /**
   * Video progress tracking arrays; each stays null when its key is missing from the JSON.
   */
  private JSONArray startUrls;
  private JSONArray middleUrls;
  private JSONArray overUrls;

  /**
   * Read from "click_url" both in parseAdData and again in parseTrackingUrls.
   */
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

  private boolean enabled = false;

  /**
   * Impression URLs read from "impr_url"; onExposured tracks the same key, read straight from
   * dataJson.
   */
  private JSONArray imprUrls;
  /**
   * Becomes true only in onExposured, and only when the JSON has "impr_url"; until then touches
   * record coordinates but trigger no click handling.
   */
  private boolean exposed;

  /**
   * 广告下载状态回调接口
   */
  private ProgressCallback downloadListener;

  /**
   * Install tracking arrays, passed on to InstallRequest in startDownload and to AdInstallInfo in
   * openClickTarget.
   */
  private JSONArray instDownStartUrls;
  private JSONArray instDownSuccUrls;
  private JSONArray instInstallSuccUrls;
  private JSONArray instInstallStartUrls;
  /**
   * Null for an instance rebuilt from a Parcel until setContext is called, while image, video,
   * browser and download calls all use it.
   */
  private Context context;

  private String dialNumber;
  /**
   * 判断广告是否是分享广告
   */
  private boolean shareable = false;
  /**
   * Set true by onDownload and onDownloaded, and cleared by the progress callback when progress
   * reaches 100.
   */
  private boolean downloading;
  protected AdSettings adParams;
  /**
   * Ad unit id taken from the settings and passed to AdLogger and ClickTracker; it stays empty for
   * a Parcel-built instance.
   */
  private String trackingId = "";
  private InstallRequest downloadHelper;

  /**
   * 记录点击坐标的参数
   */
  private int downX = -999;

  /**
   * All four coordinates start at -999, so a click reported before any touch is recorded carries
   * -999 for each value.
   */
  private int downY = -999;
  private int upX = -999;
  private int upY = -999;

  private View touchView = null;

  /**
   * Leaves context and adParams null; malformed JSON is logged and every field keeps its default.
   */
  public VideoAdBannerData(Parcel source) {
    String substans = source.readString();
    int tempboolean = source.readInt();
    // Only 1 restores shareable as true; any other value gives false.
    if (tempboolean == 1) {
      shareable = true;
    } else {
      shareable = false;
    }
    // A null or empty string skips parsing, so dataJson stays null.
    if (!TextUtils.isEmpty(substans)) {
      try {
        dataJson = new JSONObject(substans);
        parseAdData(dataJson);
      } catch (JSONException e) {
        e.printStackTrace();
        AdLogger.log(1, e.getMessage(), null);
      }
    }
  }

  /**
   * 根据服务端返回的数据创建广告对象
   *
   * @param json     服务端返回的广告数据
   * @param ctx      上下文对象
   * @param settings 广告位参数
   */
  public VideoAdBannerData(
      JSONObject json, Context ctx, AdSettings settings) {
    this.context = ctx;
    adParams = settings;
    this.dataJson = json;
    // Boolean.valueOf gives true only for "true" in any letter case, so a missing setting gives
    // false; settings itself must not be null.
    shareable = Boolean.valueOf(settings.get("shareable"));
    trackingId = settings.getAdUnitId();
    parseAdData(dataJson);
  }

  /**
   * Replaces the view's touch listener and records raw screen coordinates on down and up; the up
   * event triggers handleClickEvent only once the ad is exposed. Returning true consumes every
   * event, so the view's own click listener does not run.
   */
  private void bindTouchListener(View v, final boolean isDle, final int isDown) {
    if (v != null) {
      touchView = v;
      touchView.setOnTouchListener(
          new View.OnTouchListener() {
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
                  // Touches before exposure only update the coordinates.
                  if (exposed) {
                    handleClickEvent(isDle, isDown);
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

  /**
   * Builds a new InstallRequest on each call, attaches the install tracking arrays and the
   * progress callback, and starts the request for the given URL.
   */
  private void startDownload(String onlineAPK, AdSettings adSettings) {
    if (downloadListener != null) {
      downloadHelper = new InstallRequest(context);
      downloadHelper.setConfig(adSettings);
      downloadHelper.setProgressCallback(downloadListener);
      downloadHelper.setDownloadStartUrls(instDownStartUrls);
      downloadHelper.setDownloadSuccessUrls(instDownSuccUrls);
      downloadHelper.setInstallSuccessUrls(instInstallSuccUrls);
      downloadHelper.setInstallStartUrls(instInstallStartUrls);
      downloadHelper.requestClick(onlineAPK);
    } else {
      throw new NullPointerException("请调用onEventListener方法，并赋值！");
    }
  }

  /**
   * Acts only when adtype is not empty and clickUrls has entries. Installation and download types
   * start a download only when isDownload is true; redirect either hands itemData to the listener
   * (shareable) or opens the browser. Each branch calls onAdClick whenever a listener is set.
   */
  private void handleGdtClick(
      String adtype, String url, final boolean isDownload, int isDown) {
    Logger.log(context, "click GDT ad", 2);
    final AdSettings adSettings = adParams;
    final JSONArray clickUrls = this.clickUrls;
    if (!TextUtils.isEmpty(adtype)
        && clickUrls != null
        && clickUrls.length() > 0) {
      // Installation or download with isDownload false falls through to the invalid-adtype branch.
      if ("installation".equalsIgnoreCase(adtype) && isDownload) {
        startDownload(url, adSettings);
        if (eventListener != null) {
          eventListener.onAdClick(adtype, null);
        }
      } else if ("redirect".equalsIgnoreCase(adtype)) {
        if (shareable) {
          if (eventListener != null) {
            // This changes the shared itemData, so later listener calls that pass itemData carry
            // this URL instead of landing_url.
            itemData.setLandingUrl(url);
            eventListener.onAdClick(adtype, itemData);
          }
          return;
        } else {
          BrowserLauncher.open(
              context, null, url, adParams, null, null, null, getTitle(), getSubTitle());
        }
        if (eventListener != null) {
          eventListener.onAdClick(adtype, null);
        }
        return;
      } else if ("download".equalsIgnoreCase(adtype) && isDownload) {
        startDownload(url, adSettings);
        if (eventListener != null) {
          eventListener.onAdClick(adtype, null);
        }
      } else {
        Logger.error("Ad_Android_SDK", "Invalid adtype of platform 12!");
        if (eventListener != null) {
          eventListener.onAdClick(adtype, null);
        }
        return;
      }
      // Reached only after one of the two download branches.
      Logger.log(context, "GDT installation -- startRequest", 2);
    } else {
      if (eventListener != null) {
        eventListener.onAdClick(adtype, null);
      }
      Logger.error("Ad_Android_SDK", "Invalid click url of platform 12 ");
    }
  }

  /**
   * optString gives "" for a missing key and optJSONArray gives null, so string fields are never
   * null after parsing while the tracking arrays can be.
   */
  private void parseAdData(JSONObject data) {
    if (data != null) {
      adType = data.optString("adtype");
      videoUrl = data.optString("url");
      imageUrl = data.optString("image");
      landingUrl = data.optString("landing_url");
      duration = data.optString("duration");
      icon = data.optString("icon");
      title = data.optString("title");
      subTitle = data.optString("sub_title");
      shareTitle = data.optString("sharetitle");
      shareDesc = data.optString("sharedesc");
      shareUrl = data.optString("shareurl");
      deepLink = data.optString("deep_link");
      deepLinkDownload = data.optString("deep_link_download");
      dialNumber = data.optString("dial_number");
      startUrls = data.optJSONArray("start_url");
      middleUrls = data.optJSONArray("middle_url");
      overUrls = data.optJSONArray("over_url");
      clickUrls = data.optJSONArray("click_url");
      firstQuartileUrls = data.optJSONArray("firstquartile_url");
      thirdQuartileUrls = data.optJSONArray("thirdquartile_url");
      muteUrls = data.optJSONArray("mute_url");
      unmuteUrls = data.optJSONArray("unmute_url");
      pauseUrls = data.optJSONArray("pause_url");
      rewindUrls = data.optJSONArray("rewind_url");
      resumeUrls = data.optJSONArray("resume_url");
      fullScreenUrls = data.optJSONArray("fullscreen_url");
      exitFullScreenUrls = data.optJSONArray("exitfullscreen_url");
      skipUrls = data.optJSONArray("skip_url");

      adMark = data.optString("admark");
      adMarkFlag = data.optString("admarkflag");
      adOwnerFlag = data.optString("adownerflag");
      adOwner = data.optString("adowner");
      materialStyle2 = data.optInt("material_style_2");

      // A missing share field falls back to its plain counterpart; for example, with no
      // "sharetitle", shareTitle takes the title value.
      if (TextUtils.isEmpty(shareTitle)) {
        shareTitle = title;
      }
      if (TextUtils.isEmpty(shareDesc)) {
        shareDesc = subTitle;
      }
      if (TextUtils.isEmpty(shareUrl)) {
        shareUrl = landingUrl;
      }

      // A fresh AdClickData is built on each parse and handed to the listener on shareable clicks.
      itemData = new AdClickData();
      itemData.setIcon(icon);
      itemData.setLandingUrl(landingUrl);
      itemData.setSubTitle(subTitle);
      itemData.setTitle(title);
      itemData.setShareTitle(shareTitle);
      itemData.setShareSubTitle(shareDesc);
      itemData.setShareUrl(shareUrl);
      itemData.setDeeplink(deepLink);
      parseTrackingUrls(data);
    }
  }

  /**
   * Branches are tried in order. A non-shareable redirect opens the browser; download needs
   * isDownload and a valid URL; dialnumber (compared case-sensitively) dials; deeplink opens the
   * app or falls back to the landing page. Shareable redirect, deeplink with a landing URL, and
   * dialnumber hand itemData to the listener instead. All other paths end with onAdClick(adType,
   * null).
   */
  private void openClickTarget(boolean isDownload) {
    if ("redirect".equalsIgnoreCase(adType)
        && !shareable
        && URLUtil.isValidUrl(landingUrl)
        && !landingUrl.equals("about:blank")) {
      BrowserLauncher.open(
          context, null, landingUrl, adParams, null, null, null, getTitle(), getSubTitle());
    } else if (isDownload
        && "download".equalsIgnoreCase(adType)
        && URLUtil.isValidUrl(landingUrl)
        && !landingUrl.equals("about:blank")) {
      // Parsed from the "download_alert" setting; a missing setting or any value other than "true"
      // gives false.
      boolean downloadAlert = false;
      if (adParams != null) {
        downloadAlert = Boolean.parseBoolean(adParams.get("download_alert"));
      }
      if (downloadListener != null) {
        InstallManager installManager = InstallManager.getInstance();
        installManager.setProgressCallback(downloadListener);
        AdInstallInfo adInstallInfo = new AdInstallInfo();
        adInstallInfo.url = landingUrl;
        adInstallInfo.localPath = landingUrl;
        adInstallInfo.downloadStartUrls = instDownStartUrls;
        adInstallInfo.downloadSuccessUrls = instDownSuccUrls;
        adInstallInfo.installSuccessUrls = instInstallSuccUrls;
        adInstallInfo.installStartUrls = instInstallStartUrls;
        adInstallInfo.status = "正在下载";
        // The cast requires context to be an Activity; anything else throws ClassCastException.
        installManager.downloadWithConfirm((Activity) context, adInstallInfo, downloadAlert);
        if (eventListener != null) {
          //增加下载按钮点击事件的回调
          eventListener.onAdClick(adType, null);
        }
        // Returns early because onAdClick was already sent just above.
        return;
      } else {
        throw new NullPointerException("请调用onEventListener方法，并赋非空值！");
      }
    } else if ("dialnumber".equals(adType) && !shareable) {
      BrowserLauncher.openWithDialNumber(context, null, landingUrl, adParams, null, null, null, getTitle(), getSubTitle(), dialNumber);
    } else if ("deeplink".equalsIgnoreCase(adType) && !shareable) {
      // Launched only when the deep link is valid and resolvable; otherwise a non-empty landing
      // URL is opened, else nothing happens except the final onAdClick.
      Intent dpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
      if (IntentUtils.isValidDeepLink(deepLink)
          && IntentUtils.canResolve(context, dpIntent)) {
        context.startActivity(dpIntent);
      } else if (!TextUtils.isEmpty(landingUrl)) {
        BrowserLauncher.open(
            context, null, landingUrl, adParams, null, null, null, getTitle(), getSubTitle());
      }
    } else if (shareable && ("redirect".equalsIgnoreCase(adType)
        || ("deeplink".equalsIgnoreCase(adType) && !TextUtils.isEmpty(landingUrl))
        || "dialnumber".equals(adType))) {
      // With no listener set nothing is sent, and the trailing check below also finds none.
      if (eventListener != null) {
        eventListener.onAdClick(adType, itemData);
        return;
      }
    }
    if (eventListener != null) {
      eventListener.onAdClick(adType, null);
    }
  }

  /**
   * Tracks every click URL with the coordinates added, without the GDT check that handleClickEvent
   * applies.
   */
  private void reportClickUrls(final boolean isDownload, int isDown) {
    // Skips reporting only for a download ad clicked with isDown 1 (the onClick path); isDown 2
    // always reports.
    if (!"download".equalsIgnoreCase(adType) || isDown != 1) {
      if (clickUrls != null) {
        try {
          int clickUrlsSize = clickUrls.length();
          for (int i = 0; i < clickUrlsSize; i++) {
            String clickurl = clickUrls.getString(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("down_x", downX);
            jsonObject.put("down_y", downY);
            jsonObject.put("up_x", upX);
            jsonObject.put("up_y", upY);
            String mClickUrl;
            if (clickurl.contains("?")) {
              // A URL that already has a query gets "&s=", any other gets "?s=", followed by the
              // JSON text, for example s={"down_x":10,"down_y":20,"up_x":12,"up_y":22}.
              mClickUrl = clickurl + "&s=" + jsonObject.toString();
            } else {
              mClickUrl = clickurl + "?s=" + jsonObject.toString();
            }
            ClickTracker.track(mClickUrl, null);
          }
        } catch (JSONException e) {
          AdLogger.log(1, e.getMessage(), trackingId);
        }
      }
    }
  }

  /**
   * Each array stays null when its key is missing.
   */
  private void parseTrackingUrls(JSONObject data) {
    if (!TextUtils.isEmpty(data.toString())) {
      imprUrls = data.optJSONArray("impr_url");
      clickUrls = data.optJSONArray("click_url");
      instDownStartUrls = data.optJSONArray("inst_downstart_url");
      instDownSuccUrls = data.optJSONArray("inst_downsucc_url");
      instInstallStartUrls = data.optJSONArray("inst_installstart_url");
      instInstallSuccUrls = data.optJSONArray("inst_installsucc_url");
    }
  }

  /**
   * 处理点击事件：上报带坐标的点击地址后打开广告目标
   */
  private void handleClickEvent(
      boolean isDwonload,
      int isDown) {
    // Records whether any click URL was routed to handleGdtClick, which decides below whether
    // openClickTarget still runs.
    boolean gdtHandled = false;
    // A plain click (isDown 1) on a download ad reports no click URLs and goes straight to
    // openClickTarget.
    if (!"download".equalsIgnoreCase(adType) || isDown != 1) {
      if (clickUrls != null) {
        try {
          int size = clickUrls.length();
          for (int i = 0; i < size; i++) {
            String clickUrl = clickUrls.getString(i);
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("down_x", downX);
            jsonObject.put("down_y", downY);
            jsonObject.put("up_x", upX);
            jsonObject.put("up_y", upY);
            if (clickUrl.contains("?")) {
              clickUrl = clickUrl + "&s=" + jsonObject.toString();
            } else {
              clickUrl = clickUrl + "?s=" + jsonObject.toString();
            }
            // Each GDT-style URL is converted and passed to handleGdtClick, so several such URLs
            // mean several handleGdtClick runs; the adtype comes straight from dataJson into a
            // local that hides the field.
            if (JsonArrayUtil.isGdtUrl(clickUrl)) {
              gdtHandled = true;
              String url = JsonArrayUtil.getGdtClickUrl(clickUrl);
              String adType = dataJson.optString("adtype");
              handleGdtClick(adType, url, isDwonload, isDown);
            } else {
              ClickTracker.track(clickUrl, null);
            }
          }
        } catch (JSONException e) {
          AdLogger.log(1, e.getMessage(), trackingId);
        }
      }
    }
    // For download ads, handleGdtClick owns the download action, so openClickTarget is skipped;
    // for other types it still runs after the GDT handling.
    if (gdtHandled && "download".equalsIgnoreCase(adType)) {
      return;
    }
    openClickTarget(isDwonload);
  }

  /**
   * Works like openClickTarget, except that its download branch needs no downloadListener and
   * passes no tracking arrays, deeplink falls back to the landing URL and then to
   * deepLinkDownload, and there is no dialnumber branch.
   */
  private void openAdTarget() {
    if ("redirect".equalsIgnoreCase(adType)
        && !shareable
        && URLUtil.isValidUrl(landingUrl)
        && !landingUrl.equals("about:blank")) {
      BrowserLauncher.open(
          context, null, landingUrl, adParams, null, null, null, title, subTitle);
    } else if ("download".equalsIgnoreCase(adType)
        && URLUtil.isValidUrl(landingUrl)
        && !landingUrl.equals("about:blank")) {
      boolean downloadAlert = false;
      if (adParams != null) {
        downloadAlert = Boolean.parseBoolean(adParams.get("download_alert"));
      }
      InstallManager installManager = InstallManager.getInstance();
      AdInstallInfo adInstallInfo = new AdInstallInfo();
      adInstallInfo.url = landingUrl;
      adInstallInfo.localPath = landingUrl;
      adInstallInfo.status = "正在下载";
      installManager.downloadWithConfirm((Activity) context, adInstallInfo, downloadAlert);
    } else if ("deeplink".equalsIgnoreCase(adType) && !shareable) {
      Intent dpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
      if (IntentUtils.isValidDeepLink(deepLink)
          && IntentUtils.canResolve(context, dpIntent)) {
        context.startActivity(dpIntent);
      } else if (!TextUtils.isEmpty(landingUrl)
          && URLUtil.isValidUrl(landingUrl)) {
        BrowserLauncher.open(
            context, null, landingUrl, adParams, null, null, null, title, subTitle);
      } else if (!TextUtils.isEmpty(deepLinkDownload)
          && URLUtil.isValidUrl(deepLinkDownload)) {
        // Takes the same "download_alert" setting as the download branch above.
        boolean isYunOSEnvironment = false;
        if (adParams != null) {
          isYunOSEnvironment = Boolean.parseBoolean(adParams.get("download_alert"));
        }
        InstallManager installManager = InstallManager.getInstance();
        AdInstallInfo adInstallInfo = new AdInstallInfo();
        adInstallInfo.url = deepLinkDownload;
        adInstallInfo.localPath = deepLinkDownload;
        adInstallInfo.status = "正在下载";
        installManager.downloadWithConfirm((Activity) context, adInstallInfo, isYunOSEnvironment);
      }
    } else if (shareable && ("redirect".equalsIgnoreCase(adType)
        || ("deeplink".equalsIgnoreCase(adType) && !TextUtils.isEmpty(landingUrl)))) {
      if (eventListener != null) {
        eventListener.onAdClick(adType, itemData);
        return;
      }
    }
    if (eventListener != null) {
      eventListener.onAdClick(adType, null);
    }
  }

  /**
   * True when any of the six impression, click or install arrays has values according to
   * JsonArrayUtil.hasValues.
   */
  private boolean hasTrackingUrls() {
    return JsonArrayUtil.hasValues(imprUrls)
        || JsonArrayUtil.hasValues(clickUrls)
        || JsonArrayUtil.hasValues(instDownStartUrls)
        || JsonArrayUtil.hasValues(instDownSuccUrls)
        || JsonArrayUtil.hasValues(instInstallSuccUrls)
        || JsonArrayUtil.hasValues(instInstallStartUrls);
  }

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

  /**
   * Only the JSON text and the share flag are written; context, settings, listeners, exposure
   * state and coordinates are not, so the receiver needs setContext. dataJson must be non-null
   * here.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(dataJson.toString());
    dest.writeInt(shareable ? 1 : 0);
  }

  /**
   * Reads the JSON directly and returns null when the key is absent, whereas the adType field
   * holds "" in that case.
   */
  @Override
  public String getAdType() {
    if (dataJson.has("adtype")) {
      return dataJson.optString("adtype");
    }
    return null;
  }

  @Override
  public String getAdMarkFlag() {
    return adMarkFlag;
  }

  @Override
  public String getAdMark() {
    return adMark;
  }

  @Override
  public String getAdOwnerFlag() {
    return adOwnerFlag;
  }

  @Override
  public String getAdOwner() {
    return adOwner;
  }

  @Override
  public String getIcon() {
    return icon;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getSubTitle() {
    return subTitle;
  }

  /**
   * Prefers the cached local file path for the image URL and falls back to the remote URL when
   * none is cached.
   */
  @Override
  public String getImage() {
    String cache = FileCacheUtil.getFilePath(context, imageUrl);
    if (!TextUtils.isEmpty(cache)) {
      return cache;
    }
    return imageUrl;
  }

  @Override
  public String getVideoUrl() {
    // Same cache lookup as getImage, applied to the video URL.
    String cache = FileCacheUtil.getFilePath(context, videoUrl);
    if (!TextUtils.isEmpty(cache)) {
      return cache;
    }
    return videoUrl;
  }

  @Override
  public String getDuration() {
    return duration;
  }

  @Override
  public int getMaterialStyle2() {
    return materialStyle2;
  }

  @Override
  public boolean isDownLoading() {
    return this.downloading;
  }

  /**
   * Does nothing when dialNumber is empty; otherwise it opens a tel: URI if some activity can
   * handle it, and it tracks the click URLs only after exposure and only when the JSON has
   * "click_url".
   */
  @Override
  public void onCalled() {
    if (!TextUtils.isEmpty(dialNumber)) {
      Intent dpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + dialNumber));
      if (IntentUtils.canResolve(context, dpIntent)) {
        context.startActivity(dpIntent);
      }
      if (exposed && dataJson.has("click_url")) {
        ClickTracker.track(null, clickUrls, trackingId);
      }
    }
  }

  @Override
  public void onClick(View mTouchView) {
    // Uses isDownload false and isDown 1, so download ads report no click URLs and openClickTarget
    // will not start a download.
    bindTouchListener(mTouchView, false, 1);
  }

  /**
   * Entry point for coordinates captured by the host instead of a bound touch listener; it is
   * ignored when the view is null or the ad has not been exposed.
   */
  @Override
  public void onClicked(int x1, int y1, int x2, int y2, View mTouchView) {
    if (mTouchView != null && exposed) {
      downX = x1;
      downY = y1;
      upX = x2;
      upY = y2;
      handleClickEvent(false, 1);
    }
  }

  @Override
  public void onDownload(View mTouchView) {
    // Marks downloading at once, before any touch happens.
    bindTouchListener(mTouchView, true, 2);
    downloading = true;
  }

  @Override
  public void onDownloaded(int x1, int y1, int x2, int y2, View mTouchView) {
    if (mTouchView != null && exposed) {
      downX = x1;
      downY = y1;
      upX = x2;
      upY = y2;
      // isDown 2 makes click URLs be reported even for download ads.
      handleClickEvent(true, 2);
      downloading = true;
    }
  }

  @Override
  public void onEventListener(MIGUAdItemNativeEventListener event) {
    eventListener = event;
    // Forwards download percentages to the listener and clears downloading at 100, but only while
    // a listener is set at that moment.
    downloadListener = new ProgressCallback() {
      @Override
      public void onProgress(int progress) {
        if (eventListener != null) {
          eventListener.onAdDownloadPrecent(progress);
          if (downloading && progress == 100) {
            downloading = false;
          }
        }
      }
    };
  }

  /**
   * Reports at most one successful exposure. Visibility checks are skipped when the current host
   * equals NO_CHECK_HOST; success also needs "impr_url" in the JSON, and without it exposed stays
   * false with no callback.
   */
  @Override
  public void onExposured(View exposureView) {
    //如果广告已经曝光，无需在想进行上报
    if (exposed) {
      return;
    }
    if (!AdConstants.currentHost.equals(AdConstants.NO_CHECK_HOST)) {
      // 曝光需满足：视图非空、应用在前台、视图可见且位于屏幕内
      if (exposureView == null
          || ActivityProvider.isInBackground(context)
          || exposureView.getVisibility() != View.VISIBLE
          || !ActivityProvider.isOnScreen(context, exposureView)) {
        Log.i(logTag, "曝光失败");
        Logger.debug(logTag, "isAppBackground:" + ActivityProvider.isInBackground(context));
        Logger.debug(logTag,
            "VISIBLE:" + (exposureView != null && exposureView.getVisibility() == View.VISIBLE));
        Logger.debug(logTag,
            "isInScreen:" + (exposureView != null && ActivityProvider.isOnScreen(context, exposureView)));
        // Leaving exposed false lets a later call try the exposure again.
        exposed = false;
        if (eventListener != null) {
          eventListener.onAdExposure(new MIGUAdError(71013));
        }
        return;
      }
    }

    if (dataJson.has("impr_url")) {
      exposed = true;
      Log.i(logTag, "曝光成功");
      // Impression URLs pass through convertGdtUrls before they are tracked, and the listener then
      // receives error code 71012.
      ClickTracker.track(null, JsonArrayUtil.convertGdtUrls(dataJson.optJSONArray("impr_url")), trackingId);
      if (eventListener != null) {
        eventListener.onAdExposure(new MIGUAdError(71012));
      }
    }
  }

  @Override
  public void setContext(Context mContext) {
    this.context = mContext;
  }

  /**
   * Creates NATIVE settings lazily using the current context, so a Parcel-built instance should
   * get setContext first.
   */
  @Override
  public void setParameter(String key, String value) {
    if (adParams == null) {
      adParams = new AdSettings(context, AdBusiness.AdType.NATIVE, null);
    }
    adParams.put(key, value);
  }
}
