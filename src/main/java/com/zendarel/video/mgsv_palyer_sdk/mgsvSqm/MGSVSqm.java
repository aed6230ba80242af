/*
 * Static bridge from the player SDK to the SdkConfig analytics SDK. initKeShengSDK stores the
 * member number in shared preferences and runs setup at most once per process, guarded by a static
 * flag. Setup reads the MGSV_CHANNEL_ID manifest meta-data, calls SdkConfig.init, sets the
 * account, then sends a login event and an init event. Player quality events reach logQualityEvent
 * through the listener that registerPlayerSqm adds to MGSqm. Custom and quality events are sent
 * only while MGSVPlayerParseTool supplies an sqm bean with its switch on; otherwise they are
 * dropped.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;
import cn.valrerex.xlncz.javadish.UserInfoUtil.UserInfo;

import com.valrerex.analitics.data.account.AccountInfo;
import com.valrerex.analitics.common.DeviceInfo;
import com.valrerex.analitics.sdk.SdkConfig;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVConstUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerParseTool;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.ixvevik.player.sqm.IMGSqmListener;
import com.ixvevik.player.sqm.MGSqm;

import java.util.HashMap;
import java.util.Map;

public class MGSVSqm {


    /**
     * Set only after every setup step succeeds; if any step throws, it stays false and the next
     * call retries the whole setup.
     */
    private static boolean mIsInitKeShengSDK;
    /**
     * The one listener registered with MGSqm, or null when none is registered.
     */
    private static IMGSqmListener mSqmListener;
    /**
     * Never reassigned in this class; it is passed to SdkConfig.init and put into the init event
     * map.
     */
    private static String SDKPkg="";

    //初始化sdkSqm
    public synchronized static void initKeShengSDK(Context context, String Member_Number) {
        //sqm 初始化sdk
        if (!TextUtils.isEmpty(Member_Number)) {
            // This runs before the once-only guard, so a later call with a new number still
            // updates the stored value after setup has run.
            MGSVSharedPreferUtil.write(context, "MEMBER_NUMBER", Member_Number);
            UserInfo.setPhoneNumber(context, Member_Number);
        }
        if (!mIsInitKeShengSDK) {
            try {
                // Read back from preferences, so a null or empty argument falls back to a number
                // stored by an earlier call.
                final String phoneNumber = MGSVSharedPreferUtil.read(context, "MEMBER_NUMBER");
                if (!TextUtils.isEmpty(phoneNumber)) {
                    UserInfo.setPhoneNumber(context, phoneNumber);
                }

                // GET_META_DATA is needed for metaData to be filled; if the manifest has no
                // meta-data, the getString call below throws, the catch swallows it and the flag
                // stays false.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                final String deviceUdid = DeviceInfo.generateUdid(context);


                //appkey
                final String appKey = MGSVConstUtil.sAppKey;
                String channelID = applicationInfo.metaData.getString("MGSV_CHANNEL_ID");
                if (channelID != null) {
                    // Strips single quotes, for example "'1001'" becomes "1001".
                    channelID = channelID.replaceAll("'", "");
                }

                SdkConfig.init(context, appKey, channelID, deviceUdid, UserInfo.getIMEI(context), SDKPkg);
                SdkConfig.setDebugMode(false);
                setAccountPhoneNumber(context, phoneNumber);

                //统计登录相关的信息
                MGSVSQMInfoConnection connection = new MGSVSQMInfoConnection();

                // The connection must be filled here before getSDKLoginInfo is read on the next
                // line.
                connection.setSDKLoginInfo(context);
                //登录
                logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_LOGIN.getEventName(), connection.getSDKLoginInfo(), 0);
                //启动
                initCustomEvent(context, phoneNumber);
                // Reached only when nothing above threw.
                mIsInitKeShengSDK = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the init event map from the channel id, SDKPkg under an empty key, and the phone
     * number, with "" when it is null or empty. Any exception is printed and logged, so callers
     * never see a failure.
     */
    public synchronized static void initCustomEvent(Context context, String PhoneNumber) {
        try {
            MGLog.i("", "调用 initCustomEvent");
            ApplicationInfo applicationInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channelID = applicationInfo.metaData.getString("MGSV_CHANNEL_ID");
            if (channelID != null) {
                channelID = channelID.replaceAll("'", "");
            }
            Map<String, String> map = new HashMap<>();
            map.put("ChannelID", channelID);
            map.put("", SDKPkg);
            String PhoneNum = "";
            if (!TextUtils.isEmpty(PhoneNumber)) {
                PhoneNum = PhoneNumber;
            }
            map.put("PhoneNum", PhoneNum);
            logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSDKINIT.getEventName(), map, 0);
            MGLog.i("", "MGSDKINIT 事件上传 PhoneNum=" + map.get("PhoneNum"));
        } catch (Exception e) {
            e.printStackTrace();
            MGLog.i("", e.toString() + "");
        }
    }

    //player注册sqm
    public synchronized static void registerPlayerSqm() {
        MGSVLogUtil.i(MGSVLogUtil.TAG_WIDGET, "registerPlayerSqm mSqmListener=" + mSqmListener);
         // Registers only once; repeated calls while a listener exists do nothing.
         if (mSqmListener == null) {
            mSqmListener = new IMGSqmListener() {
                @Override
                public void handleSQMEvent(Map<String, String> map) {
                    logQualityEvent(map);
                }
            };
            MGSqm.registerSqmListener(mSqmListener);
        }
    }

    /**
     * 反注册player sqm
     */
    public static synchronized void unregisterPlayerSqm() {
        MGSVLogUtil.i(MGSVLogUtil.TAG_WIDGET, "unregisterPlayerSqm mSqmListener=" + mSqmListener);

        MGSqm.unregisterSqmListener(mSqmListener);
        // Clearing the field lets the next registerPlayerSqm create and register a new listener.
        mSqmListener = null;
    }

    //自定义事件统计
    public synchronized static void logCustomEvent(String msg, Map<String, String> map, int level) {
        // Without an sqm bean nothing is sent. The switch is checked on every call, so toggling it
        // affects the next event.
        if (MGSVPlayerParseTool.getSqmBean() == null) {
            return;
        }
        if (MGSVPlayerParseTool.getSqmBean().isEnableSqmSwitch()) {
            MGSVLogUtil.i(MGSVLogUtil.TAG_WIDGET, "sdk map=" + map + " If the sqm switch is opened or not =" + MGSVPlayerParseTool.getSqmBean().isEnableSqmSwitch());
            SdkConfig.onCustomEvent(msg, map, level);
        }
    }


    /**
     * 播放质量事件
     * player反回map质量事件
     *
     * @param map 质量事件map
     */

    public synchronized static void logQualityEvent(Map<String, String> map) {
        MGSVLogUtil.i(MGSVLogUtil.TAG_WIDGET, "logQualityEvent");

        // Same gate as logCustomEvent: no bean or switch off means the player's quality map is
        // dropped.
        if (MGSVPlayerParseTool.getSqmBean() == null) {
            return;
        }
        if (MGSVPlayerParseTool.getSqmBean().isEnableSqmSwitch()) {
            MGSVLogUtil.i(MGSVLogUtil.TAG_WIDGET, "player map=" + map);

            SdkConfig.onQualityEvent(map);
        }
    }


    //设置指定账号昵称
    public static synchronized void setAccountPhoneNumber(Context context, String phoneNumber) {
        // An empty argument falls back to the stored number; if both are empty, no account is set.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = MGSVSharedPreferUtil.read(context, "MEMBER_NUMBER");
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            UserInfo.setPhoneNumber(context, phoneNumber);
            MGSVLogUtil.i(MGSVLogUtil.TAG_WIDGET, "setPhoneNumber phoneNumber from_OUTSIDE==" + phoneNumber);
            Map<String, String> connectMap = new HashMap<>();
            connectMap.put("accountName", phoneNumber);
            connectMap.put("loginType", "1");
            AccountInfo.setAccount(connectMap);
        }
    }


    //页面自定义事件上报
    public static synchronized void logPageCustomEvent(String pageId) {
        // A null or empty pageId sends no event.
        if (!TextUtils.isEmpty(pageId)) {
            Map<String, String> map = new HashMap<>();
            map.put("pageid", pageId);
            logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSDKPAGE.getEventName(), map, 0);

        }
    }
}
