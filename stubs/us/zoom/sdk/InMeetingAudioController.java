/*
 * Stand-in for the Zoom Android SDK 4.1 type of this name (us.zoom.sdk), not served by any
 * registry: mutes the local user's audio in the current room.
 */
package us.zoom.sdk;

public class InMeetingAudioController {
    private final InMeetingService service;

    InMeetingAudioController(InMeetingService service) {
        this.service = service;
    }

    public enum MobileRTCMicrophoneError {
        MobileRTCMicrophoneError_MicMuted,
        MobileRTCMicrophoneError_FeedbackDetected,
        MobileRTCMicrophoneError_MicUnavailable
    }

    public MobileRTCSDKError muteMyAudio(boolean mute) {
        InMeetingUserInfo me = service.getMyUserInfo();
        if (me == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        me.audioStatus.muted = mute;
        service.notifyAudio(me.userId);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }
}
