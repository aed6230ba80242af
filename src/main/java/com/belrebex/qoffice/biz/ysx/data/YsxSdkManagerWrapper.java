/*
 * Wraps the YSX SDK singleton, drives its login and meeting calls, and reacts to its callbacks.
 * Init is a chain of steps: fetch login info through the YsxLauncher, initialize the SDK, log in
 * by token, then report through the stored callback. Each asynchronous step re-enters the private
 * init, which looks at the current state to choose the next step. Meeting operations do nothing
 * until an SDK token exists. A start requested while another meeting is active is stashed in
 * fields and resumed from onMeetingStatusChanged once the current meeting disconnects.
 */
package com.belrebex.qoffice.biz.ysx.data;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lib.function.callback.BiConsumer;
import com.lib.function.callback.Consumer;
import com.chinamobile.ysx.YSXImConfig;
import com.chinamobile.ysx.YSXInstantMeetingOptions;
import com.chinamobile.ysx.YSXJoinMeetingOptions;
import com.chinamobile.ysx.YSXMeetingService;
import com.chinamobile.ysx.YSXMeetingServiceListener;
import com.chinamobile.ysx.YSXMeetingStatus;
import com.chinamobile.ysx.YSXMessageListener;
import com.chinamobile.ysx.YSXSdk;
import com.chinamobile.ysx.YSXSdkInitializeListener;
import com.chinamobile.ysx.YSXStartMeetingOptions;
import com.chinamobile.ysx.iminterface.IMOflineLinePushConfig;
import com.chinamobile.ysx.iminterface.ImConnectionListener;
import com.chinamobile.ysx.iminterface.InviteMeeting;
import com.chinamobile.ysx.responselistener.ResponseListenerCommon;
import com.belrebex.base.core.ActivityStack;
import com.belrebex.base.core.events.YsxStatusChangedEvent;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.HandlerUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.protocol.yunshixunstorage.YSXLoginInfo;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;
import com.belrebex.uban.AppUrlConfig;
import com.belrebex.ysx.R;

import de.greenrobot.event.EventBus;

public class YsxSdkManagerWrapper implements YSXMeetingServiceListener, YSXSdkInitializeListener, YsxSdkManager {

    /**
     * Action codes from incoming InviteMeeting messages that are forwarded to the launcher.
     */
    public static final int ACTION_CALL_TO_ME = 0;
    public static final int ACTION_CALL_FROM_ME = 1;

    /**
     * Set once an instant-meeting request is accepted and cleared when the meeting is entered or fails. The
     * pending flag is set when the user agrees to leave the current meeting to start another.
     */
    private boolean createInstantMeeting = false;
    private boolean mbPendingStartMeeting = false;

    /**
     * Supplies login info and opens incoming calls; when null, init reports failure.
     */
    private YsxLauncher managerCallback;

    /**
     * Application context, used for toasts and as the launch context for incoming calls.
     */
    protected Context mContext = BaseApplication.getInstance();
    /**
     * Stash for a deferred or in-progress instant meeting, read back in onMeetingStatusChanged and
     * cleared there.
     */
    private Consumer<Boolean> createInstantMeetingRunnable;
    private String createInstantTopic;
    private String createInstantParticipants;
    /**
     * Non-null only while a scheduled meeting is waiting for the current one to disconnect.
     */
    private MeetingInfo pendingMeetingInfo;

    /**
     * Latest callback passed to init; each call to init replaces it.
     */
    private BiConsumer<Boolean, String> initResult;

    private YSXLoginInfo mYSXLoginInfo;
    /**
     * Time from UserSession when mYSXLoginInfo was fetched, used for the six-hour refresh.
     */
    private long mYSXLoginInfoTime;
    /**
     * A non-empty value means login succeeded; initSuccess and every meeting call depend on it.
     */
    private String mSdkToken;
    private YSXSdk mYSXSdk = YSXSdk.getInstance();


    public YsxSdkManagerWrapper(YsxLauncher managerCallback) {
        this.managerCallback = managerCallback;
    }


