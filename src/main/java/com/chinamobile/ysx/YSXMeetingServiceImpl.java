/*
 * Wraps the ZoomSDK meeting and in-meeting services behind YSXMeetingService, and adds HTTP calls
 * to the YSXSdk.meetingUrl backend for scheduling, lookup, invites and status reports. Start and
 * join requests check their input and the logged-in user. For trial users they then ask
 * OkHttpManage for the remaining time before calling the SDK. Because those methods return -1,
 * their real outcome reaches the caller only through YSXMessageListener. The SDK later calls
 * onMeetingStatusChanged, which reads the per-call fields (meetingTy, meetingId, meetingNo,
 * meetingType) to report status to the backend, run the trial countdown and forward a mapped
 * YSXMeetingStatus to every registered listener. Participant join and leave events are reported to
 * the backend by just one participant.
 */
package com.chinamobile.ysx;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.TypeReference;
import com.chinamobile.ysx.auther.bean.YSXUser;
import com.chinamobile.ysx.bean.InmeetingLimit;
import com.chinamobile.ysx.bean.Result;
import com.chinamobile.ysx.bean.ScheduledMeetingInfo;
import com.chinamobile.ysx.bean.YSXMeetingInfo;
import com.chinamobile.ysx.bean.YSXMeetingInfoSimple;
import com.chinamobile.ysx.bean.YSXMeetingList;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.chinamobile.ysx.responselistener.ResponseListenerCommon;
import com.chinamobile.ysx.utils.AppUtil;
import com.chinamobile.ysx.utils.OkHttpManage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.sdk.DialOutStatusListener;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.InstantMeetingOptions;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.StartMeetingParams4APIUser;
import us.zoom.sdk.StartMeetingParams4NormalUser;
import us.zoom.sdk.StartMeetingParamsWithoutLogin;
import us.zoom.sdk.ZoomSDK;

/**
 * One instance receives meeting status and dial-out events from the SDK by registering itself as
 * the SDK listener. It translates those events and fans them out to the YSX listeners it holds.
 */
public  class YSXMeetingServiceImpl implements YSXMeetingService,DialOutStatusListener, MeetingServiceListener {
    private static final String TAG = YSXMeetingServiceImpl.class.getName();
    YSXSdk mYsxSDK = null;
    /**
     * Holds YSXMeetingServiceListener objects. callBackMeetingStatus casts every entry back to
     * that type, so only that listener type may be added.
     */
    ListenerList ysxMeetingServiceListener = new ListenerList();
    /**
     * Only one dial-out listener is held at a time. Each call to addDialOutListener or
     * removeDialOutListener replaces it, and onDialOutStatusChanged forwards to whatever is stored
     * here.
     */
    YSXDialOutStatusListener zmDialOutStatusListener;
    Handler handler = new Handler();
    /**
     * Built lazily by countdown and cancelled when the SDK reports MEETING_STATUS_DISCONNECTING.
     * It stays null until a trial meeting starts counting down.
     */
    CountDownTimer countDownTimer;
    /**
     * Overwritten by every start or join call. It receives the SDK return code of the start or
     * join, the trial codes 601 and 602, the five-minute warning 603 and the participant-limit
     * code 604.
     */
    YSXMessageListener ysxMessageListener;

    /**
     * meetingTy is compared against the literals "instance", "start" and "join", which have the
     * same values as these three constants.
     */
    private final String INSTANCEMEETING = "instance";
    private final String STARTMEETING = "start";
    private final String JOINMEETING = "join";

    /**
     * Static, so it is shared by every instance. Set from the SDK on entering a meeting, reset to
     * 0 on failure or disconnect, and sent as UserId in status reports.
     */
    public static long myInmeetingUserId =0;
    /**
     * Stays null until the SDK first reports MEETING_STATUS_INMEETING. While it is empty, the
     * constructor's join and leave handlers send no participant report. It is sent as MeetingUUId,
     * or as an empty string when null.
     */
    public static String MeetingUUID;

    /**
     * Wall-clock time in milliseconds at which the SDK reported that this client entered the
     * meeting. Used to work out how much trial time has passed before a second participant joins
     * an instant meeting.
     */
    public static long trailInstantMeetingStartMillis;
    /**
     * Wall-clock time in milliseconds recorded when another participant joins a trial instant
     * meeting.
     */
    public static long trailOnmeetinguserjopinMillis;
    /**
     * Both registrations happen here, so one instance must exist before any meeting starts for
     * status and participant events to be handled.
     */
    public YSXMeetingServiceImpl(YSXSdk ysxSdk){
        this.mYsxSDK = ysxSdk;

        InMeetingService inMeetingService = ZoomSDK.getInstance().getInMeetingService();

        // Both handlers ignore lstUserID. They send the SDK's full current user list instead,
        // marking every listed user with the event's in-meeting flag.
        inMeetingService.addListener(new AbsInmeetingServiceListener() {

            @Override
            public void onMeetingUserJoin(List<Long> lstUserID) {
                super.onMeetingUserJoin(lstUserID);
                // Events that arrive before this client has entered a meeting are dropped, because
                // MeetingUUID is still empty then.
                if(TextUtils.isEmpty(MeetingUUID)){
                    return;
                }
                notifyUserStatusChange(inMeetingService.getInMeetingUserList(),true);
            }

            @Override
            public void onMeetingUserLeave(List<Long> lstUserID) {
                super.onMeetingUserLeave(lstUserID);
                if(TextUtils.isEmpty(MeetingUUID)){
                    return;
                }
                notifyUserStatusChange(inMeetingService.getInMeetingUserList(),false);
            }


        });

        // If the SDK is not yet initialized, this object is not attached as a
        // MeetingServiceListener. In that case onMeetingStatusChanged never runs, so no backend
        // status report, countdown or listener callback happens.
        MeetingService meetingService = getMeetingService();
        if(meetingService!=null){
            meetingService.addListener(this);
        }
    }

    /**
     * Returns null while ZoomSDK is not initialized. Every wrapper below checks for null and falls
     * back to a default value or does nothing.
     */
    private MeetingService getMeetingService(){
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        MeetingService meetingService = null;
        if(zoomSDK.isInitialized()){
            meetingService = zoomSDK.getMeetingService();
        }
        return meetingService;
    }

    /**
     * A null opts yields a StartMeetingOptions with its own default field values. Otherwise each
     * listed flag and option is copied across one to one.
     */
    private StartMeetingOptions getStartMeetingOpts(YSXStartMeetingOptions opts){

        StartMeetingOptions meetingOptions = new StartMeetingOptions();
        if(opts != null) {
            meetingOptions.no_driving_mode =  opts.no_driving_mode;
            meetingOptions.no_invite = opts.no_invite;
            meetingOptions.no_meeting_end_message = opts.no_meeting_end_message;
            meetingOptions.no_meeting_error_message = opts.no_meeting_error_message;
            meetingOptions.no_titlebar = opts.no_titlebar;
            meetingOptions.no_bottom_toolbar = opts.no_bottom_toolbar;
            meetingOptions.no_dial_in_via_phone = opts.no_dial_in_via_phone;
            meetingOptions.no_dial_out_to_phone = opts.no_dial_out_to_phone;
            meetingOptions.no_disconnect_audio = opts.no_disconnect_audio;
            meetingOptions.no_share = opts.no_share;
            meetingOptions.no_video = opts.no_video;
            meetingOptions.invite_options = opts.invite_options;
            meetingOptions.meeting_views_options = opts.meeting_views_options;
            meetingOptions.participant_id = opts.participant_id;
            meetingOptions.custom_meeting_id = opts.custom_meeting_id;
            meetingOptions.no_audio = opts.no_audio;
        }

        return meetingOptions;
    }

    /**
     * Copies only meetingNo and vanityID. params must be non-null, because its fields are read
     * without a check.
     */
    private StartMeetingParams4NormalUser getStartMeetingParamsNormalUser(YSXStartMeetingParams params){
        StartMeetingParams4NormalUser params4NormalUser = new StartMeetingParams4NormalUser();
        params4NormalUser.meetingNo = params.meetingNo;
        params4NormalUser.vanityID = params.vanityID;
        return params4NormalUser;
    }

