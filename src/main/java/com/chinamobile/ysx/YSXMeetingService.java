/*
 * Engine calls take a Context and return an int while also reporting through a YSXMessageListener.
 * Server calls return nothing and answer through a ResponseListenerCommon; every server call
 * except postInviteAnswer takes a token.
 */
package com.chinamobile.ysx;

import android.content.Context;

import com.chinamobile.ysx.responselistener.ResponseListenerCommon;

/**
 * The video-meeting SDK's meeting calls (YSXMeetingServiceImpl): starting, joining and leaving
 * meetings on the meeting engine, and the meeting server's booking, invitation and status calls.
 * Start and join results reach the YSXMessageListener, status changes the added listeners.
 */
public interface YSXMeetingService {
    void addListener(YSXMeetingServiceListener zmSdkMeetingServiceListener);

    void removeListener(YSXMeetingServiceListener zmSdkMeetingServiceListener);

    void addDialOutListener(YSXDialOutStatusListener dialOutStatusListener);

    void removeDialOutListener(YSXDialOutStatusListener dialOutStatusListener);

    /**
     * userType and meetingType are plain ints whose values are not defined here; both the int
     * return and messageListener carry a result.
     */
    int startMeeting(Context context,String meetingId, int userType, int meetingType,String meetingNo, String displayName, YSXStartMeetingOptions opts, YSXMessageListener messageListener);

    /**
     * params may be any YSXStartMeetingParams subclass: the API-user and without-login kinds bring
     * their own user id and token, and the normal-user kind adds nothing.
     */
    int startMeetingWithParams(Context context,String meetingId, int meetingType,String meetingNo, YSXStartMeetingParams params, YSXStartMeetingOptions opts, YSXMessageListener messageListener);

    int startInstantMeeting(Context context,String topic, String agenda, String participants, YSXInstantMeetingOptions opts, YSXMessageListener messageListener);

    int joinMeeting(Context context,String meetingId,String meetingNo, int meetingType, String displayName, String password, YSXJoinMeetingOptions opts, YSXMessageListener messageListener);

    /**
     * YSXJoinMeetingParams adds nothing to the engine's JoinMeetingParams.
     */
    int joinMeetingWithParams(Context context,String meetingId,String meetingNo, int meetingType, YSXJoinMeetingParams params, YSXJoinMeetingOptions opts, YSXMessageListener ysxMessageListener);

    YSXMeetingStatus getMeetingStatus();

    /**
     * Every field goes as a String, including duration and the video switches, and both startTime
     * and utcStartTime are passed; the answer has the shape of ScheduledMeetingInfo.
     */
    void createScheduledMeeting(String topic, String agenda, String participants, String openHostVideo, String openParticipantsVideo, String duration, String startTime, String utcStartTime, String token, ResponseListenerCommon responseListenerCommon);

    void getMeetingInfoByID(String meetingId, String accessToken,ResponseListenerCommon responseListenerMeetingInfo);

    void getMeetingStatusByMeetingId(String meetingId, String token, ResponseListenerCommon responseListenerCommon);

    void sendInvite(String meetingId, String toUsers,String token,ResponseListenerCommon responseListenerCommon);

    /**
     * Takes the same fields as createScheduledMeeting, plus the id of the meeting to change.
     */
    void updateMeeting(String meetingId, String topic, String agenda, String participants, String openHostVideo, String openParticipantsVideo, String duration, String startTime, String utcStartTime, String token,ResponseListenerCommon responseListenerCommon);

    void deleteMeeting(String meetingId, String token,ResponseListenerCommon responseListenerCommon);

    /**
     * pageIndex and pageSize pick one page; the answer has the shape of YSXMeetingList.
     */
    void listMeeting(String startTime, String endTime, int status,int pageIndex, int pageSize, String token, ResponseListenerCommon responseListenerCommon);

    /**
     * Also declared, with the same signature, on YSXInMeetingService.
     */
    void leaveCurrentMeeting(boolean end);

    void pauseCurrentMeeting();

    void resumeCurrentMeeting();

    void returnToMeeting(Context context);

    String getCurrentMeetingID();

    long getCurrentMeetingNumber();

    String getCurrentMeetingUrl();

    boolean isCurrentMeetingLocked();

    boolean isCurrentMeetingHost();

    /**
     * dialOutUser and cancelDialOut both take a callTo flag and report only a boolean.
     */
    boolean dialOutUser(String user, String phone, boolean callTo);

    boolean cancelDialOut(boolean callTo);

    boolean isDialOutInProgress();

    boolean isDialoutSupported();

    boolean isInviteRoomSystemSupported();

    boolean tryRetrieveMicrophone();

    /**
     * The one server call here without a token; it names the meeting by both its id and its
     * number.
     */
    void postInviteAnswer( String meetingId, String meetingNo, int action,ResponseListenerCommon listenerCommon);

    /**
     * Counterpart of getMeetingInfoByID that finds the meeting by number instead of by id.
     */
    void getMeetingInfoByNo(String meetingNo, String token, ResponseListenerCommon responseListenerCommon);
}
