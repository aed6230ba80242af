/*
 * Stand-in for the Zoom Android SDK 4.1 type of this name (us.zoom.sdk), not served by any
 * registry: the local user's view of the room MeetingService is in (users, host, lock, hands),
 * with the room's events to the listeners on the main thread.
 */
package us.zoom.sdk;

import android.app.Activity;

import com.zipow.videobox.util.E2EMeetingExternalSessionKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * Reads the current room from MeetingService on every call, so each answer follows the shared
 * MeetingRooms state, and posts each change as an event run on the SDK main handler for a snapshot
 * of the listeners.
 */
public class InMeetingService {
    private final ZoomSDK sdk;
    private final ListenerList listeners = new ListenerList();
    private final InMeetingAudioController audioController = new InMeetingAudioController(this);
    private boolean playChime;

    InMeetingService(ZoomSDK sdk) {
        this.sdk = sdk;
    }

    private MeetingRooms.Room room() {
        return sdk.meetingService.room;
    }

    public void addListener(InMeetingServiceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(InMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public InMeetingAudioController getInMeetingAudioController() {
        return audioController;
    }

    public boolean isMeetingConnected() {
        return room() != null;
    }

    public boolean isMeetingLocked() {
        MeetingRooms.Room room = room();
        return room != null && room.locked;
    }

    public MobileRTCSDKError lockMeeting(boolean lock) {
        MeetingRooms.Room room = room();
        if (room == null || room.hostId != getMyUserID()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        room.locked = lock;
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public List<Long> getInMeetingUserList() {
        MeetingRooms.Room room = room();
        return room == null ? new ArrayList<>() : room.userIds();
    }

    public int getInMeetingUserCount() {
        return getInMeetingUserList().size();
    }

    public long getMyUserID() {
        return sdk.meetingService.myUserId;
    }

    public InMeetingUserInfo getMyUserInfo() {
        return getUserInfoById(getMyUserID());
    }

    public InMeetingUserInfo getUserInfoById(long userId) {
        MeetingRooms.Room room = room();
        if (room == null) {
            return null;
        }
        synchronized (room) {
            return room.users.get(userId);
        }
    }

    public boolean isHostUser(long userId) {
        MeetingRooms.Room room = room();
        return room != null && room.hostId == userId;
    }

    public boolean isMeetingHost() {
        return isHostUser(getMyUserID());
    }

    public boolean isMyself(long userId) {
        return room() != null && userId == getMyUserID();
    }

    public MobileRTCSDKError changeName(String name, long userId) {
        InMeetingUserInfo user = getUserInfoById(userId);
        if (user == null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        if (userId != getMyUserID() && !isMeetingHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        synchronized (room()) {
            room().users.put(userId, copyWithName(user, name));
        }
        post(l -> l.onMeetingUserUpdated(userId));
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError makeHost(long userId) {
        if (!isMeetingHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (getUserInfoById(userId) == null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        room().hostId = userId;
        post(l -> l.onMeetingHostChanged(userId));
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError removeUser(long userId) {
        MeetingRooms.Room room = room();
        if (!isMeetingHost() || userId == getMyUserID()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (getUserInfoById(userId) == null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        MeetingRooms.removeUser(room, userId, false);
        post(l -> l.onMeetingUserLeave(Collections.singletonList(userId)));
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    /**
     * Only checks that the caller is host and the user exists; unlike the Zoom SDK, which makes
     * the user a co-host, the stub changes no state and sends no co-host event.
     */
    public MobileRTCSDKError assignCohost(long userId) {
        return isMeetingHost() && getUserInfoById(userId) != null
                ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_NO_PERMISSION;
    }

    public boolean canbeCohost(long userId) {
        return getUserInfoById(userId) != null && !isHostUser(userId);
    }

    /**
     * Gives the same result as assignCohost and changes nothing, where the Zoom SDK takes the
     * user's co-host role away.
     */
    public MobileRTCSDKError revokeCohost(long userId) {
        return assignCohost(userId);
    }

    /**
     * Only stores the flag, and no chime plays when users join or leave, unlike the Zoom SDK.
     */
    public MobileRTCSDKError setPlayChimeOnOff(boolean on) {
        playChime = on;
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public boolean isPlayChimeOn() {
        return playChime;
    }

    /** Nobody shares a screen in the stand-in's rooms. */
    public long activeShareUserID() {
        return 0;
    }

    public MobileRTCSDKError raiseMyHand() {
        return setHand(getMyUserID(), true);
    }

    public MobileRTCSDKError lowerHand(long userId) {
        return setHand(userId, false);
    }

    private MobileRTCSDKError setHand(long userId, boolean raised) {
        InMeetingUserInfo user = getUserInfoById(userId);
        if (user == null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        user.raisedHand = raised;
        post(l -> l.onLowOrRaiseHandStatusChanged(userId, raised));
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public void leaveCurrentMeeting(boolean end) {
        sdk.meetingService.leaveCurrentMeeting(end);
    }

    public String getCurrentMeetingTopic() {
        MeetingRooms.Room room = room();
        return room == null ? null : room.topic;
    }

    public String getCurrentMeetingID() {
        return sdk.meetingService.getCurrentRtcMeetingID();
    }

    public long getCurrentMeetingNumber() {
        return sdk.meetingService.getCurrentRtcMeetingNumber();
    }

    public String getCurrentMeetingUrl() {
        return sdk.meetingService.getCurrentMeetingUrl();
    }

    public String getCurrentMeetingInviteEmailSubject() {
        MeetingRooms.Room room = room();
        return room == null ? null : room.topic;
    }

    public String getCurrentMeetingInviteEmailContent() {
        MeetingRooms.Room room = room();
        return room == null ? null : room.topic + " " + getCurrentMeetingUrl();
    }

    /** The stand-in's rooms are not end-to-end encrypted: no key. */
    public byte[] getE2EMeetingSecureKey() {
        return new byte[0];
    }

    public boolean handleE2EMeetingExternalSessionKeyReady(Map<EnumComponentType, E2EMeetingExternalSessionKey> keys,
                                                          boolean success) {
        return false;
    }

    public boolean isExternalMeeting() {
        return false;
    }

    public boolean isInternalMeeting() {
        return room() != null;
    }

    public boolean isFailoverMeeting() {
        return false;
    }

    /**
     * Fixed false in this stub, while the Zoom SDK reports whether the current meeting is a
     * webinar.
     */
    public boolean isWebinarMeeting() {
        return false;
    }

    /** No host key is set on the stand-in's rooms, so no key claims the host. */
    public boolean claimHostWithHostKey(String hostKey) {
        return false;
    }

    /** The participant and Q&A screens are the SDK's own; the stand-in has none to show. */
    public void showZoomParticipantsUI(Activity owner, int requestCode) {
    }

    public void showZoomQAUI(Activity owner, int requestCode) {
    }

    void usersJoined(MeetingRooms.Room target, long userId) {
        if (target == room()) {
            post(l -> l.onMeetingUserJoin(Collections.singletonList(userId)));
        }
    }

    void leaveComplete(long reason) {
        post(l -> l.onMeetingLeaveComplete(reason));
    }

    void notifyAudio(long userId) {
        post(l -> l.onUserAudioStatusChanged(userId));
    }

    private interface Event {
        void send(InMeetingServiceListener listener);
    }

    private void post(final Event event) {
        sdk.mainHandler.post(() -> {
            for (IListener l : listeners.getAll()) {
                event.send((InMeetingServiceListener) l);
            }
        });
    }

    private static InMeetingUserInfo copyWithName(InMeetingUserInfo user, String name) {
        InMeetingUserInfo copy = new InMeetingUserInfo(user.userId, name, user.email);
        copy.raisedHand = user.raisedHand;
        copy.videoStatus.sending = user.videoStatus.sending;
        copy.audioStatus.muted = user.audioStatus.muted;
        return copy;
    }
}
