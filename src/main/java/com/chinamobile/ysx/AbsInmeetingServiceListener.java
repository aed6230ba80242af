/*
 * Gives each listener callback declared here an empty body, so a subclass overrides only the
 * events it reacts to. A subclass that overrides nothing drops every event it receives, failures
 * and handler prompts included.
 */
package com.chinamobile.ysx;

import java.util.List;

import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingServiceListener;

/**
 * An engine in-meeting listener that ignores every event; subclasses take the ones they need.
 */
public abstract class AbsInmeetingServiceListener implements InMeetingServiceListener {
    /**
     * The handler is never called here, so no password or display name is supplied; a subclass
     * joining meetings that ask for them must override this.
     */
    @Override
    public void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler handler) {
    }

    @Override
    public void onWebinarNeedRegister() {
    }

    /**
     * As above, the handler goes unused, so no name or e-mail is supplied for a webinar.
     */
    @Override
    public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler) {
    }

    /**
     * The handler is ignored here too, so nothing answers the request to close the other meeting.
     */
    @Override
    public void onMeetingNeedColseOtherMeeting(InMeetingEventHandler handler) {
    }

    /**
     * Both error codes are dropped; a subclass that must report a failed meeting overrides this.
     */
    @Override
    public void onMeetingFail(int errorCode, int internalErrorCode) {
    }

    @Override
    public void onMeetingLeaveComplete(long reason) {
    }

    @Override
    public void onMeetingUserJoin(List<Long> userList) {
    }

    @Override
    public void onMeetingUserLeave(List<Long> userList) {
    }

    @Override
    public void onMeetingUserUpdated(long userId) {
    }

    @Override
    public void onMeetingHostChanged(long userId) {
    }

    @Override
    public void onMeetingCoHostChanged(long userId) {
    }

    @Override
    public void onActiveVideoUserChanged(long userId) {
    }

    @Override
    public void onActiveSpeakerVideoUserChanged(long userId) {
    }

    @Override
    public void onSpotlightVideoChanged(boolean on) {
    }

    @Override
    public void onUserVideoStatusChanged(long userId) {
    }

    @Override
    public void onUserAudioStatusChanged(long userId) {
    }

    @Override
    public void onUserAudioTypeChanged(long userId) {
    }

    @Override
    public void onMyAudioSourceTypeChanged(int type) {
    }

    @Override
    public void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand) {
    }

    /**
     * The key array is neither stored nor read here.
     */
    @Override
    public void onMeetingSecureKeyNotification(byte[] key) {
    }

    @Override
    public void onChatMessageReceived(InMeetingChatMessage msg) {
    }

    @Override
    public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error) {
    }
}
