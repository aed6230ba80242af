package com.zendarel.video.mgsv_palyer_sdk.listeners;

import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;

import java.util.Map;

/**
 * From a controller view to the player widget that owns it.
 */
public interface IMGSVVideoAndControllerCallback {
    void OnVideoAndControllerClickListener(MGSVViewClickEvents clickEvent, Map<String, Object> extraBundle);
}
