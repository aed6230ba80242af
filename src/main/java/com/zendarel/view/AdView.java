/*
 * Runs one ad slot in a WebView added hidden to a host container. requestAd posts a request
 * message to AdHandler, the response is checked and moved to the main thread, and applyResponse
 * keeps the first material, lays out the view and loads its HTML or a picture page. show makes it
 * visible, reports the impression once per material and lets taps count as clicks; performAdClick
 * reports coordinates and then opens the material's target. closeAd sets the exit status, which
 * every later message and result checks and drops.
 */
package com.zendarel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdKeys;
import com.zendarel.MIGUAdListener;
import com.zendarel.MIGUAdSize;
import com.zendarel.ad.AdResponse;
import com.zendarel.ad.AdServerRequest;
import com.zendarel.ad.AdSettings;
import com.zendarel.bussiness.AdBusiness;
import com.zendarel.bussiness.AdCloseListener;
import com.zendarel.utils.AdLogger;
import com.zendarel.utils.ClickTracker;
import com.zendarel.utils.IntentUtils;
import com.zendarel.utils.Logger;
import com.zendarel.utils.browser.BrowserLauncher;
import com.zendarel.utils.install.AdInstallInfo;
import com.zendarel.utils.install.InstallManager;
import com.zendarel.utils.json.JsonArrayUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 横幅、全屏、插屏广告的视图：向广告服务器请求一条物料，在 WebView 中显示（HTML 素材或图片），
 * 显示时上报曝光，点击时上报点击并按广告类型打开落地页、deeplink、拨号或下载。
 * <p>
 * adHandler 的消息：1 请求（横幅刷新也用它），4 关闭。
 */
public abstract class AdView extends WebView {

	public static final int MSG_REQUEST = 1;
	public static final int MSG_CLOSE = 4;

	protected Context context;
	protected Activity hostActivity;
	protected RelativeLayout container;
	protected AdCloseListener closeHelper;
	protected AdHandler adHandler;
	protected AdSettings adRequest;
	/** 最近一次成功的返回 */
	protected AdResponse adSettings;
	protected AdBusiness.AdType adType;
	protected TextView progressText;
	/**
	 * Generated once per instance; show looks in the parent for a view with this id before calling
	 * onDownloadStart.
	 */
	protected int downloadButtonId = View.generateViewId();
	/**
	 * -999 means no touch has been recorded; these four values go into the click report as they
	 * stand.
	 */
	protected int downX = -999;
	protected int downY = -999;
	protected int upX = -999;
	protected int upY = -999;
	/** 当前物料已曝光 */
	protected boolean exposed = false;

	private MIGUAdListener adListener;
	private JSONObject material;
	/**
	 * Milliseconds, passed to the server request; 5000 unless setTimeOut changes it.
	 */
	private int timeout = 5000;
	/**
	 * Once set, it is never cleared, so every later material is also shown as soon as it loads.
	 */
	private boolean showRequested = false;
	/**
	 * Results are posted here so that view changes and listener calls run on the main thread,
	 * whatever thread the request callback uses.
	 */
	private final Handler resultHandler = new Handler(Looper.getMainLooper());

	/**
	 * Leaves the handler, request settings and container null, so only code that avoids them can
	 * run on an instance built this way.
	 */
	protected AdView(Context context) {
		super(context);
		this.context = context;
	}

