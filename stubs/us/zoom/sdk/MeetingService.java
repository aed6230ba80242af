/*
 * Stand-in for the Zoom Android SDK 4.1 type of this name (us.zoom.sdk), not served by any
 * registry: the local client's meeting. Start opens (or takes over) the room of a number as its
 * host, an instant meeting opens a new room, join enters a running room (FAILED with
 * MEETING_NOT_EXIST when none runs, LOCKED when it is locked). Calls answer at once with
 * MeetingError codes; the status changes (CONNECTING, INMEETING, DISCONNECTING, IDLE, FAILED) reach
 * the listeners afterwards on the main thread. The meeting screen itself is the SDK's and is not
 * rebuilt; of it, the invite button stands here (invite), unless the meeting's options hide it.
 */
package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

public class MeetingService {
    private final ZoomSDK sdk;
    private final ListenerList listeners = new ListenerList();
    private final ListenerList dialOutListeners = new ListenerList();
    private final InviteRoomSystemHelper inviteRoomSystemHelper = new InviteRoomSystemHelper(this);

    private MeetingStatus status = MeetingStatus.MEETING_STATUS_IDLE;
    MeetingRooms.Room room;
    long myUserId;
    private boolean paused;
    private boolean noInvite;

    MeetingService(ZoomSDK sdk) {
        this.sdk = sdk;
    }

