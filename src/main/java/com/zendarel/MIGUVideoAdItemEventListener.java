/*
 * Extends the native item listener with playback callbacks: start, quartiles, completion, skip,
 * mute, pause, resume, rewind, full screen and time points.
 */
package com.zendarel;

/**
 * 视频广告物料事件监听：在曝光、点击、下载之外还有播放进度事件
 */
public interface MIGUVideoAdItemEventListener extends MIGUAdItemNativeEventListener {
	void onStart();

	void onFirstQuartile();

	void onMiddle();

	void onThirdQuartile();

	void onOver();

	void onSkip();

	void onMute();

	void onUnMute();

	void onPause();

	void onResume();

	void onRewind();

	void onFullScreen();

	void onExitFullScreen();

	void onPoint(int timePoint);
}
