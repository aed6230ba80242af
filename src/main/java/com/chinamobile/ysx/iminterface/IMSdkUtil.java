/*
 * Wraps the Hyphenate EMClient chat SDK as a process-wide singleton that turns incoming chat text
 * into meeting events. initIM stores the contexts and sets the push and server options before
 * initializing the SDK, and it must run before loginHuanXin, whose success path reads those
 * contexts. On each successful login, one shared message listener is registered again and a new
 * connection listener replaces the old one. The message listener parses each text message as JSON,
 * filters it by SendTime through TimeUtil and builds an InviteMeeting. It then either calls out
 * SIP room devices through the Zoom meeting service (Action 3) or hands the meeting to the
 * ImMessageListener from the latest login.
 */
package com.chinamobile.ysx.iminterface;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.ysx.auther.SipDeviceInfo;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.push.EMPushConfig;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.PushListener;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.sdk.InviteRoomSystemHelper;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.RoomSystemDevice;
import us.zoom.sdk.ZoomSDK;

public class IMSdkUtil {

    /**
     * Created lazily by getInstance; the synchronized getter stops two threads from each creating
     * an instance.
     */
    private static IMSdkUtil instance = null;
    /**
     * Created on the first successful login and reused by later logins; it always dispatches to
     * currentMsgListener, so it reports to the listener of the most recent login.
     */
    EMMessageListener msgListener;
    private ImMessageListener currentMsgListener;
    /**
     * Kept so the next successful login can remove it before adding its replacement.
     */
    private EMConnectionListener connectionListener;
    /**
     * Both contexts are set only by initIM; until then they are null, and the main-process check
     * in the login callback would fail on a null context.
     */
    private Context context;
    private Application appContext;

    public static synchronized IMSdkUtil getInstance() {
        if (instance == null) {
            instance = new IMSdkUtil();
        }
        return instance;
    }

    /**
     * config must be non-null because its getters are called unconditionally; server may be null,
     * in which case none of the server options below are set.
     */
    public void initIM(Application application, Context context, IMOflineLinePushConfig config, IMServer server) {
        this.context = context;
        this.appContext = application;
        EMOptions options = new EMOptions();
        // 离线推送配置
        if (!TextUtils.isEmpty(config.getSENDERID()) &&
                !TextUtils.isEmpty(config.getMI_PUSH_APP_KEY())) {
            // Push is set up only when both the FCM sender id and the Mi push app key are
            // non-empty; the Mi app id is passed without being checked, and when this branch is
            // skipped the options carry no push config.
            EMPushConfig.Builder builder = new EMPushConfig.Builder(context);
            builder
                    .enableVivoPush()
                    .enableMiPush(config.getMI_PUSH_APPID(), config.getMI_PUSH_APP_KEY())
                    .enableHWPush()
                    .enableFCM(config.getSENDERID());
            options.setPushConfig(builder.build());
        }
        // 使用指定的IM服务器
        if (server != null) {
            // DNS config is turned off and the server, port, REST server and app key given here
            // are set explicitly. Integer.parseInt throws NumberFormatException on a non-numeric
            // port, which leaves initIM before the SDK is initialized.
            options.enableDNSConfig(false);
            options.setIMServer(server.getChatServer());
            options.setImPort(Integer.parseInt(server.getChatPort()));
            options.setRestServer(server.getRestServer());
            options.setAppKey(server.getAppKey());
        }
        options.setAcceptInvitationAlways(false);
        // With auto login off, loginHuanXin has to be called after every start for the SDK to
        // connect.
        options.setAutoLogin(false);
        // 初始化
        EMClient.getInstance().init(context, options);
        EMClient.getInstance().setDebugMode(true);
    }


