/*
 * Holds SDK-wide static settings and builds request URLs: a cached phone number, an ad channel id,
 * config fields, and URLs made by joining a server prefix, a fixed path and a caller's value. The
 * prefixes are public static fields, so changing GET_CONFIG_PREFIX or FLOW_SERVICE_PREFIX changes
 * every URL built afterwards.
 */
package com.zendarel.video.mgsv_palyer_sdk.constant;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

/**
 * @Package: com.zendarel.video.mgsv_palyer_sdk.constant
 * @Description: 网络请求
 */
public class MGSVPlayerResource {
    private static final boolean isDebug = false;
    public static final String CHANNEL_ID_KESHENG = "MGSV_ANDROID_SDK";
    public static String mAdChannelId = "";
    public static String CONFIG_KEY = "";
    public static String CONFIG_VERSION = "";
    private static String mPhoneNumber = "";

    /**
     * Loads the number from shared preferences under "MEMBER_NUMBER" when the cache is empty and a
     * context is given; a null read becomes "", so callers never get null.
     */
    public static String getPhoneNumber(Context context) {
        if (TextUtils.isEmpty(mPhoneNumber) && context != null) {
            mPhoneNumber = MGSVSharedPreferUtil.read(context, "MEMBER_NUMBER");
        }
        if (mPhoneNumber == null) {
            mPhoneNumber = "";
        }
        return mPhoneNumber;
    }

    /**
     * Empty or null input is ignored and the previous number is kept; a non-empty number is cached
     * and passed to MGSVSqm.setAccountPhoneNumber, but not written to MEMBER_NUMBER here.
     */
    public static void setPhoneNumber(Context context, String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            mPhoneNumber = phoneNumber;
            MGSVSqm.setAccountPhoneNumber(context, mPhoneNumber);
        }
    }

    public static String getAdChannelId() {
        return mAdChannelId;
    }

    public static void setAdChannelId(String adChannelId) {
        mAdChannelId = adChannelId;
    }
    // 配置 (setting: the config server)
    public static String GET_CONFIG_PREFIX = "https://config.example:3443";
    // 原测试地址
    private static final String GET_CONFIG_PREFIX_DEV = "https://config.example:3443";
    private static final String API_CONFIG = "/gate/api/configure/mgsvConfgDistribution/getConfigInfo";
    // 下载推荐
    private static final String API_DOWN = "/gate/api/product/mgsvApplication/queryDownloadInfo";

    // CP信息
    public static String FLOW_SERVICE_PREFIX = "http://flow.example";
    private static final String APP_CID = "/flow-service/flow/app-pcId?personInfo=";

    /**
     * 获取订单信息
     */
    private static final String ORDER_INFOS = "/flow-service/flow/order-infos?userPseudoCode=";
    private static final String ORDER_INFOS_JS = "/flow-service/flow/orderInfos-js?phone=";

    /**
     * Shared by getConfig and getDown, so both follow the current GET_CONFIG_PREFIX.
     */
    private static String getSdkConfigPrefix() {
            return GET_CONFIG_PREFIX;
    }

    public static String getConfig() {
        return getSdkConfigPrefix() + API_CONFIG;
    }

    public static String getDown() {
        return getSdkConfigPrefix() + API_DOWN;
    }

    /**
     * The argument is appended as-is with no URL encoding; for example, "abc" yields
     * FLOW_SERVICE_PREFIX followed by "/flow-service/flow/app-pcId?personInfo=abc".
     */
    public static String getAppCid(String personInfo) {
        return FLOW_SERVICE_PREFIX + APP_CID + personInfo;
    }

    public static String getOrderInfos(String userPseudoCode) {
        return FLOW_SERVICE_PREFIX + ORDER_INFOS + userPseudoCode;
    }

    public static String getOrderInfosJS(String phone) {
        return FLOW_SERVICE_PREFIX + ORDER_INFOS_JS + phone;
    }

}