    /**
     * Returns null unless params is a YSXStartMeetingParams4APIUser. In that case the base fields
     * are copied, then displayName, userId and zoomToken from the subclass.
     */
    private StartMeetingParams4APIUser getStartMeetingParams4APIUser(YSXStartMeetingParams params){
        if(params instanceof YSXStartMeetingParams4APIUser) {
            StartMeetingParams4APIUser params4APIUser = new StartMeetingParams4APIUser();
            params4APIUser.meetingNo = params.meetingNo;
            params4APIUser.vanityID = params.vanityID;

            YSXStartMeetingParams4APIUser ysxStartMeetingParams4APIUser = (YSXStartMeetingParams4APIUser)params;

            params4APIUser.displayName = ysxStartMeetingParams4APIUser.displayName;
            params4APIUser.userId = ysxStartMeetingParams4APIUser.userId;
            params4APIUser.zoomToken = ysxStartMeetingParams4APIUser.zoomToken;

            return params4APIUser;
        }
        return null;
    }


    /**
     * Returns null unless params is a YSXStartMeetingParamsWithoutLogin. It then copies the base
     * fields and the five login-free fields, including userType and both tokens.
     */
    private StartMeetingParamsWithoutLogin getStartMeetingParamsWithoutLogin(YSXStartMeetingParams params){
        if(params instanceof YSXStartMeetingParamsWithoutLogin) {
            StartMeetingParamsWithoutLogin paramsWithoutLogin = new StartMeetingParamsWithoutLogin();
            paramsWithoutLogin.meetingNo = params.meetingNo;
            paramsWithoutLogin.vanityID = params.vanityID;
            YSXStartMeetingParamsWithoutLogin ysxStartMeetingParamsWithoutLogin = (YSXStartMeetingParamsWithoutLogin) params;
            paramsWithoutLogin.displayName = ysxStartMeetingParamsWithoutLogin.displayName;
            paramsWithoutLogin.userId = ysxStartMeetingParamsWithoutLogin.userId;
            paramsWithoutLogin.userType = ysxStartMeetingParamsWithoutLogin.userType;
            paramsWithoutLogin.zoomAccessToken = ysxStartMeetingParamsWithoutLogin.zoomAccessToken;
            paramsWithoutLogin.zoomToken = ysxStartMeetingParamsWithoutLogin.zoomToken;


            return paramsWithoutLogin;
        }
        return null;
    }

    /**
     * Same one-to-one copy as the start options, into InstantMeetingOptions. A null opts leaves
     * every field at its default.
     */
    private InstantMeetingOptions getInstantMeetingOpts(YSXInstantMeetingOptions opts){
        InstantMeetingOptions meetingOptions = new InstantMeetingOptions();

        if(opts != null) {
            meetingOptions.no_driving_mode =  opts.no_driving_mode;
            meetingOptions.no_invite = opts.no_invite;
            meetingOptions.no_meeting_end_message = opts.no_meeting_end_message;
            meetingOptions.no_meeting_error_message = opts.no_meeting_error_message;
            meetingOptions.no_titlebar = opts.no_titlebar;
            meetingOptions.no_bottom_toolbar = opts.no_bottom_toolbar;
            meetingOptions.no_dial_in_via_phone = opts.no_dial_in_via_phone;
            meetingOptions.no_dial_out_to_phone = opts.no_dial_out_to_phone;
            meetingOptions.no_disconnect_audio = opts.no_disconnect_audio;
            meetingOptions.no_share = opts.no_share;
            meetingOptions.no_video = opts.no_video;
            meetingOptions.invite_options = opts.invite_options;
            meetingOptions.meeting_views_options = opts.meeting_views_options;
            meetingOptions.participant_id = opts.participant_id;
            meetingOptions.custom_meeting_id = opts.custom_meeting_id;
        }

        return meetingOptions;
    }

    /**
     * Builds InstantMeetingOptions from a YSXStartMeetingOptions, copying the same fields as
     * getInstantMeetingOpts.
     */
    private InstantMeetingOptions getInstantMeetingOptsFromStartOptions(YSXStartMeetingOptions opts){
        InstantMeetingOptions meetingOptions = new InstantMeetingOptions();

        if(opts != null) {
            meetingOptions.no_driving_mode =  opts.no_driving_mode;
            meetingOptions.no_invite = opts.no_invite;
            meetingOptions.no_meeting_end_message = opts.no_meeting_end_message;
            meetingOptions.no_meeting_error_message = opts.no_meeting_error_message;
            meetingOptions.no_titlebar = opts.no_titlebar;
            meetingOptions.no_bottom_toolbar = opts.no_bottom_toolbar;
            meetingOptions.no_dial_in_via_phone = opts.no_dial_in_via_phone;
            meetingOptions.no_dial_out_to_phone = opts.no_dial_out_to_phone;
            meetingOptions.no_disconnect_audio = opts.no_disconnect_audio;
            meetingOptions.no_share = opts.no_share;
            meetingOptions.no_video = opts.no_video;
            meetingOptions.invite_options = opts.invite_options;
            meetingOptions.meeting_views_options = opts.meeting_views_options;
            meetingOptions.participant_id = opts.participant_id;
            meetingOptions.custom_meeting_id = opts.custom_meeting_id;
        }

        return meetingOptions;
    }


    /**
     * Join options copy the start-option fields plus webinar_token. A null opts gives SDK
     * defaults.
     */
    private JoinMeetingOptions getJoinMeetingOptions(YSXJoinMeetingOptions opts){

        JoinMeetingOptions meetingOptions = new JoinMeetingOptions();

        if(opts != null) {
            meetingOptions.no_driving_mode =  opts.no_driving_mode;
            meetingOptions.no_invite = opts.no_invite;
            meetingOptions.no_meeting_end_message = opts.no_meeting_end_message;
            meetingOptions.no_meeting_error_message = opts.no_meeting_error_message;
            meetingOptions.no_titlebar = opts.no_titlebar;
            meetingOptions.no_bottom_toolbar = opts.no_bottom_toolbar;
            meetingOptions.no_dial_in_via_phone = opts.no_dial_in_via_phone;
            meetingOptions.no_dial_out_to_phone = opts.no_dial_out_to_phone;
            meetingOptions.no_disconnect_audio = opts.no_disconnect_audio;
            meetingOptions.no_share = opts.no_share;
            meetingOptions.no_video = opts.no_video;
            meetingOptions.invite_options = opts.invite_options;
            meetingOptions.meeting_views_options = opts.meeting_views_options;
            meetingOptions.participant_id = opts.participant_id;
            meetingOptions.custom_meeting_id = opts.custom_meeting_id;
            meetingOptions.no_audio = opts.no_audio;
            meetingOptions.webinar_token = opts.webinar_token;
        }

        return meetingOptions;
    }


    /**
     * 添加回调监听
     *
     * @param zmSdkMeetingServiceListener
     */
    @Override
    public void addListener(YSXMeetingServiceListener zmSdkMeetingServiceListener) {
        ysxMeetingServiceListener.add(zmSdkMeetingServiceListener);
    }

    /**
     * 删除回调监听
     *
     * @param zmSdkMeetingServiceListener
     */
    @Override
    public void removeListener(YSXMeetingServiceListener zmSdkMeetingServiceListener) {
        // Besides dropping the given listener, this detaches this object from the SDK meeting
        // service. After that, status changes stop reaching any listener still in the list until a
        // new instance registers again.
        ysxMeetingServiceListener.remove(zmSdkMeetingServiceListener);
        MeetingService meetingService = getMeetingService();
        if(meetingService!=null){
            meetingService.removeListener(this);
        }
    }

    /**
     * 添加拨号呼出监听
     *
     * @param dialOutStatusListener
     */
    @Override
    public void addDialOutListener(YSXDialOutStatusListener dialOutStatusListener) {
        // Stores the listener and registers this object with the SDK, which then calls
        // onDialOutStatusChanged here, where the event is forwarded.
        this.zmDialOutStatusListener = dialOutStatusListener;
        MeetingService meetingService = getMeetingService();
        if(meetingService!=null){
            meetingService.addDialOutListener(this);
        }
    }

    /**
     * 移除拨号呼出监听
     *
     * @param dialOutStatusListener
     */
    @Override
    public void removeDialOutListener(YSXDialOutStatusListener dialOutStatusListener) {
        this.zmDialOutStatusListener = dialOutStatusListener;
        MeetingService meetingService = getMeetingService();
        if(meetingService!=null){
            meetingService.removeDialOutListener(this);
        }
    }

