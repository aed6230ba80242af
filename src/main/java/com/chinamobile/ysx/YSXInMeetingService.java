/*
 * Users are addressed by long ids: getInMeetingUserList lists them, getUserInfoById and
 * getMyUserInfo return YSXInMeetingUserInfo objects, and most actions on a user return a
 * YSXMobileRTCSDKError. Listeners added here receive YSXInMeetingServiceListener callbacks until
 * they are removed.
 */
package com.chinamobile.ysx;

import android.app.Activity;

import com.zipow.videobox.util.E2EMeetingExternalSessionKey;

import java.util.List;
import java.util.Map;

import us.zoom.sdk.EnumComponentType;

/**
 * The video-meeting SDK's calls inside the current meeting (YSXInMeetingServiceImpl): users, host,
 * lock, hands and the per-feature controllers. Its events reach the added listeners.
 */
public interface YSXInMeetingService {
    void addListener(YSXInMeetingServiceListener listener);

    void removeListener(YSXInMeetingServiceListener listener);

    boolean isMeetingLocked();

    YSXMobileRTCSDKError changeName(String name, long userid);

    List<Long> getInMeetingUserList();

    long getMyUserID();

    YSXInMeetingUserInfo getMyUserInfo();

    YSXInMeetingUserInfo getUserInfoById(long userId);

    YSXMobileRTCSDKError makeHost(long userId);

    YSXMobileRTCSDKError removeUser(long userId);

    YSXMobileRTCSDKError setPlayChimeOnOff(boolean on);

    boolean isPlayChimeOn();

    long activeShareUserID();

    boolean isHostUser(long userId);

    boolean isMyself(long userId);

    /**
     * raiseMyHand takes no id and acts on the caller alone, while lowerHand names the user to act
     * on.
     */
    YSXMobileRTCSDKError raiseMyHand();

    YSXMobileRTCSDKError lowerHand(long userId);

    void leaveCurrentMeeting(boolean end);

    String getCurrentMeetingTopic();

    /**
     * Returns raw bytes; the listener's onMeetingSecureKeyNotification also delivers a byte array.
     */
    byte[] getE2EMeetingSecureKey();

    boolean handleE2EMeetingExternalSessionKeyReady(Map<EnumComponentType, E2EMeetingExternalSessionKey> keyMaps, boolean success);

    boolean isExternalMeeting();

    boolean isInternalMeeting();

    boolean isFailoverMeeting();

    boolean claimHostWithHostKey(String hostKey);

    boolean isWebinarMeeting();

    void showYSXParticipantsUI(Activity owner, int REQUEST_CODE);

    void showYSXQAUI(Activity owner, int REQUEST_CODE);

    /**
     * assignCohost and revokeCohost return an error value for the change itself, while canbeCohost
     * only answers with a boolean.
     */
    YSXMobileRTCSDKError assignCohost(long userId);

    boolean canbeCohost(long userId);

    YSXMobileRTCSDKError revokeCohost(long userId);

    boolean isMeetingHost();

    /**
     * The meeting is named in two ways: a String id here and a long number from
     * getCurrentMeetingNumber.
     */
    String getCurrentMeetingID();

    long getCurrentMeetingNumber();

    String getCurrentMeetingUrl();

    String getCurrentMeetingInviteEmailSubject();

    String getCurrentMeetingInviteEmailContent();

    /**
     * Each getter returns a controller type; of these, only the audio controller declares a method
     * (muteMyAudio), and the rest declare none.
     */
    YSXInMeetingAudioController getInMeetingAudioController();

    YSXInMeetingVideoController getInMeetingVideoController();

    YSXInMeetingShareController getInMeetingShareController();

    YSXInMeetingChatController getInMeetingChatController();

    YSXInMeetingAnnotationController getInMeetingAnnotationController();

    YSXInMeetingCloudRecordController getInMeetingCloudRecordController();

    YSXInMeetingQAController getInMeetingQAController();

    YSXInMeetingWaitingRoomController getInMeetingWaitingRoomController();

    YSXInMeetingRemoteController getInMeetingRemoteController();

    YSXInMeetingLiveStreamController getInMeetingLiveStreamController();

    YSXInMeetingWebinarController getInMeetingWebinarController();

    boolean isMeetingConnected();

    YSXMobileRTCSDKError lockMeeting(boolean lock);

    int getInMeetingUserCount();
}
