/*
 * Callback contract a player uses to report preparation, completion, errors and info for a playing
 * widget; error and info return a boolean to the caller.
 */
package com.zendarel.video.mgsv_palyer_sdk.player;

import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;

public interface IMGSVPlayerListener {
    /**
     * 播放完成.
     */
    void completion(MGSVPlayingWidget widget, int position);

    /**
     * 播放错误.
     */
    boolean error(MGSVPlayingWidget widget, int what, int extra);

    /**
     * 播放信息.
     */
    boolean info(MGSVPlayingWidget widget, int what, int extra);

    /**
     * 视频资源加载完毕 准备开始播放
     */
    void prepared(MGSVPlayingWidget widget);

}