    public void addListener(MeetingServiceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public void addDialOutListener(DialOutStatusListener listener) {
        dialOutListeners.add(listener);
    }

    public void removeDialOutListener(DialOutStatusListener listener) {
        dialOutListeners.remove(listener);
    }

    public MeetingStatus getMeetingStatus() {
        return status;
    }

    public int startMeeting(Context context, String userId, String zoomToken, int userType, String meetingNo,
                            String displayName, StartMeetingOptions options) {
        return start(meetingNo, displayName, options);
    }

    public int startMeetingWithParams(Context context, StartMeetingParams4NormalUser params, StartMeetingOptions options) {
        return start(params.meetingNo, sdk.loginEmail, options);
    }

    public int startMeetingWithParams(Context context, StartMeetingParams4APIUser params, StartMeetingOptions options) {
        return start(params.meetingNo, params.displayName, options);
    }

    public int startMeetingWithParams(Context context, StartMeetingParamsWithoutLogin params, StartMeetingOptions options) {
        return start(params.meetingNo, params.displayName, options);
    }

    /** Opens a new room with a new number, hosted by the logged-in user. */
    public int startInstantMeeting(Context context, InstantMeetingOptions options) {
        if (status != MeetingStatus.MEETING_STATUS_IDLE) {
            return MeetingError.MEETING_ERROR_INVALID_STATUS;
        }
        if (!sdk.isLoggedIn()) {
            return MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
        }
        noInvite = options != null && options.no_invite;
        MeetingRooms.Room newRoom = MeetingRooms.create(sdk.loginEmail + "的会议");
        enter(newRoom, sdk.loginEmail, true);
        return MeetingError.MEETING_ERROR_SUCCESS;
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        if (status != MeetingStatus.MEETING_STATUS_IDLE) {
            return MeetingError.MEETING_ERROR_INVALID_STATUS;
        }
        long number;
        try {
            number = Long.parseLong(params.meetingNo);
        } catch (NumberFormatException | NullPointerException e) {
            return MeetingError.MEETING_ERROR_INCORRECT_MEETING_NUMBER;
        }
        MeetingRooms.Room target = MeetingRooms.get(number);
        setStatus(MeetingStatus.MEETING_STATUS_CONNECTING, 0);
        if (target == null) {
            setStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_MEETING_NOT_EXIST);
            setStatus(MeetingStatus.MEETING_STATUS_IDLE, 0);
        } else if (target.locked) {
            setStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_LOCKED);
            setStatus(MeetingStatus.MEETING_STATUS_IDLE, 0);
        } else {
            noInvite = options != null && options.no_invite;
            enter(target, params.displayName, false);
        }
        return MeetingError.MEETING_ERROR_SUCCESS;
    }

    private int start(String meetingNo, String displayName, StartMeetingOptions options) {
        if (status != MeetingStatus.MEETING_STATUS_IDLE) {
            return MeetingError.MEETING_ERROR_INVALID_STATUS;
        }
        noInvite = options != null && options.no_invite;
        long number;
        try {
            number = Long.parseLong(meetingNo);
        } catch (NumberFormatException | NullPointerException e) {
            return MeetingError.MEETING_ERROR_INCORRECT_MEETING_NUMBER;
        }
        enter(MeetingRooms.openForStart(number, displayName + "的会议"), displayName, true);
        return MeetingError.MEETING_ERROR_SUCCESS;
    }

    private void enter(MeetingRooms.Room target, String displayName, boolean host) {
        if (status == MeetingStatus.MEETING_STATUS_IDLE) {
            setStatus(MeetingStatus.MEETING_STATUS_CONNECTING, 0);
        }
        room = target;
        myUserId = MeetingRooms.addUser(target, displayName, host ? sdk.loginEmail : "");
        if (host) {
            target.hostId = myUserId;
        }
        paused = false;
        setStatus(MeetingStatus.MEETING_STATUS_INMEETING, 0);
        sdk.inMeetingService.usersJoined(target, myUserId);
    }

    /** Leaves the room; the host's end closes it for everybody. */
    public void leaveCurrentMeeting(boolean end) {
        if (room == null) {
            return;
        }
        MeetingRooms.Room left = room;
        long me = myUserId;
        setStatus(MeetingStatus.MEETING_STATUS_DISCONNECTING, 0);
        MeetingRooms.removeUser(left, me, end);
        room = null;
        myUserId = 0;
        sdk.inMeetingService.leaveComplete(end ? 1 : 0);
        setStatus(MeetingStatus.MEETING_STATUS_IDLE, 0);
    }

    public void pauseCurrentMeeting() {
        paused = room != null;
    }

    public void resumeCurrentMeeting() {
        paused = false;
    }

    /** The meeting screen is the SDK's own; without one there is nothing to bring back: false. */
    public boolean returnToMeeting(Context context) {
        return room != null;
    }

    /**
     * The meeting screen's invite button, with the app's own way to invite picked from its list:
     * the app's screen for "<package>.intent.action.MeetingInvite" opens with the meeting's link,
     * subject, text and number. False when not in a meeting, when the meeting hides the button
     * (no_invite) or when the app has no such screen.
     */
    public boolean invite(Context context) {
        if (room == null || noInvite) {
            return false;
        }
        Intent intent = new Intent(context.getPackageName() + ".intent.action.MeetingInvite");
        ResolveInfo screen = context.getPackageManager().resolveActivity(intent, 0);
        if (screen == null) {
            return false;
        }
        context.startActivity(intent.setClassName(screen.activityInfo.packageName, screen.activityInfo.name)
                .setData(Uri.parse(getCurrentMeetingUrl()))
                .putExtra(Intent.EXTRA_SUBJECT, sdk.inMeetingService.getCurrentMeetingInviteEmailSubject())
                .putExtra(Intent.EXTRA_TEXT, sdk.inMeetingService.getCurrentMeetingInviteEmailContent())
                .putExtra("meetingNumber", room.number)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    public String getCurrentRtcMeetingID() {
        return room == null ? "" : room.id;
    }

    public long getCurrentRtcMeetingNumber() {
        return room == null ? 0 : room.number;
    }

    public String getCurrentMeetingUrl() {
        return room == null ? null : "https://" + sdk.getDomain() + "/j/" + room.number;
    }

    public boolean isCurrentMeetingLocked() {
        return room != null && room.locked;
    }

    public boolean isCurrentMeetingHost() {
        return room != null && room.hostId == myUserId;
    }

    /** Calls a phone into the room; it enters as a user named by the number. */
    public boolean dialOutUser(String user, String phone, boolean callMe) {
        boolean in = callIn(callMe ? phone : user + "(" + phone + ")", "");
        for (IListener l : dialOutListeners.getAll()) {
            ((DialOutStatusListener) l).onDialOutStatusChanged(in ? 8 : 9);
        }
        return in;
    }

    public boolean cancelDialOut(boolean callMe) {
        return false;
    }

    public boolean isDialOutInProgress() {
        return false;
    }

    public boolean isDialoutSupported() {
        return true;
    }

    public boolean isInviteRoomSystemSupported() {
        return true;
    }

    public boolean tryRetrieveMicrophone() {
        return room != null;
    }

    public InviteRoomSystemHelper getInviteRoomSystemHelper() {
        return inviteRoomSystemHelper;
    }

    boolean isPaused() {
        return paused;
    }

    boolean callIn(String name, String email) {
        if (room == null || status != MeetingStatus.MEETING_STATUS_INMEETING) {
            return false;
        }
        long userId = MeetingRooms.addUser(room, name, email);
        sdk.inMeetingService.usersJoined(room, userId);
        return true;
    }

    private void setStatus(final MeetingStatus newStatus, final int error) {
        status = newStatus;
        sdk.mainHandler.post(() -> {
            for (IListener l : listeners.getAll()) {
                ((MeetingServiceListener) l).onMeetingStatusChanged(newStatus, error, 0);
            }
        });
    }
}
