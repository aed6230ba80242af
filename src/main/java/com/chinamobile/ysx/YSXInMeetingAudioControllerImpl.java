/*
 * Forwards self-mute requests to the Zoom engine and converts the engine's error value into the
 * SDK's own type.
 */
package com.chinamobile.ysx;

import com.chinamobile.ysx.utils.TranferEnumUtil;

import us.zoom.sdk.ZoomSDK;

/**
 * The engine side of YSXInMeetingAudioController.
 */
public class YSXInMeetingAudioControllerImpl implements YSXInMeetingAudioController {

    @Override
    public YSXMobileRTCSDKError muteMyAudio(boolean mute) {
        // The engine's result is returned unchanged except for the TranferEnumUtil mapping.
        return TranferEnumUtil.tranferMobileRTCSDKError(
                ZoomSDK.getInstance().getInMeetingService().getInMeetingAudioController().muteMyAudio(mute));
    }
}
