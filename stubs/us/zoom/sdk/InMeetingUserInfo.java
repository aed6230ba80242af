/*
 * Stand-in for the Zoom Android SDK 4.1 type of this name (us.zoom.sdk), not served by any
 * registry: one participant of the room, as MeetingRooms keeps it.
 */
package us.zoom.sdk;

/**
 * A participant's record as MeetingRooms stores it; InMeetingService replaces it with a copy on
 * rename.
 */
public class InMeetingUserInfo {
    final long userId;
    final String userName;
    final String email;
    boolean raisedHand;
    final VideoStatus videoStatus = new VideoStatus();
    final AudioStatus audioStatus = new AudioStatus();

    InMeetingUserInfo(long userId, String userName, String email) {
        this.userId = userId;
        this.userName = userName;
        this.email = email;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public boolean isRaisedHand() {
        return raisedHand;
    }

    /**
     * Always the empty string in this stub, while the Zoom SDK returns the path of the user's
     * avatar image.
     */
    public String getAvatarPath() {
        return "";
    }

    public VideoStatus getVideoStatus() {
        return videoStatus;
    }

    public AudioStatus getAudioStatus() {
        return audioStatus;
    }

    public static class VideoStatus {
        boolean sending;

        public boolean isSending() {
            return sending;
        }
    }

    public static class AudioStatus {
        boolean muted;
        boolean talking;
        long audioType;

        public boolean isMuted() {
            return muted;
        }

        public boolean isTalking() {
            return talking;
        }

        public long getAudioType() {
            return audioType;
        }
    }
}
