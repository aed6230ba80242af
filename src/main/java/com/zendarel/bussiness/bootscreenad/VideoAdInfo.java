/*
 * Describes a video ad item: display strings, media URL and MIME type, time points and style code,
 * plus mutable play state and progress and setters for context and parameters.
 */
package com.zendarel.bussiness.bootscreenad;

import android.content.Context;

/**
 * 视频广告物料的数据与播放状态
 */
public interface VideoAdInfo {
	String getAdType();

	String getAdMark();

	String getAdMarkFlag();

	String getAdOwner();

	String getAdOwnerFlag();

	String getTitle();

	String getSubTitle();

	String getIcon();

	String getImage();

	String getDuration();

	String getMime();

	String getVideoUrl();

	int[] getTimePoints();

	int getMaterialStyle();

	int getPlayState();

	void setPlayState(int state);

	int getPlayProgress();

	void setPlayProgress(int progress);

	void setContext(Context context);

	void setParameter(String key, String value);
}