    /**
     * @param username               用户名
     * @param password               密码
     * @param imConnectionListener   IM连接监听
     * @param imMessageListener      IM消息监听
     */
    public void loginHuanXin(String username, String password, final ImConnectionListener imConnectionListener, final ImMessageListener imMessageListener) {
        // The try only catches what login throws while starting; the result arrives later through
        // the callback, and a failed login only logs in onError, so neither listener argument
        // hears about it.
        try {
            EMClient.getInstance().login(username, password, new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    // Replaced on every successful login, so from now on the single shared
                    // msgListener forwards to this login's listener.
                    currentMsgListener = imMessageListener;
                    // Because of the null check, the listener and the main-process push setup
                    // below run once per instance, however many times login succeeds.
                    if(msgListener == null){
                        msgListener = new EMMessageListener() {

                            @Override
                            public void onMessageReceived(List<EMMessage> messages) {
                                if(messages!=null && messages.size()>0){
                                    for(int i=0;i<messages.size();i++){
                                        EMMessage emMessage  =  messages.get(i);
                                        if(emMessage!=null){
                                            // Messages whose body is not a text body are skipped.
                                            if (!(emMessage.getBody() instanceof EMTextMessageBody))
                                                continue;
                                            EMTextMessageBody body = (EMTextMessageBody) emMessage.getBody();
                                            String msg = body.getMessage();
                                            Log.e("messagereceive", msg);
                                            if(TextUtils.isEmpty(msg))
                                                continue;

                                            // A message is dropped when TimeUtil rejects its
                                            // formatted SendTime; later messages in the same
                                            // batch are still handled. If the body is not JSON
                                            // or lacks SendTime, the exception is only printed and
                                            // the message is still handled below.
                                            try {
                                                // This org.json parse only serves the time filter;
                                                // the same text is parsed again by
                                                // parseInviteMeetingInfo and, for Action 3, by
                                                // parseSipInfo.
                                                JSONObject object = new JSONObject(msg);
                                                String timerStr = object.getString("SendTime");
                                                String time = TimeUtil.formatTime(timerStr);
                                                boolean isSendSuccess = TimeUtil.isHuanxinImNotify(time);
                                                if(!isSendSuccess)
                                                    continue;
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // A null result means the parser did not accept the
                                            // text as JSON, so the message is skipped.
                                            InviteMeeting meeting = parseInviteMeetingInfo(msg);
                                            if (meeting == null)
                                                continue;
                                            // Only Action 3 goes to device call-out; every other
                                            // value, including the default -1 when Action is
                                            // absent, reaches the listener. Example:
                                            // {"Action":3,"MeetingNo":123} with two entries in
                                            // Devices leads to two callDevice calls, each for
                                            // meeting 123.
                                            if (meeting.getAction() == 3) {//呼叫设备
                                                List<SipDeviceInfo> sipDeviceInfos = parseSipInfo(msg);
                                                if (sipDeviceInfos != null && sipDeviceInfos.size() != 0) {
                                                    for (int j = 0; j < sipDeviceInfos.size(); j++) {
                                                        callDevice(sipDeviceInfos.get(j));
                                                    }
                                                }
                                            } else {
                                                currentMsgListener.onMeassageReceived(meeting);
                                            }
                                        }
                                    }
                                }
                            }
                            @Override
                            public void onCmdMessageReceived(List<EMMessage> messages) {
                            }

                            @Override
                            public void onMessageRead(List<EMMessage> messages) {
                            }

                            @Override
                            public void onMessageDelivered(List<EMMessage> message) {
                            }

                            @Override
                            public void onMessageRecalled(List<EMMessage> messages) {
                            }

                            @Override
                            public void onMessageChanged(EMMessage message, Object change) {
                            }
                        };
                        // 主进程中初始化离线推送
                        if (isMainProcess(context)) {
                            // Runs only in the process whose name equals the package name, so the
                            // app's other processes neither start the HMS agent nor set the push
                            // error listener.
                            HMSPushHelper.getInstance().initHMSAgent(appContext);
                            EMPushHelper.getInstance().setPushListener(new PushListener() {
                                @Override
                                public void onError(EMPushType pushType, long errorCode) {
                                    EMLog.e("PushClient", "Push client occur a error: " + pushType + " - " + errorCode);
                                }
                            });
                        }
                    }
                    //加载所有群组
                    EMClient.getInstance().groupManager().loadAllGroups();
                    //加载所有的会话
                    EMClient.getInstance().chatManager().loadAllConversations();

                    // Removing before adding keeps the shared listener registered once, so a
                    // second login does not deliver each message twice.
                    EMClient.getInstance().chatManager().removeMessageListener(msgListener);
                    EMClient.getInstance().chatManager().addMessageListener(msgListener);

                    // The connection listener of the previous login is removed before a new one
                    // is added, so each event reaches imConnectionListener once.
                    if (connectionListener != null) {
                        EMClient.getInstance().removeConnectionListener(connectionListener);
                    }
                    connectionListener = new EMConnectionListener() {
                        @Override
                        public void onConnected() {
                            imConnectionListener.onConnected();
                        }
                        @Override
                        public void onDisconnected(int i) {
                            imConnectionListener.onDisconnected(i);
                        }
                    };
                    EMClient.getInstance().addConnectionListener(connectionListener);
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String message) {
                    // Only logs; the caller's listeners get no failure signal, and
                    // currentMsgListener keeps its previous value.
                    Log.e("IM   onError", "==" + message);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 判断是否为主进程
     */

    public boolean isMainProcess(Context context) {
        // Finds the running-process entry whose pid matches this process and compares its name
        // with the package name; for example, a process named pkg:remote under package pkg returns
        // false. It also returns false when no entry matches the pid.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return context.getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        return false;
    }
    /**
     * 退出IM登陆
     */
    public void logoutIm() {
        // The callbacks are empty, so callers get no result. The message and connection listeners
        // stay registered, and the next login replaces or registers them again.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Reads the text with fastjson and copies each known key into a new InviteMeeting. A missing
     * key leaves a default: an empty string for text, false for flags, 0 for MeetingNo and
     * MeetingType, and -1 for Action and AnswerCode. Any exception while parsing, such as text
     * that is not JSON, is printed and gives null, which the message listener treats as a skip.
     * Example: {"Action":1,"MeetingNo":123} gives action 1, meetingNo 123, topic "" and answerCode
     * -1.
     */
    private InviteMeeting parseInviteMeetingInfo(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(message);
            if (jsonObject == null) {
                return null;
            }
            boolean isMeetingEnd = false;
            if (jsonObject.containsKey("IsMeetingEnd")) {
                isMeetingEnd = jsonObject.getBooleanValue("IsMeetingEnd");
            }
            String ownerId = "";
            if (jsonObject.containsKey("OwnerId")) {
                ownerId = jsonObject.getString("OwnerId");
            }
            String sendTimeUTC = "";
            if (jsonObject.containsKey("UTCSendTime")) {
                sendTimeUTC = jsonObject.getString("UTCSendTime");
            }
            long meetingNo = 0;
            if (jsonObject.containsKey("MeetingNo")) {
                meetingNo = jsonObject.getLongValue("MeetingNo");
            }
            String meetingId = "";
            if (jsonObject.containsKey("MeetingId")) {
                meetingId = jsonObject.getString("MeetingId");
            }
            int action = -1;
            if (jsonObject.containsKey("Action")) {
                action = jsonObject.getIntValue("Action");
            }
            String topic = "";
            if (jsonObject.containsKey("Topic")) {
                topic = jsonObject.getString("Topic");
            }
            String ids = "";
            if (jsonObject.containsKey("Id")) {
                ids = jsonObject.getString("Id");
            }
            String startTime = "";
            if (jsonObject.containsKey("StartTime")) {
                startTime = jsonObject.getString("StartTime");
            }
            int meetingType = 0;
            if (jsonObject.containsKey("MeetingType")) {
                meetingType = jsonObject.getIntValue("MeetingType");
            }

            String sendTime = "";
            if (jsonObject.containsKey("SendTime")) {
                sendTime = jsonObject.getString("SendTime");
            }
            String userName = "";
            if (jsonObject.containsKey("UserName")) {
                userName = jsonObject.getString("UserName");
            }
            String headPath = "";
            if (jsonObject.containsKey("HeadPath")) {
                headPath = jsonObject.getString("HeadPath");
            }
            boolean disableAudio = false;
            if (jsonObject.containsKey("DisableAudio")) {
                disableAudio = jsonObject.getBooleanValue("DisableAudio");
            }
            boolean disableVideo = false;
            if (jsonObject.containsKey("DisableVideo")) {
                disableVideo = jsonObject.getBooleanValue("DisableVideo");
            }
            int answerCode = -1;
            if (jsonObject.containsKey("AnswerCode")) {
                answerCode = jsonObject.getInteger("AnswerCode");
            }
            String mobile = "";
            if (jsonObject.containsKey("Mobile")) {
                mobile = jsonObject.getString("Mobile");
            }
            InviteMeeting meeting = new InviteMeeting();
            meeting.setMeetingEnd(isMeetingEnd);
            meeting.setOwnerId(ownerId);
            meeting.setUTCSendTime(sendTimeUTC);
            meeting.setAction(action);
            meeting.setIds(ids);
            meeting.setMeetingId(meetingId);
            meeting.setMeetingNo(meetingNo);
            meeting.setMeetingType(meetingType);
            meeting.setStartTime(startTime);
            meeting.setTopic(topic);
            meeting.setSendTime(sendTime);
            meeting.setUserName(userName);
            meeting.setHeadPath(headPath);
            meeting.setDisableAudio(disableAudio);
            meeting.setDisableVideo(disableVideo);
            meeting.setAnswerCode(answerCode);
            meeting.setMobile(mobile);
            return meeting;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析sip呼叫信息
     *
     * @param message
     * @return
     */
    private List<SipDeviceInfo> parseSipInfo(String message) {
        // Builds one SipDeviceInfo per entry of the Devices array. Each carries the message-level
        // MeetingNo and SendTime plus its own DeviceName, DeviceType and IP, which default to "",
        // 0 and "". A missing Devices key gives an empty list, which the caller skips. An
        // exception, such as an array entry that is not an object or a non-numeric MeetingNo,
        // gives null for the whole message.
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            List<SipDeviceInfo> sipDeviceInfos = new ArrayList<>();
            long meetingNo = 0;
            if (jsonObject.has("MeetingNo")) {
                meetingNo = jsonObject.getLong("MeetingNo");
            }
            String sendTime = "";
            if (jsonObject.has("SendTime")) {
                sendTime = jsonObject.getString("SendTime");
            }
            if (jsonObject.has("Devices")) {
                //解析sip呼叫设备列表
                JSONArray devices = jsonObject.getJSONArray("Devices");
                if (devices != null) {
                    for (int i = 0; i < devices.length(); i++) {
                        JSONObject deviceObj = devices.getJSONObject(i);
                        if (deviceObj == null) {
                            continue;
                        }
                        String deviceName = "";
                        if (deviceObj.has("DeviceName")) {
                            deviceName = deviceObj.getString("DeviceName");
                        }
                        int deviceType = 0;
                        if (deviceObj.has("DeviceType")) {
                            deviceType = deviceObj.getInt("DeviceType");
                        }
                        String ip = "";
                        if (deviceObj.has("IP")) {
                            ip = deviceObj.getString("IP");
                        }

                        SipDeviceInfo sipDeviceInfo = new SipDeviceInfo();
                        sipDeviceInfo.setMeetingNo(meetingNo);
                        sipDeviceInfo.setSendTime(sendTime);
                        sipDeviceInfo.setDeviceType(deviceType);
                        sipDeviceInfo.setIp(ip);
                        sipDeviceInfo.setDeviceName(deviceName);
                        sipDeviceInfos.add(sipDeviceInfo);
                    }
                }
            }
            return sipDeviceInfos;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 外呼设备
     *
     * @param sipDeviceInfo
     */
    private void callDevice(SipDeviceInfo sipDeviceInfo) {
        // Calls out only when the Zoom meeting service reports being in a meeting whose number
        // equals the device's MeetingNo; for example, while in meeting 123, a device entry for
        // meeting 456 is ignored. It returns without a call when the info or the meeting service
        // is null.
        if (sipDeviceInfo == null) {
            return;
        }
        ZoomSDK.getInstance().isInitialized();
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        if (meetingService == null) {
            return;
        }
        MeetingStatus meetingStatus = meetingService.getMeetingStatus();
        long meetingNo = meetingService.getCurrentRtcMeetingNumber();
        if (meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING
                && meetingNo == sipDeviceInfo.getMeetingNo()) {//处于开会中
            InviteRoomSystemHelper inviteRoomSystemHelper = meetingService.getInviteRoomSystemHelper();
            String ip = sipDeviceInfo.getIp();
            int deviceType = sipDeviceInfo.getDeviceType();
            // The call-out uses only the device type and IP from the parsed message; the device
            // name and send time play no part in it.
            RoomSystemDevice roomSystemDevice = new RoomSystemDevice();
            roomSystemDevice.setIp(ip);
            roomSystemDevice.setDeviceType(deviceType);
            inviteRoomSystemHelper.callOutRoomSystem(roomSystemDevice);
        }
    }
}
