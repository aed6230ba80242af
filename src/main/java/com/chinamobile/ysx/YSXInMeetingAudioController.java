/*
 * Declares self-mute of the user's microphone and the kinds of microphone error.
 */
package com.chinamobile.ysx;

/**
 * In-meeting control of the user's microphone.
 */
public interface YSXInMeetingAudioController {

    /**
     * Values of this type reach YSXInMeetingServiceListener.onMicrophoneStatusError.
     */
    enum YSXMobileRTCMicrophoneError {
        MobileRTCMicrophoneError_MicMuted,
        MobileRTCMicrophoneError_FeedbackDetected,
        MobileRTCMicrophoneError_MicUnavailable
    }

    YSXMobileRTCSDKError muteMyAudio(boolean mute);
}