    /**
     * Per-call meeting state written by the start, instant and join methods and read later by SDK
     * callbacks. The most recent call wins, so overlapping meetings share and overwrite these
     * values.
     */
    String meetingNo;
    String meetingId;
    String topic;
    String Agenda;
    String participants;
    String meetingTy;
    int meetingType;

    /**
     * 开始会议
     *
     * @param context
     * @param meetingId
     * @param userType
     * @param meetingType
     * @param meetingNo
     * @param displayName
     * @param opts
     * @param messageListener
     * @return
     */
    @Override
    public int startMeeting(Context context,String meetingId, int userType, int meetingType,String meetingNo, String displayName, YSXStartMeetingOptions opts, YSXMessageListener messageListener) {

        // The fields are assigned before any validation. A call that is then rejected still
        // replaces the state that later SDK callbacks will read.
        ysxMessageListener = messageListener;
        this.meetingId = meetingId;
        this.meetingNo = meetingNo;
        this.meetingType = meetingType;
        meetingTy = "start";
        // Checks run in order: meetingId, then meetingNo, then a logged-in user. The first failure
        // shows a toast from the context's resources and returns -1 without calling the listener.
        if(TextUtils.isEmpty(meetingId)){
            Toast.makeText(context,context.getResources().getString(R.string.needmeetingid),Toast.LENGTH_SHORT).show();
            return -1;
        }


        if(TextUtils.isEmpty(meetingNo)){
            Toast.makeText(context,context.getResources().getString(R.string.needmeetingnum),Toast.LENGTH_SHORT).show();
            return -1;
        }

       final YSXUser ysxUser = AppUtil.getInstance().getYSXUser();
        if(ysxUser==null){
            Toast.makeText(context,context.getResources().getString(R.string.user_not_login),Toast.LENGTH_SHORT).show();
            return -1;
        }

        // The SDK return code, or 601 or 602 for trial users, is delivered later through
        // messageListener.
        checkIstrailCanUseAndstartMeeting(ysxUser,context,userType,meetingNo,displayName,opts);

        // Every path returns -1, so callers must rely on the listener rather than this value.
        return -1;
    }

    /**
     * 以参数形式开始会议
     *
     * @param context
     * @param meetingId
     * @param meetingType
     * @param meetingNo
     * @param params
     * @param opts
     * @param messageListener
     * @return
     */
    @Override
    public int startMeetingWithParams(Context context,String meetingId, int meetingType,String meetingNo, YSXStartMeetingParams  params, YSXStartMeetingOptions opts, YSXMessageListener messageListener) {

        // Same flow as startMeeting, except the SDK is given a parameter object, chosen by its
        // runtime class, instead of user type, number and display name.
        int ret = -1;
        ysxMessageListener = messageListener;
        this.meetingId = meetingId;
        this.meetingNo = meetingNo;
        this.meetingType = meetingType;
        meetingTy = "start";
        if(TextUtils.isEmpty(meetingId)){
            Toast.makeText(context,context.getResources().getString(R.string.needmeetingid),Toast.LENGTH_SHORT).show();
            return ret;
        }

        if(TextUtils.isEmpty(meetingNo)){
            Toast.makeText(context,context.getResources().getString(R.string.needmeetingnum),Toast.LENGTH_SHORT).show();
            return ret;
        }

        final YSXUser ysxUser = AppUtil.getInstance().getYSXUser();
        if(ysxUser==null){
            Toast.makeText(context,context.getResources().getString(R.string.user_not_login),Toast.LENGTH_SHORT).show();
            return ret;
        }

        // params is not checked here. A null value reaches the SDK call step, where no instanceof
        // test matches and the listener gets -1.
        checkIsTrailCanUseAndStartMeetingWithParams(ysxUser,context,params,opts);

        return ret;
    }

    @Override
    public int startInstantMeeting(Context context,String topic, String agenda, String participants, YSXInstantMeetingOptions opts, YSXMessageListener messageListener) {
        // No meeting ID or number is needed: the SDK assigns them. onMeetingStatusChanged reads
        // them back once the meeting is running.
        int ret = -1;

        ysxMessageListener = messageListener;
        this.topic = topic;
        Agenda = agenda;
        this.participants = participants;
        // The "instance" value makes onMeetingStatusChanged register the meeting with the backend
        // through createInstanceMeeting, instead of sending a plain status report.
        meetingTy = "instance";
        if(TextUtils.isEmpty(topic)){
            Toast.makeText(context,context.getResources().getString(R.string.pleaseinputtopic),Toast.LENGTH_SHORT).show();
            return ret;
        }

        final YSXUser ysxUser = AppUtil.getInstance().getYSXUser();
        if(ysxUser==null){
            Toast.makeText(context,context.getResources().getString(R.string.user_not_login),Toast.LENGTH_SHORT).show();
            return ret;
        }

        // The listener is passed explicitly and used for the start result. It is also stored in
        // the field, so the countdown warning and later codes reach the same object.
        checkIsTrailAndStartInstantMeeting(ysxUser,context,messageListener,opts);
        return ret;
    }

    /**
     * 加入会议
     *
     * @param context         用于Android应用程序的Context
     * @param meetingId       会议ID
     * @param meetingNo       要加入会议的会议号
     * @param meetingType     会议类型
     * @param displayName     自定义的用户昵称
     * @param password        会议密码
     * @param opts            会议中用于设置会议信息的常量
     * @param messageListener 会议回调监听器
     * @return
     */
    @Override
    public int joinMeeting(Context context,String meetingId,String meetingNo, int meetingType, String displayName,  String password, YSXJoinMeetingOptions opts, YSXMessageListener messageListener) {
        // Packs number, display name and password into a YSXJoinMeetingParams and delegates. The
        // meetingNo argument is also passed on separately for validation and for the backend
        // lookup.
        int ret = -1;
        final YSXJoinMeetingParams params = new YSXJoinMeetingParams();
        params.meetingNo = meetingNo;
        params.displayName = displayName;
        params.password = password;
        ret = joinMeetingWithParams(context,meetingId,meetingNo, meetingType,params, opts, messageListener);
        return ret;
    }

    /**
     * 以参数形式进入会议
     *
     * @param context         用于Android应用程序的Context
     * @param meetingNo       要进入会议的会议号
     * @param params          参数类型
     * @param opts            会议中用于设置会议信息的常量
     * @param ysxMessageListener 会议回调监听器
     * @return
     */
    @Override
    public int joinMeetingWithParams(Context context,String meetingId,String meetingNo, int meetingType, YSXJoinMeetingParams params, YSXJoinMeetingOptions opts, YSXMessageListener ysxMessageListener) {

        // Returns -1 on every path. The SDK join result, 604 or a backend error code arrives
        // through ysxMessageListener.
        this.ysxMessageListener = ysxMessageListener;
        this.meetingId = meetingId;
        this.meetingNo = meetingNo;
        this.meetingType = meetingType;
        meetingTy = "join";
        // For meetingType 1 the join number is not taken from the argument. It is fetched from the
        // backend by meetingId first, and the join continues asynchronously in the response
        // handler.
        if(meetingType == 1){
            HashMap<String,Object> getNumberMap = new HashMap<>();
            getNumberMap.put("Id",meetingId);
            // getYSXUser() is dereferenced before any login check on this path, so a logged-in
            // user is a precondition for meetingType 1.
            getNumberMap.put("Token", AppUtil.getInstance().getYSXUser().getToken());
            OkHttpManage ok =  OkHttpManage.getInstance();
            ok.baseHttpRequest(YSXSdk.meetingUrl + "/meeting/getJoinMeetingNo", getNumberMap, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json = new JSONObject(response.body().string());

                                YSXMeetingServiceImpl.this.meetingNo = json.getString("Data");
                                // A missing number is signalled by an empty or "0" Data value. For
                                // example, Data "0" with Code 500 and Message "x" leads to
                                // onCallBack(500, "x"), and no join is attempted.
                                if(TextUtils.isEmpty(YSXMeetingServiceImpl.this.meetingNo)||"0".equals(YSXMeetingServiceImpl.this.meetingNo)){
                                    ysxMessageListener.onCallBack(json.getInt("Code"),json.getString("Message"));
                                    return;
                                }
                                // The fetched number replaces the one in params, so the SDK joins
                                // the number the backend returned rather than the caller's.
                                params.meetingNo = YSXMeetingServiceImpl.this.meetingNo;
                                commonJoinMeeting(meetingId,YSXMeetingServiceImpl.this.meetingNo,context,params,opts);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            });
        }
        else {
            // For every other meeting type the caller must supply the number, because no backend
            // lookup happens.
            if(TextUtils.isEmpty(meetingNo)){
                Toast.makeText(context,context.getResources().getString(R.string.needmeetingnum),Toast.LENGTH_SHORT).show();
                return -1;
            }
            commonJoinMeeting(meetingId,meetingNo,context,params,opts);
        }


