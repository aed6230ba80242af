/*
 * Builds and starts ad requests for the player: loaded native ads, a native ad shown when playback
 * is paused, and video ads for live content or before or after a programme. Each method reads the
 * manifest meta-data for a channel id and an ad id, sets request parameters on the ad object, and
 * starts loading with a count of 1. Any exception along the way, including missing meta-data, is
 * reported to the caller's listener as onAdFailed(null) instead of being thrown.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zendarel.MIGUNativeAd;
import com.zendarel.MIGUNativeAdListener;
import com.zendarel.MIGUVideoAd;
import com.zendarel.MIGUVideoAdListener;

import java.util.List;

import org.json.JSONObject;

public class MGSVAdObject {
	/**
	 * Number of ads asked for in each load or request call.
	 */
	private int count = 1;
	private Context mContext;

	public MGSVAdObject(Context context) {
		// Keeps the application context, so the object does not hold on to an Activity it was
		// built from.
		this.mContext = context.getApplicationContext();
	}

	/**
	 * 广告: 载入式原生广告
	 * 
	 * @param activity
	 *            {@link Activity}
	 * @param adId
	 *            广告id
	 * @param materialStyles
	 *            广告物料展示类型列表
	 * @param nativeAdListener
	 *            {@link MIGUNativeAdListener} 监听器
	 */
	public void nativeADInit(Activity activity, String adId, List<String> materialStyles,
							 MIGUNativeAdListener nativeAdListener) {
		try {
			PackageManager pm = mContext.getPackageManager();
			// If the manifest has no meta-data, metaData is null and the next line throws. The
			// catch below turns that into a failure callback.
			ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			String channelId = appInfo.metaData.getString("MGSV_CHANNEL_ID");

			if (channelId != null) {
				// Single quotes are stripped, so a value written as '123' becomes 123.
				channelId = channelId.replaceAll ("'", "");
			}

			// With no Activity, the ad is created with the application context instead.
			MIGUNativeAd mno = new MIGUNativeAd (activity == null ? mContext : activity, adId, nativeAdListener);
			if (!TextUtils.isEmpty(channelId)) {
				mno.setParameter("channelid", channelId);
			}
			mno.setParameter("shareable", "false"); // 广告是否允许分享
			if (materialStyles != null && materialStyles.size() > 0) {
				int[] materialstyles = new int[materialStyles.size()];
				for (int i = 0; i < materialstyles.length; i++) {
					// Each style must be an integer string. Any other value throws
					// NumberFormatException, which ends in onAdFailed.
					materialstyles[i] = Integer.parseInt(materialStyles.get(i));
				}
				mno.setParameter("materialstyles", materialstyles); // 设置广告物料的展示类型，可指定多种。
			}
			mno.loadAd(count);
		} catch (Exception e) {
			e.printStackTrace();
			nativeAdListener.onAdFailed(null);
		}
	}

	/**
	 * 暂停广告: 视频暂停时插入载入式广告
	 * 
	 * @param nativeAdListener
	 *            {@link MIGUNativeAdListener} 监听器
	 */
	public void nativePauseADInit(MIGUNativeAdListener nativeAdListener) {
		try {
			PackageManager pm = mContext.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			String channelId = appInfo.metaData.getString("MGSV_CHANNEL_ID");
			// The pause ad id comes only from the manifest, not from the caller.
			String adid = appInfo.metaData.getString("ID_VIDEO_PAUSE_AD");
			if (channelId != null) {
				channelId = channelId.replaceAll ("'", "");
			}
			MIGUNativeAd mno = new MIGUNativeAd (mContext, adid, nativeAdListener);
			if (!TextUtils.isEmpty(channelId)) {
				mno.setParameter("channelid", channelId);
			}
			mno.setParameter("shareable", "false"); // 广告是否允许分享
			// Pause ads always request the fixed styles 0 and 4.
			int[] materialstyles = new int[] {0, 4};
			mno.setParameter("materialstyles", materialstyles);
			mno.loadAd(count);
		} catch (Exception e) {
			e.printStackTrace();
			nativeAdListener.onAdFailed(null);
		}
	}

	/**
	 * 广告: 视频广告
	 * 
	 * @param activity
	 *            {@link Activity}
	 * @param publishertoken
	 *            视频内容id
	 * @param contentFrom
	 *            内容来源
	 * @param contentDuration
	 *            内容长度
	 * @param programType
	 *            内容类型，LIVE为直播
	 * @param type
	 *            true(开场)/false(结束)
	 * @param mVideoAdListener
	 *            {@link MIGUVideoAdListener} 监听器
	 */
	public void videoADInit(Activity activity, String publishertoken, String contentFrom, long contentDuration,
			String programType, boolean type, MIGUVideoAdListener mVideoAdListener) {
		try {
			String contentId = contentFrom;
			if (TextUtils.isEmpty(contentId))
				contentId = "";

			// 时长无效时按0处理
			if (contentDuration <= 0L) {
				// A zero or negative duration is sent as 0. The same value feeds the max-duration
				// lookup and the context JSON.
				contentDuration = 0L;
			}
			String programtype = programType;
			if (TextUtils.isEmpty(programType)) {
				programtype = "";
			}
			int maxwait = MGSVAdDurationUtil.getAdDuration(programtype, contentId, contentDuration); // 获取广告最大时长
			PackageManager pm = mContext.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			String channelId = appInfo.metaData.getString("MGSV_CHANNEL_ID");

			String adid = "";
			// Live content uses its own ad id whatever type is. Otherwise, true selects the start
			// ad and false the end ad.
			if (programtype.equals("LIVE")) {
				adid = appInfo.metaData.getString("ID_VIDEO_LIVE_AD");
			} else {
				if (type)
					adid = appInfo.metaData.getString("ID_VIDEO_START_AD");
				else
					adid = appInfo.metaData.getString("ID_VIDEO_END_AD");
			}

			if (channelId != null) {
				channelId = channelId.replaceAll ("'", "");
			}
			MIGUVideoAd mVideoAd = new MIGUVideoAd (activity, adid, mVideoAdListener);

			mVideoAd.setParameter("shareable", "false"); // 广告是否允许分享
			if (!programtype.equals("LIVE")) {
				JSONObject json = new JSONObject ();
				// The duration is sent as a string in a JSON text, for example {"duration":"120"}.
				// Live requests omit this context.
				json.put("duration", String.valueOf(contentDuration));
				mVideoAd.setParameter("context", json.toString());
			}
			mVideoAd.setParameter("maxduration", String.valueOf(maxwait));
			// Batch count is fixed at 6 for each video ad request.
			mVideoAd.setParameter("batch_cnt", "6");
			if (!TextUtils.isEmpty(channelId)) {
				mVideoAd.setParameter("channelid", channelId);
			}
			if (!TextUtils.isEmpty(publishertoken)) {
				mVideoAd.setParameter("contentId", publishertoken);
			}
			// 设置广告尺寸
			mVideoAd.setAdSize(1280,720);
			mVideoAd.startRequestAd(count);
		} catch (Exception e) {
			e.printStackTrace();
			mVideoAdListener.onAdFailed(null);
		}
	}
}
