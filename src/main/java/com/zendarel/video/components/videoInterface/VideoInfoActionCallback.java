/*
 * Lets a video-info request hand back either the fetched info bean or an error message.
 */
package com.zendarel.video.components.videoInterface;

import com.zendarel.video.components.bean.VideoInfoBean;

/**
 * Result of MGSVSDK.getVideoInfo.
 */
public interface VideoInfoActionCallback {
    void onGetActionSuccess(VideoInfoBean videoInfoBean);

    void onGetActionFailed(String error);
}
