/*
 * Mutable snapshot of one meeting user. The video and audio status objects are created with it and
 * never replaced, so getVideoStatus and getAudioStatus return the same instances on every call.
 * Callers change them through their setters, and every holder of this info sees those changes.
 */
package com.chinamobile.ysx;

/**
 * A user of the current meeting, copied from the engine's record.
 */
public class YSXInMeetingUserInfo {
    private long userId;
    private String userName;
    private String email;
    private String accountId;
    private String avatarPath;
    private boolean raisedHandState;
    /**
     * Final and built at construction, so never null; a fresh info reports not sending, not muted,
     * not talking and audio type 0.
     */
    private final VideoStatus videoStatus = new VideoStatus();
    private final AudioStatus audioStatus = new AudioStatus();

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    /**
     * Named get rather than is; it reads false until set.
     */
    public boolean getRaisedHandState() {
        return raisedHandState;
    }

    public void setRaisedHandState(boolean raisedHandState) {
        this.raisedHandState = raisedHandState;
    }

    public VideoStatus getVideoStatus() {
        return videoStatus;
    }

    public AudioStatus getAudioStatus() {
        return audioStatus;
    }

    public static class VideoStatus {
        private boolean sending;

        public boolean isSending() {
            return sending;
        }

        public void setSending(boolean sending) {
            this.sending = sending;
        }
    }

    public static class AudioStatus {
        private boolean muted;
        private boolean talking;
        /**
         * A plain long; this class gives its values no meaning.
         */
        private long audioType;

        public boolean isMuted() {
            return muted;
        }

        public void setMuted(boolean muted) {
            this.muted = muted;
        }

        public boolean isTalking() {
            return talking;
        }

        public void setTalking(boolean talking) {
            this.talking = talking;
        }

        public long getAudioType() {
            return audioType;
        }

        public void setAudioType(long audioType) {
            this.audioType = audioType;
        }
    }
}