        return -1;
    }

    /**
     * Validates meetingId and login, then, if YSXSdk has participant limits turned on, asks the
     * backend whether the meeting is full before joining.
     */
    private void commonJoinMeeting(String meetingId,String meetingNo,Context context,YSXJoinMeetingParams params,YSXJoinMeetingOptions opts){
        if(TextUtils.isEmpty(meetingId)){
            Toast.makeText(context,context.getResources().getString(R.string.needmeetingid),Toast.LENGTH_SHORT).show();
            return ;
        }

        final YSXUser ysxUser = AppUtil.getInstance().getYSXUser();
        if(ysxUser==null){
            Toast.makeText(context,context.getResources().getString(R.string.user_not_login),Toast.LENGTH_SHORT).show();
            return ;
        }
        // With limits on, the join waits for the checkIsLimit response. With limits off, it
        // proceeds straight to the trial check.
        if(YSXSdk.getInstance().isLimitNumber()){
            HashMap<String,Object> limitMap = new HashMap<>();
            limitMap.put("Id",meetingId);
            limitMap.put("token",YSXSdk.getInstance().getYSXuser().getToken());
            OkHttpManage.getInstance().baseHttpRequest(YSXSdk.meetingUrl + "/meeting/checkIsLimit", limitMap, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // Non-200 responses and network failures end the join silently, with no
                    // listener callback.
                    if(response.code() == 200){
                        String responseText = response.body().string();
                        InmeetingLimit inmeetingLimit = JSON.parseObject(responseText,new TypeReference<InmeetingLimit>(){},new Feature[0]);
                        // A null parse result counts as not limited. Only a parsed object whose
                        // data flag is true stops the join, with code 604.
                        if(inmeetingLimit != null && inmeetingLimit.isData()){
                            ysxMessageListener.onCallBack(604,"超过上限");
                        }else{
                            // This runs on the OkHttp thread. That is why the non-trial branch of
                            // checkIsTrailAndCommonJoinMeeting posts its SDK call to the UI
                            // thread.
                            checkIsTrailAndCommonJoinMeeting(ysxUser,context,params,opts);
                        }

                    }

                }
            });
        }
        else {
            checkIsTrailAndCommonJoinMeeting(ysxUser,context,params,opts);

        }
    }

    /**
     * 获取会议状态
     *
     * @return
     */
    @Override
    public YSXMeetingStatus getMeetingStatus() {
        // Returns null when the SDK is not initialized. Otherwise it returns the mapped status,
        // which is MEETING_STATUS_UNKNOWN for any SDK status without a counterpart.
        YSXMeetingStatus ret = null;
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            MeetingStatus meetingStatus = meetingService.getMeetingStatus();
            ret = transferMeetingStatus(meetingStatus);
        }
        return ret;
    }

    /**
     *  YSX 新增的功能接口 start
     */
    /**
     *  创建预约会议
     * @param topic                 会议主题
     * @param agenda                会议描述
     * @param participants          参会人电话
     * @param openHostVideo         是否打开主持人摄像头
     * @param openParticipantsVideo 是否打开参会人摄像头
     * @param duration              会议持续时间（分钟）
     * @param startTime             会议开始时间
     * @param utcStartTime          utc时间（时间戳）
     * @param responseListenerCommon 返回回调
     */
    @Override
    public void createScheduledMeeting(String topic, String agenda, String participants,
                                       String openHostVideo,
                                       String openParticipantsVideo,
                                       String duration,
                                       String startTime,
                                       String utcStartTime,
                                       String token,
                                       final ResponseListenerCommon responseListenerCommon){
        // Every value is sent as given, including the string forms of the flags and duration,
        // under the backend's capitalised key names.
        HashMap<String,Object> createScheduledMeetingHashMap = new HashMap<>();
        createScheduledMeetingHashMap.put("Topic",topic);
        createScheduledMeetingHashMap.put("Agenda",agenda);
        createScheduledMeetingHashMap.put("Participants",participants);
        createScheduledMeetingHashMap.put("OpenHostVideo",openHostVideo);
        createScheduledMeetingHashMap.put("OpenParticipantsVideo",openParticipantsVideo);
        createScheduledMeetingHashMap.put("Duration",duration);
        createScheduledMeetingHashMap.put("StartTime",startTime);
        createScheduledMeetingHashMap.put("UTCStartTime",utcStartTime);
        createScheduledMeetingHashMap.put("Token",token);
        OkHttpManage.getInstance().baseHttpRequest(YSXSdk.meetingUrl + "/meeting/createScheduledMeeting", createScheduledMeetingHashMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setCode(-1);
                result.setMsg(e.getMessage());
                responseListenerCommon.onFailure(result);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Unlike the other lookups, this handler parses the body whatever the HTTP status.
                // A non-200 reply is still passed to onResponse as whatever fastjson produced from
                // it.
                String responseStr = response.body().string();
                ScheduledMeetingInfo scheduledMeetingInfo = JSON.parseObject(responseStr,new TypeReference<ScheduledMeetingInfo>(){},new Feature[0]);
                responseListenerCommon.onResponse(scheduledMeetingInfo);

            }
        });

    }

    /**
     *  获取会议信息通过id
     * @param meetingId              会议id
     * @param responseListenerMeetingInfo 返回回调
     */
    @Override
    public void getMeetingInfoByID(String meetingId, String accessToken,final ResponseListenerCommon responseListenerMeetingInfo){
        HashMap<String,Object> getMeetingInfoHashMap = new HashMap<>();
        getMeetingInfoHashMap.put("Id",meetingId);
        getMeetingInfoHashMap.put("Token",accessToken);
        OkHttpManage.getInstance().baseHttpRequest(YSXSdk.meetingUrl + "/meeting/get", getMeetingInfoHashMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setCode(-1);
                result.setMsg(e.getMessage());
                responseListenerMeetingInfo.onFailure(result);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Only HTTP 200 leads to a callback. Any other status code ends the request
                // without calling either listener method.
                if(response.code() == 200){
                    String responseStr = response.body().string();
                    YSXMeetingInfo ysxMeetingInfo = JSON.parseObject(responseStr,new TypeReference<YSXMeetingInfo>(){},new Feature[0]);
                    responseListenerMeetingInfo.onResponse(ysxMeetingInfo);
                }

            }
        });
    }

    /**
     *  获取会议状态通过meetingId
     * @param meetingId              会议id
     * @param responseListenerCommon 返回回调
     */
    @Override
    public void getMeetingStatusByMeetingId(String meetingId, String token, final ResponseListenerCommon responseListenerCommon){
        HashMap<String,Object> getMeetingInfoHashMap = new HashMap<>();
        getMeetingInfoHashMap.put("Id",meetingId);
        getMeetingInfoHashMap.put("Token",token);
        OkHttpManage.getInstance().baseHttpRequest(YSXSdk.meetingUrl + "/meeting/getMeetingStatus", getMeetingInfoHashMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setCode(-1);
                result.setMsg(e.getMessage());
                responseListenerCommon.onFailure(result);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if(response.code() == 200){
                    String responseStr = response.body().string();
                    JSONObject jb = null;
                    try {
                        jb = new JSONObject(responseStr);
                        // optInt returns 0 when Data is missing or not numeric, so a 0 status can
                        // also mean the field was absent.
                        int meetingStatus = jb.optInt("Data");
                        responseListenerCommon.onResponse(meetingStatus);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }
    /**
     *  发送邀请
     * @param meetingId              会议id
     * @param toUsers              被邀请用户
     * @param responseListenerCommon 返回回调
     */
    @Override
    public void sendInvite(String meetingId, String toUsers,String token,final ResponseListenerCommon responseListenerCommon){
        HashMap<String,Object> sendInviteHashMap = new HashMap<>();
        sendInviteHashMap.put("MeetingId",meetingId);
        sendInviteHashMap.put("ToUsers",toUsers);
        sendInviteHashMap.put("Token",token);
        OkHttpManage.getInstance().baseHttpRequest(YSXSdk.meetingUrl + "/meeting/sendInvite", sendInviteHashMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setCode(-1);
                result.setMsg(e.getMessage());
                responseListenerCommon.onFailure(result);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if(response.code() == 200){
                    String responseStr = response.body().string();
                    // The backend's JSON reply is mapped onto Result and handed over as is. The
                    // caller inspects its code to tell success from a rejected invite.
                    Result result = JSON.parseObject(responseStr,new TypeReference<Result>(){},new Feature[0]);
                    responseListenerCommon.onResponse(result);
                }

            }
        });
    }
    /**
     *  更新会议
     * @param meetingId              会议id
     * @param token              鉴权
     * @param responseListenerCommon 返回回调
     */
    @Override
    public void updateMeeting(String meetingId,
                              String topic, String agenda, String participants,
                              String openHostVideo,
                              String openParticipantsVideo,
                              String duration,
                              String startTime,
                              String utcStartTime,
                              String token,final ResponseListenerCommon responseListenerCommon){
        // Same key layout as createScheduledMeeting plus the Id of the meeting to change. Every
        // field is sent, so the caller must supply current values for the ones that stay the same.
        HashMap<String,Object> updateMeetingHashMap = new HashMap<>();
        updateMeetingHashMap.put("Id",meetingId);
        updateMeetingHashMap.put("Topic",topic);
        updateMeetingHashMap.put("Agenda",agenda);
        updateMeetingHashMap.put("Participants",participants);
        updateMeetingHashMap.put("OpenHostVideo",openHostVideo);
        updateMeetingHashMap.put("OpenParticipantsVideo",openParticipantsVideo);
        updateMeetingHashMap.put("Duration",duration);
        updateMeetingHashMap.put("StartTime",startTime);
        updateMeetingHashMap.put("UTCStartTime",utcStartTime);
        updateMeetingHashMap.put("Token",token);
        OkHttpManage.getInstance().baseHttpRequest(YSXSdk.meetingUrl + "/meeting/update", updateMeetingHashMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setCode(-1);
                result.setMsg(e.getMessage());
                responseListenerCommon.onFailure(result);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if(response.code() == 200){
                    String responseStr = response.body().string();
                    Result result = JSON.parseObject(responseStr,new TypeReference<Result>(){},new Feature[0]);
                    responseListenerCommon.onResponse(result);
                }

            }
        });
    }

    /**
     *  删除会议
     * @param meetingId              会议id
     * @param responseListenerCommon 返回回调
     */
    @Override
    public void deleteMeeting(String meetingId, String token,final ResponseListenerCommon responseListenerCommon){
        HashMap<String,Object> deleteMeetingHashMap = new HashMap<>();
        deleteMeetingHashMap.put("Id",meetingId);
        deleteMeetingHashMap.put("Token",token);
        OkHttpManage.getInstance().baseHttpRequest(YSXSdk.meetingUrl + "/meeting/delete", deleteMeetingHashMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setCode(-1);
                result.setMsg(e.getMessage());
                responseListenerCommon.onFailure(result);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if(response.code() == 200){
                    String responseStr = response.body().string();
                    Result result = JSON.parseObject(responseStr,new TypeReference<Result>(){},new Feature[0]);
                    responseListenerCommon.onResponse(result);
                }

            }
        });
    }

    /**
     *  查询会议列表
     * @param startTime              开始时间
     * @param endTime              结束时间
     * @param status              会议状态
     * @param pageIndex              起始页面
     * @param pageSize              每页大小
     * @param responseListenerCommon 返回回调
     */
    @Override
    public void listMeeting(String startTime, String endTime,
                            int status,int pageIndex,
                            int pageSize, String token,
                            final ResponseListenerCommon responseListenerCommon){
        // Status, PageIndex and PageSize are sent as integers, while the time bounds stay strings.
        HashMap<String,Object> listMeetingHashMap = new HashMap<>();
        listMeetingHashMap.put("StartTime",startTime);
        listMeetingHashMap.put("EndTime",endTime);
        listMeetingHashMap.put("Status",status);
        listMeetingHashMap.put("PageIndex",pageIndex);
        listMeetingHashMap.put("PageSize",pageSize);
        listMeetingHashMap.put("Token",token);
        OkHttpManage.getInstance().baseHttpRequest(YSXSdk.meetingUrl + "/meeting/list", listMeetingHashMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setCode(-1);
                result.setMsg(e.getMessage());
                responseListenerCommon.onFailure(result);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if(response.code() == 200){
                    String responseStr = response.body().string();
                    YSXMeetingList result = JSON.parseObject(responseStr,new TypeReference<YSXMeetingList>(){},new Feature[0]);
                    responseListenerCommon.onResponse(result);
                }

            }
        });
    }
    /**
     * YSX 新增的功能接口 end
     */

    /**
     * 离开会议
     *
     * @return
     */
    @Override
    public void leaveCurrentMeeting(boolean end) {
        // end is passed through to the SDK. The trial countdown calls this with false when time
        // runs out.
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            meetingService.leaveCurrentMeeting(end);
        }
    }

    /**
     * 暂停会议
     *
     * @return
     */
    @Override
    public void pauseCurrentMeeting() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            meetingService.pauseCurrentMeeting();
        }
    }

    /**
     * 结束暂停会议
     *
     * @return
     */
    @Override
    public void resumeCurrentMeeting() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            meetingService.resumeCurrentMeeting();
        }
    }

    /**
     * 返回会议
     *
     * @param context
     * @return
     */
    @Override
    public void returnToMeeting(Context context) {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            meetingService.returnToMeeting(context);
        }
    }

    /**
     * 获取当前的会议ID
     *
     * @return
     */
    @Override
    public String getCurrentMeetingID() {
        // Returns an empty string when the SDK is not initialized, whereas getCurrentMeetingUrl
        // returns null in the same case.
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.getCurrentRtcMeetingID();
        }
        return "";
    }

    /**
     * 获取当前会议号
     *
     * @return
     */
    @Override
    public long getCurrentMeetingNumber() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.getCurrentRtcMeetingNumber();
        }
        return 0;
    }

    /**
     * 获取当前会议Url
     *
     * @return
     */
    @Override
    public String getCurrentMeetingUrl() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.getCurrentMeetingUrl();
        }
        return null;
    }

    /**
     * 当前会议是否锁定
     *
     * @return
     */
    @Override
    public boolean isCurrentMeetingLocked() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.isCurrentMeetingLocked();
        }
        return false;
    }

    /**
     * 当前会议是否主持人
     *
     * @return
     */
    @Override
    public boolean isCurrentMeetingHost() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.isCurrentMeetingHost();
        }
        return false;
    }

    /**
     * 拨号呼出
     *
     * @param user
     * @param phone
     * @param callTo
     * @return
     */
    @Override
    public boolean dialOutUser(String user, String phone, boolean callTo) {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.dialOutUser(user, phone, callTo);
        }
        return false;
    }

    /**
     * 取消拨号
     *
     * @param callTo
     * @return
     */
    @Override
    public boolean cancelDialOut(boolean callTo) {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.cancelDialOut(callTo);
        }
        return false;
    }

    /**
     * 检测拨号呼出状态
     *
     * @return
     */
    @Override
    public boolean isDialOutInProgress() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.isDialOutInProgress();
        }
        return false;
    }


    /**
     * 是否支持拨号
     *
     * @return
     */
    @Override
    public boolean isDialoutSupported() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.isDialoutSupported();
        }
        return false;
    }

    /**
     * 是否支持邀请与房间系统
     *
     * @return
     */
    @Override
    public boolean isInviteRoomSystemSupported() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.isInviteRoomSystemSupported();
        }
        return false;
    }

    /**
     * 重新初始化音频设备-禁用所有静音-SDK在回话状态中尝试重新初始化音频的访问方法
     *
     * @return
     */
    @Override
    public boolean tryRetrieveMicrophone() {
        MeetingService meetingService = getMeetingService();
        if (meetingService != null) {
            return meetingService.tryRetrieveMicrophone();
        }
        return false;
    }

    @Override
    public void onDialOutStatusChanged(int i) {
        // zmDialOutStatusListener must have been set through addDialOutListener before the SDK
        // reports a dial-out change.
        zmDialOutStatusListener.onDialOutStatusChanged(i);
    }

    @Override
    public void postInviteAnswer( String meetingId, String meetingNo, int action,final ResponseListenerCommon listenerCommon){
        // This map is shared with postInviteMeeting. Each call overwrites the same five keys
        // before sending.
        if(postInviteMap==null){
            postInviteMap = new HashMap<>();
        }
        postInviteMap.put("Ticket", AppUtil.getInstance().getYSXUser().getApiTicket());
        postInviteMap.put("MeetingId",meetingId);
        // meetingNo must be a decimal number that fits in a long. Otherwise Long.parseLong throws
        // before any request is made.
        postInviteMap.put("MeetingNo",Long.parseLong(meetingNo));
        postInviteMap.put("Action",action);
        postInviteMap.put("Token", AppUtil.getInstance().getYSXUser().getToken());
        OkHttpManage.getInstance().postInviteMeeting(YSXSdk.meetingUrl + "/meeting/inviteAnswer",postInviteMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setCode(-1);
                result.setMsg(e.getMessage());
                listenerCommon.onFailure(result);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // No HTTP status check: the body of any response is parsed and passed to
                // onResponse.
                Result result = JSON.parseObject(response.body().string(),new TypeReference<Result>(){},new Feature[0]);
                listenerCommon.onResponse(result);
            }
        });
    }


    /**
     * Posts a numeric meeting status to the backend. onMeetingStatusChanged and
     * createInstanceMeeting use 3 on entering the meeting, 6 on failure and 7 on disconnect.
     */
    private void notifyMeetingStatusChange(int status,String meetingId,String meetingNo,long userId){
        if(notifyMap==null){
            notifyMap = new HashMap<>();
        }
        // Without a meeting number nothing is sent, because the number is posted as a long.
        if(TextUtils.isEmpty(meetingNo)||TextUtils.isEmpty(meetingNo)){
            return;
        }
        notifyMap.put("Status",status);
        notifyMap.put("Token",AppUtil.getInstance().getYSXUser().getToken());
        notifyMap.put("MeetingId",meetingId);
        notifyMap.put("MeetingNo",Long.parseLong(meetingNo));
        notifyMap.put("MeetingUUId",MeetingUUID==null?"":MeetingUUID);
        notifyMap.put("MeetingType",meetingType);
        notifyMap.put("UserId",userId);
        OkHttpManage.getInstance().notifyMeetingStatusChange(YSXSdk.meetingUrl + "/meeting/meetingStatusChange",notifyMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ex",e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Log.e("respMeetingStatusChange",response.body().string());
            }
        });
    }
    /**
     * Both maps are created once and reused. Every call rewrites all their keys, so no value from
     * an earlier call survives.
     */
    private HashMap<String,Object> notifyMap;
    private HashMap<String,Object> creatInstanceMap;

    /**
     * Registers an SDK-created instant meeting with the backend. It reads meetingId and meetingNo
     * from the fields that onMeetingStatusChanged sets just before calling it.
     */
    private void createInstanceMeeting(String topic,String agenda,String participants){
        if(creatInstanceMap==null){
            creatInstanceMap = new HashMap<>();
        }
        creatInstanceMap.put("MeetingId",meetingId);
        creatInstanceMap.put("Topic",topic);
        creatInstanceMap.put("Agenda",agenda);
        creatInstanceMap.put("Participants",participants);
        // OpenHostVideo is always sent as true for instant meetings, whatever options were passed
        // to the SDK.
        creatInstanceMap.put("MeetingNo",Long.parseLong(meetingNo));
        creatInstanceMap.put("OpenHostVideo",true);
        creatInstanceMap.put("Token",AppUtil.getInstance().getYSXUser().getToken());

        OkHttpManage.getInstance().createInstanceMeeting(YSXSdk.meetingUrl + "/meeting/createInstantMeeting",creatInstanceMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Any HTTP response, success or not, triggers the in-meeting report and attaches
                // the trial timing listener below.
                notifyMeetingStatusChange(3,meetingId,YSXMeetingServiceImpl.this.meetingNo,myInmeetingUserId);
                final  InMeetingService inMeetingService = ZoomSDK.getInstance().getInMeetingService();

                inMeetingService.addListener(new AbsInmeetingServiceListener() {
                    @Override
                    public void onMeetingUserJoin(List<Long> lstUserID) {
                        super.onMeetingUserJoin(lstUserID);
                        if(AppUtil.getInstance().getYSXUser().isTrial()) {
                            if(meetingTy.equals("instance")) {
                                // A list size above 1 means someone other than this client is
                                // present. Only then does the trial time start to count.
                                if(inMeetingService.getInMeetingUserList().size()>1){
                                    trailOnmeetinguserjopinMillis = System.currentTimeMillis();
                                    // Elapsed seconds since entering the meeting. For example,
                                    // entering at 10 000 ms and a second user joining at 130 000
                                    // ms gives 120, and with timeLeft 1800 the countdown runs for
                                    // 1680 seconds.
                                    int userjoin = (int)((trailOnmeetinguserjopinMillis-trailInstantMeetingStartMillis)/1000);
                                    // If the elapsed time already exceeds the trial time left,
                                    // listeners get MEETING_STATUS_TRIAL_END straight away and no
                                    // countdown starts.
                                    if(userjoin>OkHttpManage.timeLeft){
                                        callBackMeetingStatus(YSXMeetingStatus.MEETING_STATUS_TRIAL_END,0,0);
                                    }else {
                                        countdown(OkHttpManage.timeLeft-userjoin);
                                    }

                                }
                            }
                        }
                    }
                });

            }
        });
    }
    private HashMap<String,Object> postInviteMap;

    /**
     * Sends action 1 to the invite-answer endpoint after joining a meetingType 1 meeting. The
     * response is only logged.
     */
    private void postInviteMeeting(int action){
        if(postInviteMap==null){
            postInviteMap = new HashMap<>();
        }
        postInviteMap.put("Ticket", AppUtil.getInstance().getYSXUser().getApiTicket());
        postInviteMap.put("MeetingId",meetingId);
        postInviteMap.put("MeetingNo",Long.parseLong(meetingNo));
        postInviteMap.put("Action",action);
        postInviteMap.put("Token", AppUtil.getInstance().getYSXUser().getToken());

       OkHttpManage.getInstance().postInviteMeeting(YSXSdk.meetingUrl + "/meeting/inviteAnswer",postInviteMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ex",e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                Log.e("respInviteMeeting",response.body().string());
            }
        });

    }

    /**
     * Maps SDK statuses one to one. Any status not listed here, including null, becomes
     * MEETING_STATUS_UNKNOWN.
     */
    private YSXMeetingStatus transferMeetingStatus(MeetingStatus meetingStatus) {
        YSXMeetingStatus ysxMeetingStatus = YSXMeetingStatus.MEETING_STATUS_UNKNOWN;
        if (MeetingStatus.MEETING_STATUS_IDLE == meetingStatus) {
            ysxMeetingStatus = YSXMeetingStatus.MEETING_STATUS_IDLE;
        } else if (MeetingStatus.MEETING_STATUS_CONNECTING == meetingStatus) {
            ysxMeetingStatus = YSXMeetingStatus.MEETING_STATUS_CONNECTING;
        } else if (MeetingStatus.MEETING_STATUS_WAITINGFORHOST == meetingStatus) {
            ysxMeetingStatus = YSXMeetingStatus.MEETING_STATUS_WAITINGFORHOST;
        } else if (MeetingStatus.MEETING_STATUS_INMEETING == meetingStatus) {
            ysxMeetingStatus = YSXMeetingStatus.MEETING_STATUS_INMEETING;
        } else if (MeetingStatus.MEETING_STATUS_DISCONNECTING == meetingStatus) {
            ysxMeetingStatus = YSXMeetingStatus.MEETING_STATUS_DISCONNECTING;
        } else if (MeetingStatus.MEETING_STATUS_RECONNECTING == meetingStatus) {
            ysxMeetingStatus = YSXMeetingStatus.MEETING_STATUS_RECONNECTING;
        } else if (MeetingStatus.MEETING_STATUS_FAILED == meetingStatus) {
            ysxMeetingStatus = YSXMeetingStatus.MEETING_STATUS_FAILED;
        } else if (MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM == meetingStatus) {
            ysxMeetingStatus = YSXMeetingStatus.MEETING_STATUS_IN_WAITING_ROOM;
        }
        return ysxMeetingStatus;
    }

    /**
     * Makes sure the five-minute warning is sent once per countdown run. countdown sets it back to
     * true each time.
     */
    private boolean isFirstShow = true;
    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        // Stopping the timer on disconnect keeps onFinish from leaving a meeting that has already
        // ended.
        if(meetingStatus == MeetingStatus.MEETING_STATUS_DISCONNECTING&&countDownTimer!=null){
            countDownTimer.cancel();
        }
        if (MeetingStatus.MEETING_STATUS_INMEETING == meetingStatus) {


            // These statics are captured once the meeting is live. Participant reporting and every
            // later status report depend on them.
            myInmeetingUserId =  ZoomSDK.getInstance().getInMeetingService().getMyUserID();
            MeetingUUID =  ZoomSDK.getInstance().getMeetingService().getCurrentRtcMeetingID();
            trailInstantMeetingStartMillis = System.currentTimeMillis();
            MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
            // meetingTy must already be set by a start, instant or join call before the SDK
            // reports this status.
            if(meetingTy.equals("instance")) {

                // For instant meetings the number and ID come from the SDK, which assigned them.
                // They replace whatever an earlier call left in the fields.
                meetingNo = String.valueOf(meetingService.getCurrentRtcMeetingNumber());
                meetingId = meetingService.getCurrentRtcMeetingID();
                createInstanceMeeting(topic,Agenda,participants);
            }else {
                // Scheduled starts and joins report status 3 at once. Trial users also get a
                // countdown for the time OkHttpManage last fetched.
                notifyMeetingStatusChange(3,meetingId,meetingNo,myInmeetingUserId);
                if (AppUtil.getInstance().getYSXUser().isTrial()) {
                    countdown(OkHttpManage.timeLeft);
                }
            }

            // Only joins of meetingType 1 answer the invite, with action 1.
            if(meetingTy.equals("join")&& meetingType==1){
                postInviteMeeting(1);
            }
        }

        // On failure the stored user ID is cleared before reporting status 6, so the report
        // carries UserId 0.
        if(MeetingStatus.MEETING_STATUS_FAILED ==meetingStatus){
            myInmeetingUserId =0;
            notifyMeetingStatusChange(6,meetingId,meetingNo,myInmeetingUserId);
        }
        // Disconnect also reports with UserId 0, as status 7.
        if(meetingStatus == MeetingStatus.MEETING_STATUS_DISCONNECTING){
            myInmeetingUserId =0;
            notifyMeetingStatusChange(7,meetingId,meetingNo,myInmeetingUserId);
        }
        // Every status, including those handled above, is forwarded to the listeners with the
        // SDK's error codes.
        YSXMeetingStatus ysxMeetingStatus = transferMeetingStatus(meetingStatus);
        callBackMeetingStatus(ysxMeetingStatus, errorCode, internalErrorCode);

    }

    /**
     * timer is in seconds, because it is multiplied by 1000. For example, countdown(600) runs ten
     * minutes, ticking every five seconds.
     */
    public void countdown(int timer) {
        isFirstShow = true;
        if(countDownTimer==null) {
            // The timer is built only when none exists yet. Later calls go straight to the cancel
            // and restart below.
            countDownTimer = new CountDownTimer((timer) * 1000, 5000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e("cd", millisUntilFinished + "");
                    // 剩余约五分钟时只提醒一次
                    if (millisUntilFinished>=290000&&millisUntilFinished<=300000) {
                        // Ticks are 5 s apart and the window is 10 s wide, so one or two ticks can
                        // fall inside it. For countdown(600) these are the ticks near 300000 and
                        // 295000 ms, and the flag lets only the first send 603. A countdown
                        // shorter than 290 s sends no warning.
                        if (isFirstShow) {
                            if (ysxMessageListener != null) {
                                ysxMessageListener.onCallBack(603,"Leave the meeting in five minutes");
                            }
                            isFirstShow = false;
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // The trial flag is checked again at the end, so a user no longer on trial is
                    // not taken out of the meeting.
                    if(AppUtil.getInstance().getYSXUser().isTrial()) {
                        leaveCurrentMeeting(false);
                        callBackMeetingStatus(YSXMeetingStatus.MEETING_STATUS_TRIAL_END, 0, 0);
                    }
                }
            };
        }
        // Cancelling before starting restarts the countdown from its full length if it was already
        // running.
        countDownTimer.cancel();
        countDownTimer.start();
    }
    /**
     * Posts the attributes of every listed participant to the backend. users must be non-empty,
     * because Collections.min throws on an empty list.
     */
    private void notifyUserStatusChange(List<Long>users,boolean isInMeeting){
        long myUserId =  ZoomSDK.getInstance().getInMeetingService().getMyUserID();
        // 只由用户ID最小的参会者上报
        if(Collections.min(users)!=myUserId){
            return;
        }
        // Only the participant whose own ID is the smallest in the list gets this far, so each
        // change is reported once per meeting rather than by every client.
        HashMap<String,Object> notifyUserMap = new HashMap<>();

        // A missing meeting number stops the report, because the number is sent as a long.
        if(TextUtils.isEmpty(meetingNo)||TextUtils.isEmpty(meetingNo)){
            return;
        }
        List<Object> list = new ArrayList<>();
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
        for(int i=0;i<users.size();i++){
            com.alibaba.fastjson.JSONObject userJson = new com.alibaba.fastjson.JSONObject();
            // Users the SDK no longer knows about are skipped, so the posted array can be shorter
            // than users.
            InMeetingUserInfo userInMeetingInfo =   ZoomSDK.getInstance().getInMeetingService().getUserInfoById(users.get(i));

            if(userInMeetingInfo==null){
                continue;
            }
            userJson.put("Email",userInMeetingInfo.getEmail());
            // Audio is reported as on when not muted, and video as on when the user is sending.
            userJson.put("IsAudioOn",!userInMeetingInfo.getAudioStatus().isMuted());
            userJson.put("IsVideoOn",userInMeetingInfo.getVideoStatus().isSending());
            userJson.put("IsHost", ZoomSDK.getInstance().getInMeetingService().isHostUser(users.get(i)));
            userJson.put("UserId",users.get(i));
            userJson.put("IsInMeeting", isInMeeting);
            array.add(userJson);

        }
        json.put("MeetingType",meetingType);
        json.put("Users",array);
        json.put("MeetingUUId",MeetingUUID==null?"":MeetingUUID);
        json.put("MeetingId",meetingId);
        // A non-numeric meetingNo makes Long.parseLong throw here, before any request is built.
        json.put("MeetingNo",Long.parseLong(meetingNo));
        json.put("Token",AppUtil.getInstance().getYSXUser().getToken());


        // Body-level logging is attached, but its logger discards every message.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);

        // A new client with a one-minute connect timeout is built for each report, instead of
        // going through OkHttpManage.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(1 * 60, TimeUnit.SECONDS)//设置连接超时时间
                .build();

        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        Request request = new Request.Builder()
                .url(YSXSdk.meetingUrl + "/meeting/userStatusChange")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ex",e.toString());
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Log.e("respUserStatusChange",response.body().string());
            }
        });

    }



    /**
     * Calls every registered listener in the order ListenerList returns them. A null array means
     * no listener is notified.
     */
    private void callBackMeetingStatus(YSXMeetingStatus ysxMeetingStatus, int errorCode, int internalErrorCode) {

        IListener[] listenerArray = ysxMeetingServiceListener.getAll();
        if (null != listenerArray) {
            for (IListener listener : listenerArray) {
                YSXMeetingServiceListener servicelistener = (YSXMeetingServiceListener) listener;
                servicelistener.onMeetingStatusChanged(ysxMeetingStatus, errorCode, internalErrorCode);
            }
        }
    }

    @Override
    public void getMeetingInfoByNo(String meetingNo, String token, ResponseListenerCommon responseListenerCommon){
        HashMap<String,Object> deleteMeetingHashMap = new HashMap<>();
        deleteMeetingHashMap.put("MeetingNo",meetingNo);
        // The Token sent is the current YSXSdk user's token, not the token argument.
        deleteMeetingHashMap.put("Token",YSXSdk.getInstance().getYSXuser().getToken());
        OkHttpManage.getInstance().baseHttpRequest(YSXSdk.meetingUrl + "/meeting/getMeetingByNo", deleteMeetingHashMap, new Callback() {
            // A network failure produces no callback.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if(response.code() == 200){
                    String responseStr = response.body().string();
                    YSXMeetingInfoSimple ysxMeetingInfoSimple = JSON.parseObject(responseStr,new TypeReference<YSXMeetingInfoSimple>(){},new Feature[0]);
                    // A body that fastjson maps to null is passed to onFailure with code -1 and
                    // the raw body text as its message.
                    if(ysxMeetingInfoSimple == null){
                        Result result = new Result();
                        result.setCode(-1);
                        result.setMsg(responseStr);
                        responseListenerCommon.onFailure(result);
                    }else {
                        responseListenerCommon.onResponse(ysxMeetingInfoSimple);
                    }
                }
            }
        });
    }


    /**
     * Non-trial users start the meeting immediately on the caller's thread. Trial users start it
     * only if OkHttpManage reports more than 60 units of time left, and then on the Activity's UI
     * thread.
     */
    private void checkIstrailCanUseAndstartMeeting(final YSXUser ysxUser,final Context context, final int userType,final String meetingNo,final String displayName,final YSXStartMeetingOptions opts){

        if(ysxUser.isTrial()){
            OkHttpManage.getInstance().queryTimeLeft(new YSXMeetingTimeCallBackListener() {
                @Override
                public void countCallBackSuccess(int timeLeft) {
                    // The limit is strict: for example, timeLeft 60 gives 601, and only 61 or more
                    // lets the start go ahead.
                    if(timeLeft>60) {
                        // If the SDK is not initialized, no start happens and the listener is not
                        // called.
                        final MeetingService meetingService = getMeetingService();
                        if (meetingService != null) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    int ret = -1;
                                    // User ID and token are read again from AppUtil at this point,
                                    // not from the ysxUser passed in.
                                    ret = meetingService.startMeeting(context, AppUtil.getInstance().getYSXUser().getUserId(), AppUtil.getInstance().getYSXUser().getToken(), userType, meetingNo, displayName, getStartMeetingOpts(opts));
                                    ysxMessageListener.onCallBack(ret,"");
                                }
                            });

                        }
                    }else {
                        ysxMessageListener.onCallBack(601,context.getResources().getString(R.string.notimeleft));
                    }
                }

                @Override
                public void countCallBackFail(int i, String s) {
                    // Failing to read the remaining time yields 602. The start is not attempted.
                    ysxMessageListener.onCallBack(602,context.getResources().getString(R.string.cannotgettimes));
                }
            });
        }else {
            // This branch calls the SDK directly on the caller's thread, with no runOnUiThread.
            MeetingService meetingService = getMeetingService();
            if (meetingService != null) {
                int ret = -1;
                ret = meetingService.startMeeting(context, AppUtil.getInstance().getYSXUser().getUserId(), AppUtil.getInstance().getYSXUser().getToken(), userType, String.valueOf(meetingNo), displayName, getStartMeetingOpts(opts));
                ysxMessageListener.onCallBack(ret,"");
            }
        }
    }


    /**
     * Same trial gate as checkIstrailCanUseAndstartMeeting. The SDK parameter object is chosen by
     * the runtime class of params.
     */
    public void checkIsTrailCanUseAndStartMeetingWithParams(final YSXUser ysxUser,final Context context, final YSXStartMeetingParams params, final YSXStartMeetingOptions opts){
        if(ysxUser.isTrial()){
            OkHttpManage.getInstance().queryTimeLeft(new YSXMeetingTimeCallBackListener() {
                @Override
                public void countCallBackSuccess(int timeLeft) {
                    if(timeLeft>60) {
                        final MeetingService meetingService = getMeetingService();
                        if (meetingService != null) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int ret = -1;
                                    // These tests do not exclude one another. Any non-null params
                                    // passes the first one, so a subclass instance runs a second
                                    // start with its own parameter object, and ret keeps the last
                                    // result.
                                    if (params instanceof YSXStartMeetingParams || params instanceof YSXStartMeetingParams4NormalUser) {
                                        ret = meetingService.startMeetingWithParams(context, getStartMeetingParamsNormalUser(params), getStartMeetingOpts(opts));
                                    }
                                    if (params instanceof YSXStartMeetingParamsWithoutLogin) {
                                        ret = meetingService.startMeetingWithParams(context, getStartMeetingParamsWithoutLogin(params), getStartMeetingOpts(opts));
                                    }
                                    if (params instanceof YSXStartMeetingParams4APIUser) {
                                        ret = meetingService.startMeetingWithParams(context, getStartMeetingParams4APIUser(params), getStartMeetingOpts(opts));
                                    }

                                    ysxMessageListener.onCallBack(ret,"");
                                }
                            });
                        }
                    }else {
                        ysxMessageListener.onCallBack(601,context.getResources().getString(R.string.notimeleft));
                    }
                }

                @Override
                public void countCallBackFail(int i, String s) {
                    ysxMessageListener.onCallBack(602,context.getResources().getString(R.string.cannotgettimes));
                }
            });
        }else {
            MeetingService meetingService = getMeetingService();
            if (meetingService != null) {
                int ret = -1;

                if (params instanceof YSXStartMeetingParams || params instanceof YSXStartMeetingParams4NormalUser) {
                    ret = meetingService.startMeetingWithParams(context, getStartMeetingParamsNormalUser(params), getStartMeetingOpts(opts));
                }

                if (params instanceof YSXStartMeetingParamsWithoutLogin) {
                    ret = meetingService.startMeetingWithParams(context, getStartMeetingParamsWithoutLogin(params), getStartMeetingOpts(opts));
                }

                if (params instanceof YSXStartMeetingParams4APIUser) {
                    ret = meetingService.startMeetingWithParams(context, getStartMeetingParams4APIUser(params), getStartMeetingOpts(opts));
                }

                ysxMessageListener.onCallBack(ret,"");
            }
        }
    }

    /**
     * Same trial gate for instant meetings. Results go to the messageListener argument, not to the
     * field.
     */
    public void checkIsTrailAndStartInstantMeeting(final YSXUser ysxUser,final Context context,final YSXMessageListener messageListener,final YSXInstantMeetingOptions opts){
        if(ysxUser.isTrial()){
            OkHttpManage.getInstance().queryTimeLeft(new YSXMeetingTimeCallBackListener() {
                @Override
                public void countCallBackSuccess(int timeLeft) {
                    if(timeLeft>60) {
                        final MeetingService meetingService = getMeetingService();
                        if (meetingService != null) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    int ret = -1;
                                    ret = meetingService.startInstantMeeting(context, getInstantMeetingOpts(opts));
                                    messageListener.onCallBack(ret,"");
                                }
                            });

                        }
                    }else {
                        messageListener.onCallBack(601,context.getResources().getString(R.string.notimeleft));
                    }
                }

                @Override
                public void countCallBackFail(int i, String s) {
                    messageListener.onCallBack(602,context.getResources().getString(R.string.cannotgettimes));
                }
            });
        }else {
            MeetingService meetingService = getMeetingService();
            if (meetingService != null) {

                int ret = -1;
                ret = meetingService.startInstantMeeting(context, getInstantMeetingOpts(opts));
                messageListener.onCallBack(ret,"");
            }
        }
    }

    /**
     * Final join step shared by both join paths. Trial users are checked for time first, and both
     * branches run the SDK join on the Activity's UI thread.
     */
    public void checkIsTrailAndCommonJoinMeeting(final YSXUser ysxUser, final Context context, final YSXJoinMeetingParams params, final YSXJoinMeetingOptions opts){
        if(ysxUser.isTrial()){
            OkHttpManage.getInstance().queryTimeLeft(new YSXMeetingTimeCallBackListener() {
                @Override
                public void countCallBackSuccess(int timeLeft) {
                    if(timeLeft>60) {
                        final MeetingService meetingService = getMeetingService();
                        if (meetingService != null) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    int ret = -1;
                                    ret = meetingService.joinMeetingWithParams(context, params, getJoinMeetingOptions(opts));
                                    ysxMessageListener.onCallBack(ret,"");
                                }
                            });

                        }
                    }else {
                        ysxMessageListener.onCallBack(601,context.getResources().getString(R.string.notimeleft));
                    }
                }

                @Override
                public void countCallBackFail(int i, String s) {
                    ysxMessageListener.onCallBack(602,context.getResources().getString(R.string.cannotgettimes));
                }
            });
        }else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Here the join is posted to the UI thread because this method can be reached
                    // from the OkHttp thread of the limit check.
                    MeetingService meetingService = getMeetingService();
                    if (meetingService != null) {
                        int ret = -1;
                        ret = meetingService.joinMeetingWithParams(context, params, getJoinMeetingOptions(opts));
                        ysxMessageListener.onCallBack(ret,"");
                    }
                }
            });
        }
    }
}
