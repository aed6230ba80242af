/*
 * Adapts the Zoom SDK's in-meeting service to this package's YSX interfaces. Each query or action
 * looks up the SDK's InMeetingService afresh, forwards the call, and converts SDK results such as
 * error enums and user info into YSX types. When no service is available it returns null, false,
 * zero or an empty value instead. The class is also the SDK's InMeetingServiceListener: it
 * registers itself when a YSX listener is added and passes every SDK callback on to the registered
 * YSX listeners, converting chat messages and microphone errors on the way. Feature controllers
 * such as audio, video and share are created lazily and cached per instance.
 */
package com.chinamobile.ysx;

import android.app.Activity;

import com.chinamobile.ysx.utils.TranferEnumUtil;
import com.zipow.videobox.util.E2EMeetingExternalSessionKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.sdk.EnumComponentType;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDK;

/**
 * One instance works in both directions: outward calls go to the SDK, and SDK events come back in
 * through the InMeetingServiceListener methods further down. SDK events reach this object only
 * after addListener has registered it at a moment when the SDK service existed.
 */
public class YSXInMeetingServiceImpl implements YSXInMeetingService ,InMeetingServiceListener{


    /**
     * Holds the YSX listeners that receive forwarded SDK events. Every dispatch method reads a
     * snapshot of it with getAll and tolerates a null result.
     */
    ListenerList ysxInMeetingServiceListeners = new ListenerList();
    /**
     * A single handler, created together with this service. It is handed to listeners in the
     * events that ask for a password, display name, webinar details or closing another meeting.
     */
    YSXInMeetingEventHandler ysxInMeetingEventHandler = new YSXInMeetingEventHandlerImpl();

    /**
     * Controller caches. Each stays null until its getter first runs and is then reused for the
     * life of this service object.
     */
    private YSXInMeetingAnnotationController mInMeetingAnnotationController;
    private YSXInMeetingAudioController mInMeetingAudioController;
    private YSXInMeetingChatController mInMeetingChatController;
    private YSXInMeetingCloudRecordController mInMeetingCloudRecordController;
    private YSXInMeetingLiveStreamController mInMeetingLiveStreamController;
    private YSXInMeetingQAController mInMeetingQAController;
    private YSXInMeetingRemoteController mInMeetingRemoteController;
    private YSXInMeetingShareController mInMeetingShareController;
    private YSXInMeetingVideoController mInMeetingVideoController;
    private YSXInMeetingWaitingRoomController mInMeetingWaitingRoomController;
    private YSXInMeetingWebinarController mInMeetingWebinarController;


    /**
     * Looks the SDK service up on every call instead of caching it, so each method sees the SDK's
     * current state. A null result here is what sends every method to its fallback value.
     */
    private InMeetingService getInMeetingService(){
        InMeetingService inMeetingService = ZoomSDK.getInstance().getInMeetingService();
        return inMeetingService;
    }