    @Override
    public void onMeetingStatusChanged(YSXMeetingStatus status, int errCode, int internalErrorCode) {
        // The branches are independent, so one DISCONNECTING status can both resume a pending
        // start and post the status event.
        if (status == YSXMeetingStatus.MEETING_STATUS_FAILED && errCode == 4) {
            ToastUtil.show(mContext, "Version of ysxSDK is too low!");
        }
        // a meeting start was deferred until the current meeting has been left
        if (mbPendingStartMeeting && status == YSXMeetingStatus.MEETING_STATUS_DISCONNECTING) {
            mbPendingStartMeeting = false;
            if (pendingMeetingInfo != null) {
                MeetingInfo meetingInfo = pendingMeetingInfo;
                pendingMeetingInfo = null;
                startMeeting(ActivityStack.getInstance().getTopActivity(), meetingInfo);
            } else {
                startInstantMeeting(ActivityStack.getInstance().getTopActivity(), createInstantTopic, createInstantParticipants, createInstantMeetingRunnable);
            }
        }
        if (status == YSXMeetingStatus.MEETING_STATUS_DISCONNECTING) {
            EventBus.getDefault().post(new YsxStatusChangedEvent());
        }
        // The instant-meeting callback fires only after the start request was accepted and the SDK
        // reports in-meeting with code 0 or a failure; the stash is then cleared either way.
        if (createInstantMeeting && status == YSXMeetingStatus.MEETING_STATUS_INMEETING && errCode == 0) {
            if (createInstantMeetingRunnable != null) {
                createInstantMeetingRunnable.accept(true);
            }
            createInstantMeeting = false;
            createInstantMeetingRunnable = null;
            createInstantTopic = null;
            createInstantParticipants = null;
        } else if (createInstantMeeting && status == YSXMeetingStatus.MEETING_STATUS_FAILED) {
            if (createInstantMeetingRunnable != null) {
                createInstantMeetingRunnable.accept(false);
            }
            createInstantMeeting = false;
            createInstantMeetingRunnable = null;
            createInstantTopic = null;
            createInstantParticipants = null;
        }
    }

    @Override
    public void onYSXSdkInitializeResult(int errcode, int internalErrorCode) {
        // On success the wrapper registers for meeting status and re-enters init, which now finds
        // the SDK initialized and moves on to login.
        if (errcode != 0) {
            callbackInitResult(false, "Failed to initialize ysxSDK. Error: " + errcode + ", internalErrorCode=" + internalErrorCode);
        } else {
            YSXMeetingService meetingService = mYSXSdk.getMeetingService();
            if (meetingService != null) {
                meetingService.addListener(this);
            }
            init();
        }
    }

    @Override
    public void init(BiConsumer<Boolean, String> initResult) {
        this.initResult = initResult;
        HandlerUtils.post(this::init);
    }

    /**
     * Picks the next step from state: no login info fetches it, info without an initialized SDK
     * initializes it, an initialized SDK without a token logs in, and a token reports success.
     */
    private void init() {
        // login info older than six hours: log out and initialize again
        if (mYSXLoginInfo != null && !TextUtils.isEmpty(mYSXLoginInfo.getToken()) && (UserSession.getInstance().getNowTime() -
                mYSXLoginInfoTime) > 6 * 60 * 60 * 1000L) {
            recycle();
            HandlerUtils.postDelayed(this::init, 3000L);
            return;
        }

        if (mYSXLoginInfo != null && !TextUtils.isEmpty(mYSXLoginInfo.getToken())) {
            if (!mYSXSdk.isInitialized()) {
                IMOflineLinePushConfig mIMOflineLinePushConfig = new IMOflineLinePushConfig();
                mIMOflineLinePushConfig.setMI_PUSH_APP_KEY("YOUR_MI_PUSH_APP_KEY");
                mIMOflineLinePushConfig.setMI_PUSH_APPID("YOUR_MI_PUSH_APP_ID");
                YSXImConfig.Builder mImConfigBuilder = new YSXImConfig.Builder();
                mImConfigBuilder.setImConnectionListener(new ImConnectionListener() {
                    @Override
                    public void onDisconnected(int errorCode) {
                    }

                    @Override
                    public void onConnected() {
                    }
                }).setImMessageListener((InviteMeeting msg) -> {
                    // Actions 0 and 1 open the call through the launcher, 7 leaves the current
                    // meeting, and 8 and 9 mute and unmute the user's audio on the handler and log
                    // the result.
                    final int action = msg.getAction();
                    final String meetingID = msg.getMeetingId();
                    final String meeting_number = String.valueOf(msg.getMeetingNo());
                    if (action == ACTION_CALL_TO_ME || action == ACTION_CALL_FROM_ME) {
                        if (managerCallback != null) {
                            managerCallback.launch(mContext, meetingID, meeting_number, action);
                        }
                    } else if (action == 7) {
                        YSXSdk.getInstance().getMeetingService().leaveCurrentMeeting(true);
                    } else if (action == 8) {
                        HandlerUtils.post(() -> {
                            LogUtils.e("@@@@ yunshixun: message callback:", "error: "
                                    + mYSXSdk.getInMeetingService().getInMeetingAudioController().muteMyAudio(true));
                        });
                    } else if (action == 9) {
                        HandlerUtils.post(() -> {
                            LogUtils.e("@@@@ yunshixun: message callback:", "error: "
                                    + mYSXSdk.getInMeetingService().getInMeetingAudioController().muteMyAudio(false));
                        });
                    }
                }).setIMOflineLinePushConfig(mIMOflineLinePushConfig);
                YSXImConfig imConfig = mImConfigBuilder.create();

                mYSXSdk.setYSXImConfig(imConfig);
                // The server URLs are static fields and must be set before initSDK.
                YSXSdk.serverUrl = AppUrlConfig.YSX_SDK_SERVER_URL;
                YSXSdk.meetingUrl = AppUrlConfig.YSX_SDK_MEETING_URL;
                // The result arrives in onYSXSdkInitializeResult with this instance as listener.
                mYSXSdk.initSDK(BaseApplication.getInstance(), mContext,
                        "YOUR_YSX_APP_KEY"
                        , "YOUR_YSX_APP_SECRET"
                        , this);
            } else {
                if (TextUtils.isEmpty(mSdkToken)) {
                    login();
                } else {
                    callbackInitResult(true, "");
                }
            }

        } else {
            getYsxUserInfo();
        }
    }

