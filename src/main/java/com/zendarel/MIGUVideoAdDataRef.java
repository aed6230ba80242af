/*
 * Base class for video ad items with no-op defaults: getters return null, zero, false or an empty
 * array, and every event method does nothing. Subclasses override what their material supports, so
 * a caller can invoke any method without checking the type.
 */
package com.zendarel;

import android.content.Context;
import android.view.View;

/**
 * 视频广告物料（贴片 / 原生视频）。基类各方法为空实现，由 VideoAdBannerData、VideoAdNativeData 覆盖。
 */
public abstract class MIGUVideoAdDataRef {

	public String getAdType() {
		return null;
	}

	public String getAdMark() {
		return null;
	}

	public String getAdMarkFlag() {
		return null;
	}

	public String getAdOwner() {
		return null;
	}

	public String getAdOwnerFlag() {
		return null;
	}

	public String getIcon() {
		return null;
	}

	public String getTitle() {
		return null;
	}

	public String getSubTitle() {
		return null;
	}

	public String getImage() {
		return null;
	}

	public String getVideoUrl() {
		return null;
	}

	public String getDuration() {
		return null;
	}

	public String getSkipSec() {
		return null;
	}

	/**
	 * Returns a new empty array rather than null, so callers can loop over it without a null
	 * check.
	 */
	public int[] getTimePoints() {
		return new int[0];
	}

	public int getMaterialStyle2() {
		return 0;
	}

	public boolean isDownLoading() {
		return false;
	}

	public void setContext(Context context) {
	}

	public void setParameter(String key, String value) {
	}

	/**
	 * Two listener overloads are chosen by static type. Passing a MIGUVideoAdItemEventListener
	 * selects the second overload, which also receives playback callbacks.
	 */
	public void onEventListener(MIGUAdItemNativeEventListener listener) {
	}

	public void onEventListener(MIGUVideoAdItemEventListener listener) {
	}

	public void onExposured(View view) {
	}

	public void onClick(View view) {
	}

	public void onClicked(int downX, int downY, int upX, int upY, View view) {
	}

	public void onDownload(View view) {
	}

	public void onDownloaded(int downX, int downY, int upX, int upY, View view) {
	}

	public void onCalled() {
	}

	/**
	 * Playback hooks that match MIGUVideoAdItemEventListener's callbacks one to one.
	 */
	public void onStart() {
	}

	public void onFirstQuartile() {
	}

	public void onMiddle() {
	}

	public void onThirdQuartile() {
	}

	public void onOver() {
	}

	public void onSkip() {
	}

	public void onMute() {
	}

	public void onUnMute() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onRewind() {
	}

	public void onFullScreen() {
	}

	public void onExitFullScreen() {
	}

	public void onPoint(int timePoint) {
	}
}
