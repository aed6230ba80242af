/*
 * Declares one callback per meeting event. Most carry only a user id or a list of ids, so a
 * receiver looks up the details through YSXInMeetingService.getUserInfoById; the chat,
 * microphone-error and secure-key callbacks carry their data directly.
 */
package com.chinamobile.ysx;

import java.util.List;

import us.zoom.androidlib.util.IListener;

/**
 * Events of the current meeting, as YSXInMeetingServiceImpl relays them in the SDK's own types.
 */
public interface YSXInMeetingServiceListener extends IListener {
    /**
     * Takes a list, so one call can report several users joining at once.
     */
    void onMeetingUserJoin(List<Long> lstUserID);

    void onMeetingUserLeave(List<Long> lstUserID);

    void onMeetingUserUpdated(long lUserId);

    void onMeetingHostChanged(long lUserId);

    void onMeetingCoHostChanged(long lUserId);

    void onActiveVideoUserChanged(long lUserId);

    void onActiveSpeakerVideoUserChanged(long lUserId);

    void onSpotlightVideoChanged(boolean on);

    void onUserVideoStatusChanged(long lUserId);

    void onMicrophoneStatusError(YSXInMeetingAudioController.YSXMobileRTCMicrophoneError error);

    void onUserAudioStatusChanged(long lUserId);

    void onUserAudioTypeChanged(long lUserId);

    void onMyAudioSourceTypeChanged(int type);

    void onLowOrRaiseHandStatusChanged(long lUserId, boolean isLowerHand);

    void onMeetingSecureKeyNotification(byte[] bytes);

    void onChatMessageReceived(YSXInMeetingChatMessage message);

    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, YSXInMeetingEventHandler handler);

    void onWebinarNeedRegister();

    void onJoinWebinarNeedUserNameAndEmail(YSXInMeetingEventHandler handler);

    void onMeetingNeedColseOtherMeeting(YSXInMeetingEventHandler handler);

    /**
     * Passes two codes together, errorCode and internalErrorCode, the same pair
     * YSXMeetingServiceListener reports.
     */
    void onMeetingFail(int errorCode, int internalErrorCode);

    void onMeetingLeaveComplete(long reason);
}