    public boolean initSuccess() {
        return !TextUtils.isEmpty(mSdkToken);
    }

    /**
     * Logs the outcome, then posts the stored callback to the handler; with no callback stored
     * only the log remains.
     */
    private void callbackInitResult(boolean loginDate, String msg) {
        if (loginDate) {
            LogUtils.log("@@@@ yunshixun: callbackInitResult success date:" + UserSession.getInstance().getNowTime());
        } else {
            LogUtils.log("@@@@ yunshixun: callbackInitResult fail: " + msg + "  date:" + UserSession.getInstance().getNowTime());
        }
        if (initResult != null) {
            HandlerUtils.post(() -> initResult.accept(loginDate, msg));

        }
    }


    @Override
    public void recycle() {
        // Runs on the handler; logs out only when a token exists and the SDK is still logged in,
        // then clears both login info and token so the next init starts from fetching.
        HandlerUtils.post(() -> {
            try {
                if (!TextUtils.isEmpty(mSdkToken)) {
                    if (mYSXSdk.isLoggedIn()) {
                        mYSXSdk.sdkLogout();
                    }
                }
                mYSXLoginInfo = null;
                mSdkToken = null;
            } catch (Exception e) {
            }
        });

    }

    private void getYsxUserInfo() {
        if (managerCallback != null) {
            // Missing info or an empty token fails init; otherwise the info is timestamped and
            // init runs again to reach SDK initialization.
            managerCallback.login(ysxlogininfo -> {
                if (ysxlogininfo == null || TextUtils.isEmpty(ysxlogininfo.getToken())) {
                    callbackInitResult(false, "没有获取到云视讯账号信息");
                } else {
                    mYSXLoginInfo = ysxlogininfo;
                    mYSXLoginInfoTime = UserSession.getInstance().getNowTime();
                    init();
                }
            }, errMsg -> {
                callbackInitResult(false, errMsg);
            });
        } else {
            callbackInitResult(false, "没有查询云视讯用户的接口");
        }
    }

    private void login() {
        // Reached only from init when login info is present; a non-empty SDK token marks success
        // and posts a status event.
        mYSXSdk.loginByToken(mYSXLoginInfo.getToken(),
                "YOUR_YSX_APP_KEY"
                , "YOUR_YSX_APP_SECRET"
                , loginRsp -> {
                    if (!TextUtils.isEmpty(loginRsp.getSdktoken())) {
                        mSdkToken = loginRsp.getSdktoken();
                        EventBus.getDefault().post(new YsxStatusChangedEvent());
                        callbackInitResult(true, "");
                    } else {
                        callbackInitResult(false, loginRsp.getMessage());
                    }
                });
    }

