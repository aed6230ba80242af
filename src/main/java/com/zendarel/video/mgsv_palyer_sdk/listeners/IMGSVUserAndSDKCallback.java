package com.zendarel.video.mgsv_palyer_sdk.listeners;

import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;

import java.util.Map;

/**
 * Implemented by the host: user actions on the player that the host handles.
 */
public interface IMGSVUserAndSDKCallback {
    void onClickEventToUser(MGSVViewClickEvents clickEvent, Map<String, Object> extraBundle);
}