    @Override
    public void addListener(YSXInMeetingServiceListener listener) {
        ysxInMeetingServiceListeners.add(listener);
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            inMeetingService.addListener(this);
        }
    }

    @Override
    public void removeListener(YSXInMeetingServiceListener listener) {
        ysxInMeetingServiceListeners.remove(listener);
        IListener[] remaining = ysxInMeetingServiceListeners.getAll();
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null && (remaining == null || remaining.length == 0)){
            inMeetingService.removeListener(this);
        }

    }

    @Override
    public boolean isMeetingLocked() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.isMeetingLocked();
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError changeName(String name, long userid) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            MobileRTCSDKError mobileRTCSDKError = inMeetingService.changeName(name, userid);
            return TranferEnumUtil.tranferMobileRTCSDKError(mobileRTCSDKError);
        }
        return null;
    }

    @Override
    public List<Long> getInMeetingUserList() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.getInMeetingUserList();
        }
        return new ArrayList<Long>();
    }

    @Override
    public long getMyUserID() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.getMyUserID();
        }
        return 0;
    }

    @Override
    public YSXInMeetingUserInfo getMyUserInfo() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return CmmUserToInMeetingUserInfo(inMeetingService.getMyUserInfo());
        }
        return null;
    }

    @Override
    public YSXInMeetingUserInfo getUserInfoById(long userId) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return CmmUserToInMeetingUserInfo(inMeetingService.getUserInfoById(userId));
        }
        return null;
    }

    @Override
    public YSXMobileRTCSDKError makeHost(long userId) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            MobileRTCSDKError mobileRTCSDKError = inMeetingService.makeHost(userId);
            return TranferEnumUtil.tranferMobileRTCSDKError(mobileRTCSDKError);
        }
        return null;
    }

    @Override
    public YSXMobileRTCSDKError removeUser(long userId) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            MobileRTCSDKError mobileRTCSDKError = inMeetingService.removeUser(userId);
            return TranferEnumUtil.tranferMobileRTCSDKError(mobileRTCSDKError);
        }
        return null;
    }

    @Override
    public YSXMobileRTCSDKError setPlayChimeOnOff(boolean on) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingService.setPlayChimeOnOff(on));
        }
        return null;
    }

    @Override
    public boolean isPlayChimeOn() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.isPlayChimeOn();
        }
        return false;
    }

    @Override
    public long activeShareUserID() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.activeShareUserID();
        }
        return 0;
    }

    @Override
    public boolean isHostUser(long userId) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.isHostUser(userId);
        }
        return false;
    }

    @Override
    public boolean isMyself(long userId) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.isMyself(userId);
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError raiseMyHand() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingService.raiseMyHand());
        }
        return null;
    }

    @Override
    public YSXMobileRTCSDKError lowerHand(long userId) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingService.lowerHand(userId));
        }
        return null;
    }

    @Override
    public void leaveCurrentMeeting(boolean end) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            inMeetingService.leaveCurrentMeeting(end);
        }
    }

    @Override
    public String getCurrentMeetingTopic() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.getCurrentMeetingTopic();
        }
        return null;
    }

    @Override
    public byte[] getE2EMeetingSecureKey() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.getE2EMeetingSecureKey();
        }
        return new byte[0];
    }

    @Override
    public boolean handleE2EMeetingExternalSessionKeyReady(Map<EnumComponentType, E2EMeetingExternalSessionKey> keyMaps, boolean success) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.handleE2EMeetingExternalSessionKeyReady(keyMaps, success);
        }
        return false;
    }

    @Override
    public boolean isExternalMeeting() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.isExternalMeeting();
        }
        return false;
    }

    @Override
    public boolean isInternalMeeting() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.isInternalMeeting();
        }
        return false;
    }

    @Override
    public boolean isFailoverMeeting() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.isFailoverMeeting();
        }
        return false;
    }

    @Override
    public boolean claimHostWithHostKey(String hostKey) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.claimHostWithHostKey(hostKey);
        }
        return false;
    }

    @Override
    public boolean isWebinarMeeting() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.isWebinarMeeting();
        }
        return false;
    }

    @Override
    public void showYSXParticipantsUI(Activity owner, int REQUEST_CODE) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            inMeetingService.showZoomParticipantsUI(owner, REQUEST_CODE);
        }
    }

    @Override
    public void showYSXQAUI(Activity owner, int REQUEST_CODE) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            inMeetingService.showZoomQAUI(owner, REQUEST_CODE);
        }
    }

    @Override
    public YSXMobileRTCSDKError assignCohost(long userId) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingService.assignCohost(userId));
        }
        return null;
    }

    @Override
    public boolean canbeCohost(long userId) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.canbeCohost(userId);
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError revokeCohost(long userId) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingService.revokeCohost(userId));
        }
        return null;
    }

    /**
     * Copies an SDK user into a new YSX user object and returns null for a null input, so callers
     * can pass SDK results straight through. Status fields are written into the nested objects
     * returned by the new object's getVideoStatus and getAudioStatus, so those getters must return
     * non-null instances. SDK status objects that are null are skipped, leaving the YSX object's
     * own values.
     */
    private YSXInMeetingUserInfo CmmUserToInMeetingUserInfo(InMeetingUserInfo inMeetingUserInfo){
        if(inMeetingUserInfo == null){
            return null;
        }
        YSXInMeetingUserInfo ysxInMeetingUserInfo = new YSXInMeetingUserInfo();
        ysxInMeetingUserInfo.setUserId(inMeetingUserInfo.getUserId());
        ysxInMeetingUserInfo.setUserName(inMeetingUserInfo.getUserName());
        ysxInMeetingUserInfo.setEmail(inMeetingUserInfo.getEmail());
        ysxInMeetingUserInfo.setRaisedHandState(inMeetingUserInfo.isRaisedHand());
        ysxInMeetingUserInfo.setAvatarPath(inMeetingUserInfo.getAvatarPath());
        // The account id is the local part of the e-mail address, if there is one
        String email = inMeetingUserInfo.getEmail();
        // The check indexOf >= 0 accepts an '@' at any position. One at position 0 gives an empty
        // account id, and for "ab@cd" the substring from 0 to index 2 gives "ab". A null e-mail or
        // one without '@' leaves the account id unset.
        if(email != null && email.indexOf("@") >= 0){
            String accountID = email.substring(0, email.indexOf("@"));
            ysxInMeetingUserInfo.setAccountId(accountID);
        }

        InMeetingUserInfo.VideoStatus videoStatus = inMeetingUserInfo.getVideoStatus();
        if(videoStatus!= null){
            ysxInMeetingUserInfo.getVideoStatus().setSending(videoStatus.isSending());
        }

        InMeetingUserInfo.AudioStatus audioStatus = inMeetingUserInfo.getAudioStatus();
        if(audioStatus!= null){
            ysxInMeetingUserInfo.getAudioStatus().setMuted(audioStatus.isMuted());
            ysxInMeetingUserInfo.getAudioStatus().setTalking(audioStatus.isTalking());
            ysxInMeetingUserInfo.getAudioStatus().setAudioType(audioStatus.getAudioType());
        }

        return ysxInMeetingUserInfo;
    }
    @Override
    public boolean isMeetingHost() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.isMeetingHost();
        }
        return false;
    }

    @Override
    public String getCurrentMeetingID() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.getCurrentMeetingID();
        }
        return null;
    }

    @Override
    public long getCurrentMeetingNumber() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.getCurrentMeetingNumber();
        }
        return 0;
    }

    @Override
    public String getCurrentMeetingUrl() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.getCurrentMeetingUrl();
        }
        return null;
    }

    @Override
    public String getCurrentMeetingInviteEmailSubject() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.getCurrentMeetingInviteEmailSubject();
        }
        return null;
    }

    @Override
    public String getCurrentMeetingInviteEmailContent() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.getCurrentMeetingInviteEmailContent();
        }
        return null;
    }

    @Override
    public YSXInMeetingAudioController getInMeetingAudioController() {
        if(mInMeetingAudioController == null){
            mInMeetingAudioController = new YSXInMeetingAudioControllerImpl();
        }
        return mInMeetingAudioController;
    }

    @Override
    public YSXInMeetingVideoController getInMeetingVideoController() {
        if(mInMeetingVideoController == null){
            mInMeetingVideoController =new YSXInMeetingVideoControllerImpl();
        }
        return mInMeetingVideoController;
    }

    @Override
    public YSXInMeetingShareController getInMeetingShareController() {
        if(mInMeetingShareController == null){
            mInMeetingShareController = new YSXInMeetingShareControllerImpl();
        }
        return mInMeetingShareController;
    }

    @Override
    public YSXInMeetingChatController getInMeetingChatController() {
        if(mInMeetingChatController == null){
            mInMeetingChatController = new YSXInMeetingChatControllerImpl();
        }
        return mInMeetingChatController;
    }

    @Override
    public YSXInMeetingAnnotationController getInMeetingAnnotationController() {
        if(mInMeetingAnnotationController == null){
            mInMeetingAnnotationController = new YSXInMeetingAnnotationControllerImpl();
        }
        return mInMeetingAnnotationController;
    }

    @Override
    public YSXInMeetingCloudRecordController getInMeetingCloudRecordController() {
        if(mInMeetingCloudRecordController == null){
            mInMeetingCloudRecordController = new YSXInMeetingCloudRecordControllerImpl();
        }
        return mInMeetingCloudRecordController;
    }

    @Override
    public YSXInMeetingQAController getInMeetingQAController() {
        if(mInMeetingQAController == null){
            mInMeetingQAController = new YSXInMeetingQAControllerImpl();
        }
        return mInMeetingQAController;
    }

    @Override
    public YSXInMeetingWaitingRoomController getInMeetingWaitingRoomController() {
        if(mInMeetingWaitingRoomController == null){
            mInMeetingWaitingRoomController = new YSXInMeetingWaitingRoomControllerImpl();
        }
        return mInMeetingWaitingRoomController;
    }

    @Override
    public YSXInMeetingRemoteController getInMeetingRemoteController() {
        if(mInMeetingRemoteController == null){
            mInMeetingRemoteController = new YSXInMeetingRemoteControllerImpl();
        }
        return mInMeetingRemoteController;
    }

    @Override
    public YSXInMeetingLiveStreamController getInMeetingLiveStreamController() {
        if(mInMeetingLiveStreamController == null){
            mInMeetingLiveStreamController = new YSXInMeetingLiveStreamControllerImpl();
        }
        return mInMeetingLiveStreamController;
    }

    @Override
    public YSXInMeetingWebinarController getInMeetingWebinarController() {
        if(mInMeetingWebinarController == null){
            mInMeetingWebinarController = new YSXInMeetingWebinarControllerImpl();
        }
        return mInMeetingWebinarController;
    }

    @Override
    public boolean isMeetingConnected() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.isMeetingConnected();
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError lockMeeting(boolean lock) {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
          return   TranferEnumUtil.tranferMobileRTCSDKError(inMeetingService.lockMeeting(lock));
        }
        return null;
    }

    @Override
    public int getInMeetingUserCount() {
        InMeetingService inMeetingService = getInMeetingService();
        if(inMeetingService!= null){
            return inMeetingService.getInMeetingUserCount();
        }
        return 0;
    }

    @Override
    public void onMeetingUserJoin(List<Long> lstUserID) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onMeetingUserJoin(lstUserID);
            }
        }

    }

    @Override
    public void onMeetingUserLeave(List<Long> lstUserID) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onMeetingUserLeave(lstUserID);
            }
        }

    }

    @Override
    public void onMeetingUserUpdated(long lUserId) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onMeetingUserUpdated(lUserId);
            }
        }


    }

    @Override
    public void onMeetingHostChanged(long lUserId) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onMeetingHostChanged(lUserId);
            }
        }


    }

    @Override
    public void onMeetingCoHostChanged(long lUserId) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onMeetingCoHostChanged(lUserId);
            }
        }

    }

    @Override
    public void onActiveVideoUserChanged(long lUserId) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onActiveVideoUserChanged(lUserId);
            }
        }

    }

    @Override
    public void onActiveSpeakerVideoUserChanged(long lUserId) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onActiveSpeakerVideoUserChanged(lUserId);
            }
        }

    }

    @Override
    public void onSpotlightVideoChanged(boolean on) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onSpotlightVideoChanged(on);
            }
        }

    }

    @Override
    public void onUserVideoStatusChanged(long lUserId) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onUserVideoStatusChanged(lUserId);
            }
        }

    }

    @Override
    public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError mobileRTCMicrophoneError) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onMicrophoneStatusError(transferMobileRTCMicrophoneError(mobileRTCMicrophoneError));
            }
        }


    }

    @Override
    public void onUserAudioStatusChanged(long lUserId) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onUserAudioStatusChanged(lUserId);
            }
        }


    }

    @Override
    public void onUserAudioTypeChanged(long lUserId) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onUserAudioTypeChanged(lUserId);
            }
        }


    }

    @Override
    public void onMyAudioSourceTypeChanged(int type) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onMyAudioSourceTypeChanged(type);
            }
        }
    }

    @Override
    public void onLowOrRaiseHandStatusChanged(long lUserId, boolean isLowerHand) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onLowOrRaiseHandStatusChanged(lUserId,isLowerHand);
            }
        }
    }

    @Override
    public void onMeetingSecureKeyNotification(byte[] bytes) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onMeetingSecureKeyNotification(bytes);
            }
        }

    }

    @Override
    public void onChatMessageReceived(InMeetingChatMessage inMeetingChatMessage) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onChatMessageReceived(transferInMeetingChatMessage(inMeetingChatMessage));
            }
        }

    }

    @Override
    public void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler inMeetingEventHandler) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onMeetingNeedPasswordOrDisplayName(needPassword, needDisplayName, ysxInMeetingEventHandler);
            }
        }
    }

    @Override
    public void onWebinarNeedRegister() {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onWebinarNeedRegister();
            }
        }
    }

    @Override
    public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler inMeetingEventHandler) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onJoinWebinarNeedUserNameAndEmail(ysxInMeetingEventHandler);
            }
        }

    }

    @Override
    public void onMeetingNeedColseOtherMeeting(InMeetingEventHandler inMeetingEventHandler) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onMeetingNeedColseOtherMeeting(ysxInMeetingEventHandler);
            }
        }
    }

    @Override
    public void onMeetingFail(int errorCode, int internalErrorCode) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onMeetingFail(errorCode,internalErrorCode);
            }
        }

    }

    @Override
    public void onMeetingLeaveComplete(long reason) {
        IListener[] listeners = ysxInMeetingServiceListeners.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                ((YSXInMeetingServiceListener) l).onMeetingLeaveComplete(reason);
            }
        }


    }


    /**
     * Copies content, ids, display names and time field by field into a new object. The argument
     * is used without a null check, so it must be non-null.
     */
    private YSXInMeetingChatMessage transferInMeetingChatMessage(InMeetingChatMessage inMeetingChatMessage){
        YSXInMeetingChatMessage ysxInMeetingChatMessage = new YSXInMeetingChatMessage();

        ysxInMeetingChatMessage.setContent(inMeetingChatMessage.getContent());
        ysxInMeetingChatMessage.setMsgId(inMeetingChatMessage.getMsgId());
        ysxInMeetingChatMessage.setReceiverDisplayName(inMeetingChatMessage.getReceiverDisplayName());
        ysxInMeetingChatMessage.setReceiverUserId(inMeetingChatMessage.getReceiverUserId());
        ysxInMeetingChatMessage.setSenderDisplayName(inMeetingChatMessage.getSenderDisplayName());
        ysxInMeetingChatMessage.setSenderUserId(inMeetingChatMessage.getSenderUserId());
        ysxInMeetingChatMessage.setTime(inMeetingChatMessage.getTime());

        return ysxInMeetingChatMessage;
    }

    /**
     * Maps by identity: MicMuted and FeedbackDetected become their YSX counterparts, and any other
     * value, null included, becomes MicUnavailable.
     */
    private YSXInMeetingAudioController.YSXMobileRTCMicrophoneError transferMobileRTCMicrophoneError(InMeetingAudioController.MobileRTCMicrophoneError mobileRTCMicrophoneError){
        if(InMeetingAudioController.MobileRTCMicrophoneError.MobileRTCMicrophoneError_MicMuted == mobileRTCMicrophoneError){
            return YSXInMeetingAudioController.YSXMobileRTCMicrophoneError.MobileRTCMicrophoneError_MicMuted;
        }else if(InMeetingAudioController.MobileRTCMicrophoneError.MobileRTCMicrophoneError_FeedbackDetected == mobileRTCMicrophoneError){
            return YSXInMeetingAudioController.YSXMobileRTCMicrophoneError.MobileRTCMicrophoneError_FeedbackDetected;
        }else {
            return YSXInMeetingAudioController.YSXMobileRTCMicrophoneError.MobileRTCMicrophoneError_MicUnavailable;
        }
    }

    /**
     * Converts a YSX component type to the SDK enum by identity checks. Def, Chat, FT, AUDIO and
     * VIDEO map to the SDK constants of the same names, and every other input, null included,
     * falls through to AS.
     */
    private EnumComponentType transferYSXEnumComponentType(YSXEnumComponentType ysxEnumComponentType){
        if(YSXEnumComponentType.EnumComponentType_Def == ysxEnumComponentType){
            return EnumComponentType.EnumComponentType_Def;
        }else if(YSXEnumComponentType.EnumComponentType_Chat == ysxEnumComponentType){
            return EnumComponentType.EnumComponentType_Chat;
        }else if(YSXEnumComponentType.EnumComponentType_FT == ysxEnumComponentType){
            return EnumComponentType.EnumComponentType_FT;
        }else if(YSXEnumComponentType.EnumComponentType_AUDIO == ysxEnumComponentType){
            return EnumComponentType.EnumComponentType_AUDIO;
        }else if(YSXEnumComponentType.EnumComponentType_VIDEO == ysxEnumComponentType){
            return EnumComponentType.EnumComponentType_VIDEO;
        }else {
            return EnumComponentType.EnumComponentType_AS;
        }

    }
}
