/*
 * Wraps one boot-screen ad item described by a JSON object and drives its impression, click
 * tracking and landing action. Both constructors run parseData, which copies the JSON fields and
 * builds the click-return data. onExposured fires the impression URLs and sets isExposures; clicks
 * are processed only after it is true. onClick attaches a touch listener that records raw
 * coordinates, and click appends them to each click URL. handleLandingUrl then opens a browser or
 * deeplink, or hands the parsed data to the listener. The Parcel constructor restores the JSON,
 * class name, bundle and back-URL flag but not the context or settings, so those must be set
 * through setContext and setParameter.
 */
package com.zendarel.bussiness.bootscreenad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;

import com.zendarel.MIGUAdDataEvent;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUBootScreenAdDataItemRef;
import com.zendarel.ad.AdClickData;
import com.zendarel.ad.AdConstants;
import com.zendarel.ad.AdSettings;
import com.zendarel.bussiness.AdBusiness;
import com.zendarel.utils.ActivityProvider;
import com.zendarel.utils.AdLogger;
import com.zendarel.utils.ClickTracker;
import com.zendarel.utils.IntentUtils;
import com.zendarel.utils.Logger;
import com.zendarel.utils.browser.BrowserLauncher;
import com.zendarel.utils.install.ProgressCallback;
import com.zendarel.utils.cache.FileCacheUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BootScreenNativeData extends MIGUBootScreenAdDataItemRef
		implements Parcelable, MIGUAdDataEvent, BootScreenAdDataRef {
	private String TAG = "BootScreenData";
	/**
	 * Set only by a successful exposure and never cleared back once true; it gates both click
	 * paths and stops repeat impressions.
	 */
	private boolean isExposures = false;
	private JSONObject mJsonObject;
	/**
	 * -999 marks a coordinate not yet recorded; it is sent as-is in the click payload if no touch
	 * was captured.
	 */
	private int down_x = -999;
	private int down_y = -999;
	private int up_x = -999;
	private int up_y = -999;
	private AdClickData mClickReturnData = null;

	private Context mContext;
	private MIGUAdItemNativeEventListener mEventListener;
	private ProgressCallback mInstallPrecent;
	private String adtype = null;
	private String icon = null;
	private String title = null;
	private String sub_title = null;
	private String deeplink = null;
	private String shareTitle = null;
	private String share_sub_title = null;
	private String share_url = null;
	private String deeplink_download = null;
	private String landing_url = null;
	private String duration = null;
	private View adView = null;
	protected AdSettings mParams;
	protected String mClassName = null;
	protected Bundle mActivityBundle = null;

	private boolean isBackUrl = false;
	private boolean isDownLoading = false;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String getAdMark() {
		String adMark = null;
		// With admarkflag "2" the path value is preferred when present; otherwise, or when
		// admarkpath is missing, the plain admark value is used, and null if neither key exists.
		if (getAdMarkFlag().equals("2") && mJsonObject.has("admarkpath")) {
			adMark = mJsonObject.optString("admarkpath");
		} else if (mJsonObject.has("admark")) {
			adMark = mJsonObject.optString("admark");
		}
		return adMark;
	}

	@Override
	public String getAdMarkFlag() {
		// Defaults to "0" when the key is missing, so getAdMark never compares against null.
		String adMarkFlag = "0";
		if (mJsonObject.has("admarkflag")) {
			adMarkFlag = mJsonObject.optString("admarkflag");
		}
		return adMarkFlag;
	}

	@Override
	public String getAdOwner() {
		String adOwner = null;
		if (getAdOwnerFlag().equals("2") && mJsonObject.has("adownerpath")) {
			adOwner = mJsonObject.optString("adownerpath");
		} else if (mJsonObject.has("adowner")) {
			adOwner = mJsonObject.optString("adowner");
		}
		return adOwner;
	}

	@Override
	public String getAdOwnerFlag() {
		String adOwnerFlag = "0";
		if (mJsonObject.has("adownerflag")) {
			adOwnerFlag = mJsonObject.optString("adownerflag");
		}
		return adOwnerFlag;
	}

	@Override
	public String getAdType() {
		String str = null;
		if (mJsonObject.has("adtype")) {
			str = mJsonObject.optString("adtype");
		}
		return str;
	}

	@Override
	public String getDuration() {
		return duration;
	}

	@Override
	public String getIcon() {
		String str = null;
		if (mJsonObject.has("icon")) {
			str = mJsonObject.optString("icon");
		}
		return str;
	}

	@Override
	public String getImage() {
		String url = null;
		if (mJsonObject.has("image")) {
			String image = mJsonObject.optString("image");
			// Prefers a locally cached file path for the image URL and falls back to the raw JSON
			// value when no cached path is returned.
			String path = FileCacheUtil.getFilePath(mContext, image);
			if (!TextUtils.isEmpty(path))
				url = path;
			else
				url = image;
		}
		return url;
	}

	@Override
	public String getImgeTextTemplate() {
		String str = null;
		if (mJsonObject.has("imge_text_template")) {
			str = mJsonObject.optString("imge_text_template");
		}
		return str;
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
		String str = null;
		if (mJsonObject.has("sub_title")) {
			str = mJsonObject.optString("sub_title");
		}
		return str;
	}

	@Override
	public String getTitle() {
		String str = null;
		if (mJsonObject.has("title")) {
			str = mJsonObject.optString("title");
		}
		return str;
	}

	@Override
	public void onClick(View view) {
		viewOnTouchListener(view, false);
	}

	@Override
	public void onEventListener(MIGUAdItemNativeEventListener listener) {
		this.mEventListener = listener;
		// The progress callback is created here, and the download branch of handleLandingUrl
		// throws if this method was never called.
		this.mInstallPrecent = new ProgressCallback() {
			@Override
			public void onProgress(int progress) {
				if (mEventListener != null) {
					mEventListener.onAdDownloadPrecent(progress);
				}
			}
		};
	}

	@Override
	public void onClicked(int down_x, int down_y, int up_x, int up_y, View v) {
		// External clicks are ignored until the ad has been exposed and a view is given.
		if (v != null && isExposures) {
			this.down_x = down_x;
			this.down_y = down_y;
			this.up_x = up_x;
			this.up_y = up_y;
			click(false);
		}
	}

	@Override
	public void onExposured(View v) {

		if (isExposures)
			return;
		// Visibility checks are skipped for this host
		if (AdConstants.currentHost.equals(AdConstants.NO_CHECK_HOST)) {
		} else {
			if (v == null || ActivityProvider.isInBackground(mContext)
					|| !(v.getVisibility() == View.VISIBLE)
					|| !ActivityProvider.isOnScreen(mContext, v)) {
				Log.i(TAG, "曝光失败");
				Logger.log(TAG, "isAppBackground:"
						+ ActivityProvider.isInBackground(mContext));
				Logger.log(TAG, "VISIBLE:"
						+ ((v != null && v.getVisibility() == View.VISIBLE) ? true : false));
				Logger.log(TAG,
						"isInScreen:"
								+ (v != null && ActivityProvider.isOnScreen(mContext, v)));
				isExposures = false;
				if (mEventListener != null)
					mEventListener.onAdExposure(new MIGUAdError(71013));
				return;
			}
		}
		// Without an impr_url key nothing is tracked, isExposures stays false and the listener is
		// not told, so later clicks stay disabled.
		if (mJsonObject.has("impr_url")) {
			isExposures = true;
			Log.i(TAG, "曝光成功");
			ClickTracker.track(
					null,
					mJsonObject.optJSONArray("impr_url"),
					mParams.getAdUnitId());
			if (mEventListener != null)
				mEventListener.onAdExposure(new MIGUAdError(71012));
		}
	}

	@Override
	public void setContext(Context context) {
		this.mContext = context;
	}

	@Override
	public void setParameter(String key, String value) {
		if (mParams == null) {
			// The settings are created with whatever mContext holds at this moment, so calling
			// setContext first gives them a context.
			mParams = new AdSettings(mContext,
					AdBusiness.AdType.NATIVE, null);
		}
		mParams.put(key, value);
	}

	private void viewOnTouchListener(View v, final boolean allowDownload) {
		if (v != null) {
			this.adView = v;
			// The listener returns true, so it consumes every touch event on the view. Coordinates
			// are raw screen values taken on DOWN and UP, and a click fires only on UP after
			// exposure.
			this.adView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						down_x = (int) event.getRawX();
						down_y = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP:
						up_x = (int) event.getRawX();
						up_y = (int) event.getRawY();
						if (isExposures)
							click(allowDownload);
						break;
					default:
						break;
					}
					return true;
				}
			});
		}
	}

	private void click(boolean allowDownload) {
		JSONArray jsonArray = mJsonObject.optJSONArray("click_url");
		if (jsonArray != null) {
			int length = jsonArray.length();
			try {
				for (int i = 0; i < length; i++) {
					String url = jsonArray.getString(i);
					JSONObject localObject = new JSONObject();
					localObject.put("down_x", this.down_x);
					localObject.put("down_y", this.down_y);
					localObject.put("up_x", this.up_x);
					localObject.put("up_y", this.up_y);
					if (url.contains("?")) {
						url += "&s=" + localObject.toString();
					} else {
						url += "?s=" + localObject.toString();
					}
					ClickTracker.track(url, null);
				}
			} catch (JSONException e) {
				AdLogger.log(1,e.getMessage(),mParams.getAdUnitId());
			}
		}
		handleLandingUrl(allowDownload);
	}

	private void handleLandingUrl(final boolean allowDownload) {

		// Redirect ads open the landing URL in the browser only when not in back-URL mode. After
		// any of the first three branches, control falls through to notify the listener with null
		// data.
		if ("redirect".equalsIgnoreCase(this.adtype) && !this.isBackUrl) {
			BrowserLauncher.open(mContext, null, this.landing_url, mParams,
					null, mClassName, mActivityBundle, getTitle(),
					getSubTitle());
		}else if (allowDownload && "download".equalsIgnoreCase(this.adtype)) {
			// onClick and onClicked both pass false, so this branch is not reached through them.
			Boolean.parseBoolean(mParams
					.get("download_alert"));
			if(mInstallPrecent == null){
				throw new NullPointerException("请调用onEventListener方法，并赋非空值！");
			}
		}else if ("deeplink".equalsIgnoreCase(this.adtype) && !this.isBackUrl) {
			// The deeplink is launched only if it is valid and some activity resolves it.
			// Otherwise a valid landing URL is opened instead, and if neither holds only the
			// listener is notified.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(this.deeplink));
			if (IntentUtils.isValidDeepLink(this.deeplink)
					&& IntentUtils.canResolve(mContext, intent)) {
				mContext.startActivity(intent);
			} else if (!TextUtils.isEmpty(this.landing_url)
					&& URLUtil.isValidUrl(this.landing_url)) {
				BrowserLauncher.open(mContext, null, this.landing_url,
						mParams, null, mClassName, mActivityBundle,
						getTitle(), getSubTitle());
			}
		}else if (this.isBackUrl
				&& (("redirect".equalsIgnoreCase(this.adtype)) || ("deeplink"
						.equalsIgnoreCase(this.adtype)) && !TextUtils.isEmpty(landing_url))) {
			if(mEventListener != null){
				mEventListener.onAdClick(this.adtype, mClickReturnData);
				return;
			}
		}
		if (mEventListener != null) {
			mEventListener.onAdClick(this.adtype, null);
		}
	}

	private void parseData(JSONObject obj) {
		// optString yields "" for missing keys, so these fields are empty strings rather than
		// null. Empty share fields then fall back to the title, subtitle and landing URL; for
		// example, with no "sharetitle", shareTitle becomes the title.
		this.landing_url = obj.optString("landing_url");
		this.adtype = obj.optString("adtype");
		this.icon = obj.optString("icon");
		this.title = obj.optString("title");
		this.sub_title = obj.optString("sub_title");
		this.shareTitle = obj.optString("sharetitle");
		this.share_sub_title = obj.optString("sharedesc");
		this.share_url = obj.optString("shareurl");
		this.deeplink = obj.optString("deep_link");
		this.deeplink_download = obj.optString("deep_link_download");
		this.duration = obj.optString("duration");
		if (TextUtils.isEmpty(shareTitle))
			shareTitle = title;
		if (TextUtils.isEmpty(share_sub_title))
			share_sub_title = sub_title;
		if (TextUtils.isEmpty(share_url))
			share_url = landing_url;
		this.mClickReturnData = new AdClickData();
		this.mClickReturnData.setIcon(this.icon);
		this.mClickReturnData.setLandingUrl(this.landing_url);
		this.mClickReturnData.setSubTitle(this.sub_title);
		this.mClickReturnData.setTitle(this.title);
		this.mClickReturnData.setShareTitle(this.shareTitle);
		this.mClickReturnData.setShareSubTitle(this.share_sub_title);
		this.mClickReturnData.setShareUrl(this.share_url);
		this.mClickReturnData.setDeeplink(deeplink);

	}

	public BootScreenNativeData(Parcel in) {
		// Reads the JSON string, class name, bundle and a 1/0 back-URL flag in that order, the
		// same order writeToParcel writes these four. A JSON parse failure is only logged, leaving
		// mJsonObject null.
		String jsonObj = in.readString();
		mClassName = in.readString();
		mActivityBundle = in.readBundle();
		if (in.readInt() == 1) {
			isBackUrl = true;
		} else {
			isBackUrl = false;
		}
		try {
			mJsonObject = new JSONObject(jsonObj);
			parseData(mJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			AdLogger.log(1, e.getMessage(), null);
		}
	}

	public BootScreenNativeData(JSONObject obj, Context c, AdSettings params,
			String clsName, Bundle bundle) {
		mJsonObject = obj;
		mContext = c;
		mParams = params;
		parseData(mJsonObject);
		mClassName = clsName;
		mActivityBundle = bundle;
		// params must be non-null here; a missing "shareable" value gives Boolean.valueOf(null),
		// which is false.
		isBackUrl = Boolean.valueOf(params.get("shareable"));
	}

	public static final Parcelable.Creator<BootScreenNativeData> CREATOR = new Parcelable.Creator<BootScreenNativeData>() {
		@Override
		public BootScreenNativeData createFromParcel(Parcel in) {
			return new BootScreenNativeData(in);
		}

		@Override
		public BootScreenNativeData[] newArray(int size) {
			return new BootScreenNativeData[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mJsonObject.toString());
		dest.writeString(mClassName);
		dest.writeBundle(mActivityBundle);
		dest.writeInt(isBackUrl ? 1 : 0);
	}
}