	protected AdView(Context context, RelativeLayout parentView, String adId, AdBusiness.AdType type,
			AdCloseListener closeListener) {
		super(context);
		this.context = context;
		// The context must be an Activity, otherwise this cast throws.
		this.hostActivity = (Activity) context;
		this.container = parentView;
		this.closeHelper = closeListener;
		this.adType = type;
		this.adRequest = new AdSettings(context, type, adId);
		this.adHandler = new AdHandler(this);
		// Needed for HTML creatives that rely on script.
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from navigating, and a link only counts as a
				// click after the ad was shown.
				if (exposed) {
					performAdClick();
				}
				return true;
			}
		});
		setOnTouchListener(new View.OnTouchListener() {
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
					if (exposed) {
						performAdClick();
					}
					break;
				default:
					break;
				}
				// Returning true consumes every touch, so the WebView's own touch handling does
				// not run.
				return true;
			}
		});
		// Kept hidden until show, so nothing unloaded or unreported is visible.
		setVisibility(View.INVISIBLE);
		parentView.addView(this, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 广告尺寸是否适用于本类广告
	 */
	public abstract boolean isSizeSupported(MIGUAdSize adSize);

	/**
	 * 物料到达后布置视图大小与位置
	 */
	public abstract void loadAdView();

	protected void onPreRequest() {
	}

	protected void onPreLoad() {
	}

	protected void onInit() {
	}

	protected void onRequestEnd() {
	}

	protected void onDownloadStart() {
	}

	public void onAdLoaded() {
	}

	public void onAdShown() {
	}

	public void setAdSize(MIGUAdSize adSize) {
		// A null or unsupported size is only logged, and the request keeps its previous size.
		if (adSize != null && isSizeSupported(adSize)) {
			adRequest.setAdSize(adSize);
		} else {
			Logger.warn("Ad_Android_SDK", "Unsupported ad size " + adSize + " for " + adType);
		}
	}

	public void setAdParam(String key, String value) {
		adRequest.put(key, value);
	}

	public void addExtraParam(String key, String... values) {
		adRequest.addExtraParam(key, values);
	}

	public void setTimeOut(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * 当前物料的广告类型（redirect、download、deeplink、dialnumber），未加载时为 null
	 */
	public String getAdType() {
		// optString gives "" for a missing key, so loaded material without an adtype returns "",
		// not null.
		return material != null ? material.optString("adtype") : null;
	}

	public synchronized void requestAd(MIGUAdListener listener) {
		this.adListener = listener;
		onPreRequest();
		// The request runs when the handler processes this message, and is dropped if the ad has
		// been closed by then.
		adHandler.sendMessage(adHandler.obtainMessage(MSG_REQUEST));
	}

	/**
	 * 显示广告：已加载则立即显示，否则加载完成后显示
	 */
	public void onTimeout() {
		showRequested = true;
		if (material != null) {
			// Without material, the flag alone makes applyResponse show the ad once it arrives.
			show();
		}
	}

	/**
	 * 取消自动关闭和自动刷新
	 */
	public void cancelTimeout() {
		adHandler.removeMessages(MSG_CLOSE);
		// Only pending messages are removed; a request already in flight still completes.
		adHandler.removeMessages(MSG_REQUEST);
	}

	/**
	 * 开始下载当前物料的应用（下载类广告）
	 */
	public void resumeAd() {
		if (material == null) {
			return;
		}
		AdInstallInfo info = new AdInstallInfo();
		info.url = material.optString("landing_url");
		info.localPath = info.url;
		info.downloadStartUrls = material.optJSONArray("inst_downstart_url");
		info.downloadSuccessUrls = material.optJSONArray("inst_downsucc_url");
		info.installSuccessUrls = material.optJSONArray("inst_installsucc_url");
		info.installStartUrls = material.optJSONArray("inst_installstart_url");
		info.status = "正在下载";
		InstallManager.getInstance().downloadWithConfirm(hostActivity, info,
				Boolean.parseBoolean(adRequest.get(MIGUAdKeys.DOWNLOAD_ALERT)));
	}

	public void closeAd() {
		// The exit status is set first so that the handler and any result already posted ignore
		// their work.
		adHandler.setStatus(AdBusiness.Status.exit);
		adHandler.removeCallbacksAndMessages(null);
		resultHandler.removeCallbacksAndMessages(null);
		if (adListener != null) {
			adListener.onAdClosed();
		}
	}

	protected boolean hasRecycleInterval() {
		return adSettings != null && adSettings.refreshInterval > 0;
	}

	protected long getRecycleInterval() {
		// The interval is in seconds; 30 gives 30000 ms. Neither method schedules anything itself.
		return adSettings != null ? adSettings.refreshInterval * 1000L : 0L;
	}

	protected void setLayoutParam2(int width, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			// Before the view is attached its params may be null, so new RelativeLayout params are
			// made.
			params = new RelativeLayout.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;
		setLayoutParams(params);
	}

	/**
	 * 消息 1 发起请求，4 关闭广告
	 */
	protected void handleAdMessage(Message message) throws Exception {
		switch (message.what) {
		case MSG_REQUEST:
			sendRequest();
			break;
		case MSG_CLOSE:
			// closeHelper is set only by the full constructor, which also creates the handler that
			// delivers this message.
			closeHelper.tryClose();
			break;
		default:
			break;
		}
	}

	private void sendRequest() {
		adHandler.setStatus(AdBusiness.Status.requesting);
		onPreLoad();
		AdServerRequest.send(context, adRequest, 1, new String[] { MIGUAdKeys.ADSIZE, MIGUAdKeys.CONTEXT,
				MIGUAdKeys.STBID, MIGUAdKeys.USERGROUP, MIGUAdKeys.GEO, MIGUAdKeys.EXT }, timeout,
				new AdServerRequest.Callback() {
					@Override
					public void onResponse(String body) {
						final AdResponse response = new AdResponse(context);
						try {
							// A response that fails to parse is reported as a failure.
							response.parseResponse(body, adRequest.getAdUnitId());
						} catch (MIGUAdError e) {
							deliverFailure(e);
							return;
						}
						// Only 70200 with at least one material counts as success. 70200 with no
						// materials fails with 70204; any other code, say 70404, fails with that
						// same code.
						if (response.resultCode != 70200 || response.batchMaterials == null
								|| response.batchMaterials.length() == 0) {
							deliverFailure(new MIGUAdError(response.resultCode == 70200 ? 70204 : response.resultCode));
							return;
						}
						resultHandler.post(new Runnable() {
							@Override
							public void run() {
								applyResponse(response);
							}
						});
					}

					@Override
					public void onFailure(MIGUAdError error) {
						deliverFailure(error);
					}
				});
	}

	private void deliverFailure(final MIGUAdError error) {
		resultHandler.post(new Runnable() {
			@Override
			public void run() {
				// After closeAd the failure is dropped without telling the listener.
				if (adHandler.getStatus() == AdBusiness.Status.exit) {
					return;
				}
				adHandler.setStatus(AdBusiness.Status.end);
				if (adListener != null) {
					adListener.onAdFailed(error);
				}
				onRequestEnd();
			}
		});
	}

	private void applyResponse(AdResponse response) {
		if (adHandler.getStatus() == AdBusiness.Status.exit) {
			return;
		}
		adSettings = response;
		// Only the first material is used; any others in the batch are ignored.
		material = response.batchMaterials.optJSONObject(0);
		// Cleared so that the new material gets its own impression report.
		exposed = false;
		loadAdView();
		String code = material.optString("code");
		if (TextUtils.isEmpty(code)) {
			// Without HTML, the image URL is wrapped in a minimal page that fills the view; the
			// URL is inserted exactly as received.
			code = "<html><body style=\"margin:0\"><img src=\"" + material.optString("image")
					+ "\" style=\"width:100%;height:100%\"/></body></html>";
		}
		loadDataWithBaseURL(null, code, "text/html", "utf-8", null);
		adHandler.setStatus(AdBusiness.Status.end);
		if (adListener != null) {
			adListener.onAdLoaded();
		}
		onAdLoaded();
		// Shows now if onTimeout was called earlier.
		if (showRequested) {
			show();
		}
		onRequestEnd();
	}

	private void show() {
		setVisibility(View.VISIBLE);
		container.setVisibility(View.VISIBLE);
		onAdShown();
		// A download ad with no download button in the parent starts the subclass's download
		// handling.
		if (MIGUAdKeys.AD_ADTYPE_DOWNLOAD.equalsIgnoreCase(getAdType()) && findDownloadButton() == null) {
			onDownloadStart();
		}
		// The impression is reported only once per material, however often show runs.
		if (!exposed) {
			exposed = true;
			ClickTracker.track(null, JsonArrayUtil.convertGdtUrls(material.optJSONArray("impr_url")), adRequest.getAdUnitId());
			if (adListener != null) {
				adListener.onAdExposure();
			}
		}
	}

	private View findDownloadButton() {
		ViewGroup parent = (ViewGroup) getParent();
		return parent != null ? parent.findViewById(downloadButtonId) : null;
	}

	/**
	 * 点击：上报带坐标的点击监测，再按广告类型处理
	 */
	protected void performAdClick() {
		if (material == null) {
			return;
		}
		JSONArray clickUrls = material.optJSONArray("click_url");
		if (clickUrls != null) {
			JSONObject s = new JSONObject();
			try {
				s.put("down_x", downX);
				s.put("down_y", downY);
				s.put("up_x", upX);
				s.put("up_y", upY);
			} catch (JSONException e) {
				// keys are constant
			}
			for (int i = 0; i < clickUrls.length(); i++) {
				String url = clickUrls.optString(i);
				// The touch coordinates are appended as JSON text in an s parameter, after ? or &
				// depending on whether the URL already has a query.
				ClickTracker.track(url + (url.contains("?") ? "&" : "?") + "s=" + s.toString(), (String) null);
			}
		}
		if (adListener != null) {
			adListener.onAdClicked();
		}
		String type = getAdType();
		String landing = material.optString("landing_url");
		String title = material.optString("title");
		String subTitle = material.optString("sub_title");
		// download starts the app download, dial number opens the landing page with the dial
		// number, and deeplink opens the app link when it is valid and resolvable and otherwise
		// falls back to the landing page; every other type opens the landing page.
		if (MIGUAdKeys.AD_ADTYPE_DOWNLOAD.equalsIgnoreCase(type)) {
			resumeAd();
		} else if (MIGUAdKeys.AD_ADTYPE_DIALNUMBER.equalsIgnoreCase(type)) {
			BrowserLauncher.openWithDialNumber(hostActivity, adRequest.getAdUnitId(), landing, adRequest, null,
					null, null, title, subTitle, material.optString("dial_number"));
		} else if (MIGUAdKeys.AD_ADTYPE_DEEPLINK.equalsIgnoreCase(type)) {
			String deeplink = material.optString("deep_link");
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
			if (IntentUtils.isValidDeepLink(deeplink) && IntentUtils.canResolve(hostActivity, intent)) {
				hostActivity.startActivity(intent);
			} else {
				BrowserLauncher.open(hostActivity, adRequest.getAdUnitId(), landing, adRequest, null, null, null,
						title, subTitle);
			}
		} else {
			BrowserLauncher.open(hostActivity, adRequest.getAdUnitId(), landing, adRequest, null, null, null,
					title, subTitle);
		}
	}

	/**
	 * 请求状态与延时消息；关闭（exit）后不再处理消息
	 */
	public static class AdHandler extends Handler {
		/**
		 * A weak reference, so pending messages don't keep the view alive; once it is collected,
		 * messages are ignored.
		 */
		private final WeakReference<AdView> view;
		/**
		 * volatile so a status written on one thread is seen by reads on another.
		 */
		private volatile AdBusiness.Status status = AdBusiness.Status.idle;

		AdHandler(AdView view) {
			super(Looper.getMainLooper());
			this.view = new WeakReference<AdView>(view);
		}

		public void sendDelayed(Message message, long delayMillis) {
			sendMessageDelayed(message, delayMillis);
		}

		public AdBusiness.Status getStatus() {
			return status;
		}

		public void setStatus(AdBusiness.Status status) {
			this.status = status;
		}

		@Override
		public void handleMessage(Message msg) {
			AdView adView = view.get();
			// Messages are dropped after closeAd or once the view is gone.
			if (adView == null || status == AdBusiness.Status.exit) {
				return;
			}
			try {
				adView.handleAdMessage(msg);
			} catch (Exception e) {
				// Errors from message handling are only logged and never reach the caller.
				AdLogger.log(1, "AdView " + e.getMessage(), adView.adRequest.getAdUnitId());
			}
		}
	}
}
