/*
 * Keeps the latest programme, click and SDK start records, and turns each into a key-value map for
 * reporting. Each set method replaces its record with a new one. It fills in the channel id and
 * the user id fields from the device id map. The matching get method then flattens that record
 * into a new HashMap. A get called before its set returns an empty map. All public methods
 * synchronize on the instance, so a set and a get on the same record never interleave.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

import android.content.Context;

import cn.valrerex.xlncz.javadish.UserInfoUtil.UserInfo;

import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerInfo;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MGSVSQMInfoConnection {
    /**
     * 存储节目信息；
     */
    private MGSVProgramEvent mProgramEvent;
    /**
     * Latest click record. It is replaced on each setProgramClickInfo call.
     */
    private MGSVProgramClickEvent mProgramClickEvent;
    private MGSVSDKLogin mSdkLogin;

    /**
     * 设置节目信息
     * @param programId  节目ID
     * @param userType 用户类型
     * @param publishTime 节目发布时间
     */
    public synchronized void setProgramInfo(String programId, String userType, String publishTime, Context context){
        mProgramEvent = new MGSVProgramEvent();
        mProgramEvent.setProgramID(programId);
        mProgramEvent.setUerType(userType);
        mProgramEvent.setProgramPublishTime(publishTime);
        mProgramEvent.setMgsvChannelId(getMGSVChannelID(context));
        setUserInfo(context,mProgramEvent);
    }

    /**
     * 点击事件信息
     * @param programId 节目ID
     * @param clickEvent 点击类型
     */
    public synchronized void setProgramClickInfo(String programId,String clickEvent, Context context){
        mProgramClickEvent = new MGSVProgramClickEvent();
        mProgramClickEvent.setProgramID(programId);
        mProgramClickEvent.setProgramClickEvent(clickEvent);
        mProgramClickEvent.setMgsvChannelId(getMGSVChannelID(context));
        setUserInfo(context,mProgramClickEvent);
    }

    /**
     * 初始化信息
     */
    public synchronized void setSDKLoginInfo(Context context){
        mSdkLogin = new MGSVSDKLogin();
        // The time is formatted in the default time zone with the pattern year/month/day
        // hour:minute:second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String loginTime = sdf.format(new Date(System.currentTimeMillis()));
        mSdkLogin.setLoginTime(loginTime);
        mSdkLogin.setMgsvChannelId(getMGSVChannelID(context));
        setUserInfo(context,mSdkLogin);
    }
    /**
     * 获取键值对
     * @return 节目信息键值对
     */
    public synchronized Map<String,String> getProgramInfo(){
        Map<String,String> programEventValue = new HashMap<>();
        if(mProgramEvent != null) {
            // Each map also holds the SDK version, read when get is called, not when the record
            // was set.
            programEventValue.put(MGSVProgramEvent.MGSVProgramEventType.PROGRAM_ID.getEventName(), mProgramEvent.getProgramID());
            programEventValue.put(MGSVProgramEvent.MGSVProgramEventType.PROGRAM_USER_TYPE.getEventName(), mProgramEvent.getUerType());
            programEventValue.put(MGSVProgramEvent.MGSVProgramEventType.PROGRAM_PUBLISH_TIME.getEventName(), mProgramEvent.getProgramPublishTime());
            programEventValue.put(MGSVProgramEvent.MGSVProgramEventType.SDK_VERSION.getEventName(), MGSVPlayerInfo.getMGSVSDKVersion());
            programEventValue.put(MGSVProgramEvent.MGSVProgramEventType.MGSV_CHANNEL_ID.getEventName(), mProgramEvent.getMgsvChannelId());
            getUserInfo(mProgramEvent,programEventValue);
        }
        return programEventValue;
    }
    public synchronized Map<String,String> getProgramClickInfo(){
        Map<String,String> programEventValue = new HashMap<>();
        if(mProgramClickEvent != null) {
            programEventValue.put(MGSVProgramClickEvent.MGSVProgramClickEventType.PROGRAM_ID.getEventName(), mProgramClickEvent.getProgramID());
            programEventValue.put(MGSVProgramClickEvent.MGSVProgramClickEventType.PROGRAM_CLICK_EVENT.getEventName(), mProgramClickEvent.getProgramClickEvent());
            programEventValue.put(MGSVProgramClickEvent.MGSVProgramClickEventType.SDK_VERSION.getEventName(), MGSVPlayerInfo.getMGSVSDKVersion());
            // The channel id goes under the programme event's channel key in all three maps.
            programEventValue.put(MGSVProgramEvent.MGSVProgramEventType.MGSV_CHANNEL_ID.getEventName(), mProgramClickEvent.getMgsvChannelId());
            getUserInfo(mProgramClickEvent,programEventValue);
        }
        return programEventValue;
    }
    public synchronized Map<String,String> getSDKLoginInfo(){
        Map<String,String> programEventValue = new HashMap<>();
        if(mSdkLogin != null){
            programEventValue.put(MGSVSDKLogin.MGSVLoginEventType.SDK_LOGIN.getEventName(),mSdkLogin.getLoginTime());
            programEventValue.put(MGSVSDKLogin.MGSVLoginEventType.SDK_VERSION.getEventName(),MGSVPlayerInfo.getMGSVSDKVersion());
            programEventValue.put(MGSVProgramEvent.MGSVProgramEventType.MGSV_CHANNEL_ID.getEventName(), mSdkLogin.getMgsvChannelId());
            getUserInfo(mSdkLogin,programEventValue);
        }
        return programEventValue;
    }
    /**
     * Each entry of the device id map overwrites the id type, user id and IMEI, so the entry
     * visited last decides what is stored.
     */
    public synchronized void setUserInfo(Context context, MGSVSQMBaseEvents baseEvents){
        if(baseEvents != null){
            Map<String,String> userInfo = MGSVPlayerTools.getDeviceId(context);
            for(Map.Entry<String,String> entry:userInfo.entrySet()){
                // For id type "3", the user id is left empty and the entry value is stored as the
                // IMEI. For any other type, the value becomes the user id and the IMEI is fetched
                // separately.
                if(entry.getKey().equals("3")){
                    baseEvents.setIdType(entry.getKey());
                    baseEvents.setUserId("");
                    baseEvents.setImei(entry.getValue());
                }else{
                    baseEvents.setIdType(entry.getKey());
                    baseEvents.setUserId(entry.getValue());
                    baseEvents.setImei(UserInfo.getIMEI(context));
                }
            }
        }
    }
    /**
     * Copies the record's id type, user id and IMEI into the map. For id type "3" the user id key
     * is always given an empty string.
     */
    public synchronized void getUserInfo(MGSVSQMBaseEvents baseEvents,Map<String,String> map){
        if(baseEvents != null && map != null){
            if(baseEvents.getIdType().equals("3")){
                map.put(MGSVSQMBaseEvents.MGSVBaseUserType.ID_TYPE.getId(),baseEvents.getIdType());
                map.put(MGSVSQMBaseEvents.MGSVBaseUserType.USER_ID.getId(),"");
                map.put(MGSVSQMBaseEvents.MGSVBaseUserType.USER_IMEI.getId(),baseEvents.getImei());
            }else{
                map.put(MGSVSQMBaseEvents.MGSVBaseUserType.ID_TYPE.getId(),baseEvents.getIdType());
                map.put(MGSVSQMBaseEvents.MGSVBaseUserType.USER_ID.getId(),baseEvents.getUserId());
                map.put(MGSVSQMBaseEvents.MGSVBaseUserType.USER_IMEI.getId(),baseEvents.getImei());
            }
        }
    }
    private String getMGSVChannelID(Context context){
        // The channel id is loaded from XML on every call. If none is found, the ad channel id is
        // used instead.
        MGSVPlayerTools.setMGSVChannelIDXML(context);
        String channelID=MGSVPlayerTools.getMGSVChannelID();
        if(channelID==null){
            channelID= MGSVPlayerResource.getAdChannelId();
        }
        return channelID;
    }
}
