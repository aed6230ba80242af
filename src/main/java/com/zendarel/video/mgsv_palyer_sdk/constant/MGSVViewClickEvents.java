package com.zendarel.video.mgsv_palyer_sdk.constant;

/**
 * Events the player views report to the host. Where an event carries data, it is put in the
 * extra map under the event's name.
 */
public enum MGSVViewClickEvents {
    MGSV_BACK,
    MGSV_FULLSCREEN,
    MGSV_SKIP_AD,
    MGSV_CLICK_PAY,
    MGSV_VIDEO_PLAY,
    MGSV_VIDEO_PAUSE,
    MGSV_BOTTOM_UI_SHOW,
    MGSV_BOTTOM_UI_HIDE,
    MGSV_SCREEN_LOCKED,
    MGSV_SCREEN_UNLOCKED,
    MGSV_SHOW_BITRATE,
    MGSV_CHANGE_VIDEO_BITRATE,
    MGSV_CHANGE_EPISODE,
    MSGV_EPISODE_ITEM_CLICK_LIST,
    MSGV_EPISODE_ITEM_NEXT_CLICK,
    MSGV_POSITION_CHANGED,
    MSGV_STATION_CHANNEL_ITEM_CLICK
}