    @Override
    public void startMeeting(Activity context, MeetingInfo meetingVO) {
        // Returns silently before login completes.
        if (!initSuccess()) {
            return;
        }
        YSXMeetingService meetingService = mYSXSdk.getMeetingService();
        if (meetingService.getMeetingStatus() == YSXMeetingStatus.MEETING_STATUS_IDLE) {
            YSXStartMeetingOptions optModel = new YSXStartMeetingOptions();
            optModel.no_disconnect_audio = true;
            optModel.invite_options = 255;
            optModel.no_audio = false;
            optModel.no_video = false;

            meetingService.startMeeting(context, meetingVO.getId(), 99, meetingVO.getMeetingType(),
                    meetingVO.getMeetingNo(), UserSession.getInstance().getName(), optModel, (errorCode, errorMsg) -> {
                        if (errorCode != 0) {
                            ToastUtil.show(mContext, errorMsg);
                        }
                    });

        } else {
            // With a meeting already active, an unparsable meeting number aborts, the same number
            // brings the user back to that meeting, and a different one asks before leaving.
            long resultMeetingNo;
            try {
                resultMeetingNo = Long.parseLong(meetingVO.getMeetingNo());
            } catch (NumberFormatException e) {
                return;
            }

            if (meetingService.getCurrentMeetingNumber() == resultMeetingNo) {
                meetingService.returnToMeeting(context);
            } else {
                DialogUtils.showConfirmDialog(context, context.getString(R.string.ysx_open_meet_hint), () -> {
                    // The stash is read when the leave produces MEETING_STATUS_DISCONNECTING.
                    mbPendingStartMeeting = true;
                    pendingMeetingInfo = meetingVO;
                    meetingService.leaveCurrentMeeting(false);
                });
            }
        }
    }

    @Override
    public void startInstantMeeting(Activity context, String topic, String participants,
                                    Consumer<Boolean> runnable) {
        if (!initSuccess()) {
            return;
        }
        YSXMeetingService meetingService = mYSXSdk.getMeetingService();
        // A null context also takes the direct path, since the confirm dialog below needs one.
        if (meetingService.getMeetingStatus() == YSXMeetingStatus.MEETING_STATUS_IDLE || context == null) {
            YSXInstantMeetingOptions optModel = new YSXInstantMeetingOptions();
            meetingService.startInstantMeeting(context, topic, "0", participants, optModel,
                    (errorCode, errorMsg) -> {
                        // Code 0 only means the request was accepted; the final true or false
                        // comes later through onMeetingStatusChanged.
                        if (errorCode == 0) {
                            createInstantMeeting = true;
                            createInstantMeetingRunnable = runnable;
                        } else {
                            if (runnable != null) {
                                runnable.accept(false);
                            }
                            ToastUtil.show(mContext, errorMsg);
                        }
                    });
        } else {
            DialogUtils.showConfirmDialog(context, context.getString(R.string.ysx_open_meet_hint), () -> {
                mbPendingStartMeeting = true;
                // Clearing pendingMeetingInfo makes the resume in onMeetingStatusChanged take the
                // instant-meeting branch.
                pendingMeetingInfo = null;
                createInstantTopic = topic;
                createInstantParticipants = participants;
                createInstantMeetingRunnable = runnable;
                meetingService.leaveCurrentMeeting(false);
            });
        }
    }

    @Override
    public void joinMeeting(Activity context, MeetingInfo meetingVO) {
        // Default listener that only shows SDK error messages.
        joinMeeting(context, meetingVO, (errorCode, errorMsg) -> {
            if (errorCode != 0) {
                ToastUtil.show(mContext, errorMsg);
            }
        });
    }

    @Override
    public void joinMeeting(Activity context, MeetingInfo meetingVO, YSXMessageListener listener) {
        // Does nothing before login; unlike startMeeting it does not check for an active meeting.
        if (!initSuccess()) {
            return;
        }
        YSXMeetingService meetingService = mYSXSdk.getMeetingService();
        //加入会议参数
        YSXJoinMeetingOptions optModel = new YSXJoinMeetingOptions();
        optModel.no_disconnect_audio = true;
        optModel.no_audio = false;
        optModel.no_video = false;


        meetingService.joinMeeting(context, meetingVO.getId(), meetingVO.getMeetingNo(),
                meetingVO.getMeetingType(), UserSession.getInstance().getName(), "", optModel, listener);
    }

    public long getCurrentMeetingNumber() {
        return mYSXSdk.getMeetingService().getCurrentMeetingNumber();
    }

    @Override
    public void sendInvite(String meetingId, String pAttendees, ResponseListenerCommon responseListener) {
        if (!initSuccess()) {
            return;
        }
        YSXMeetingService meetingService = mYSXSdk.getMeetingService();
        // Uses the SDK token from login, so it only runs after initSuccess is true.
        meetingService.sendInvite(meetingId, pAttendees, mSdkToken, responseListener);
    }

    @Override
    public String getToken() {
        // Returns the account token from the fetched login info, not the SDK token, and needs that
        // info to be present.
        return mYSXLoginInfo.getToken();
    }

    @Override
    public boolean isTrialAccount() {
        // Treats a missing login info as a trial account.
        return mYSXLoginInfo == null || !mYSXLoginInfo.getIsFullMember();
    }

    @Override
    public String getCurrentMeetingID() {
        return mYSXSdk.getMeetingService().getCurrentMeetingID();
    }
}
