/*
 * Static entry points for the video SDK. They register the user's phone number, read channel and
 * config values from the app manifest's meta-data, fetch layout and video data, and open a detail
 * page. loadInit takes the phone number from the caller or from shared preferences, may start
 * InitMonkeySdk and request a member phone, and then initialises MGSVSqm. jumpToPlay first fills
 * MGSVConfig through setSDKInfo, then hands a JSON action to MGSVRouterUtils. Network calls go
 * through the MGSVServer instance for the given context and answer through callbacks.
 */
package com.zendarel.video.components;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.unionsdk.api.InitMonkeySdk;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.bean.VideoInfoBean;
import com.zendarel.video.components.videoInterface.VideoInfoActionCallback;
import com.zendarel.video.components.widgets.MGSVGetAccessToken;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import org.json.JSONObject;

public class MGSVSDK{
    /**
     * Public static flag written by setInterruptUrl; this class never reads it.
     */
    public static boolean isWebViewInterrunped;

    /**
     * A non-empty number is trimmed. initKeShengSDK is called even with a null or empty number,
     * but the account number is set only when one is given.
     */
    public static void setPhoneNumber(Context mContext,String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneNum = phoneNum.trim();
        }
      MGSVSqm.initKeShengSDK(mContext,phoneNum);
        if (!TextUtils.isEmpty(phoneNum)) {
            MGSVSqm.setAccountPhoneNumber(mContext,phoneNum);
        }
    }

    /**
     *
     * @param phoneNumberFromOutside 外部传入的手机号，为空时使用已保存的号码
     * 调用 loadInit需要  在 App 的 AndroidManifest.xml 文件的 application 中加入如下信息:
     * <meta-data android:name="MGSV_CHANNEL_ID" android:value="channelId"/>
     */
    public static void loadInit(Context mContext, String phoneNumberFromOutside) {
        try {
            MGLog.i("MGSV_SDK", "调用 loadInit phoneNumberFromOutside=" + phoneNumberFromOutside);
            String phoneNumber = null;
            if (!TextUtils.isEmpty(phoneNumberFromOutside)) {
                phoneNumberFromOutside = phoneNumberFromOutside.trim();
            }
            // A blank or whitespace-only number becomes empty after trimming, so it falls back to
            // the one saved under MEMBER_NUMBER, which may be null. A given number replaces the
            // saved one, so later calls without a number reuse it.
            if (TextUtils.isEmpty(phoneNumberFromOutside)) {
                String phoneDB = MGSVSharedPreferUtil.read(mContext, "MEMBER_NUMBER");
                phoneNumber = phoneDB;
            } else {
                phoneNumber = phoneNumberFromOutside;
                MGSVSharedPreferUtil.write(mContext, "MEMBER_NUMBER", phoneNumberFromOutside);
            }
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Any exception here or below, such as a missing meta-data bundle, lands in the catch
            // block and skips initKeShengSDK.
            String channelId = appInfo.metaData.getString("MGSV_CHANNEL_ID");
            MGLog.i("MGSV_SDK", "loadInit=channelId " + channelId);
            // 以下两个渠道不加载 InitMonkeySdk
            if (!TextUtils.isEmpty(channelId) && !channelId.trim().contains("101700010000008")
                    && !channelId.trim().contains("400300000060048")) {
                boolean loadInit = InitMonkeySdk.loadInit(mContext);
                boolean loadShell = InitMonkeySdk.loadShell(mContext);
                MGLog.i("MGSV_SDK", "loadInit=" + loadInit + " loadShell=" + loadShell);
                // The member phone is requested only when both loads report success.
                if (loadShell && loadInit) {
                    MGSVGetAccessToken.getInstance().requestMemberPhone(mContext, phoneNumber);
                }
            }
            MGSVSqm.initKeShengSDK(mContext,phoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
            MGLog.i("MGSV_SDK", "调用 loadInit err=" + e.toString());
        }
    }

    public static void setInterruptUrl(boolean webViewInterrunped) {
        isWebViewInterrunped = webViewInterrunped;
    }


    /**
     * Runs only while the key or the version in MGSVConfig is empty. Each manifest value that is
     * present replaces its static field and is saved; an absent one leaves its field unchanged.
     * Errors are printed and ignored.
     */
    public static void setSDKInfo(Context context) {
        try {
            if (TextUtils.isEmpty(MGSVConfig.CONFIG_KEY)
                    || TextUtils.isEmpty(MGSVConfig.CONFIG_VERSION)) {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                String configKey = appInfo.metaData.getString("CONFIG_KEY");
                String configVersion = appInfo.metaData.getString("CONFIG_VERSION");
                if (!TextUtils.isEmpty(configKey)) {
                    MGSVConfig.CONFIG_KEY = configKey;
                    MGSVConfig.saveConfigKey(context, configKey);
                }
                if (!TextUtils.isEmpty(configVersion)) {
                    MGSVConfig.CONFIG_VERSION = configVersion;
                    MGSVConfig.saveVersion(context, configVersion);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取布局组件信息
     * @param layoutId  布局ID
     * @param layoutCompHandler   回调接口
     */
    public static void getCompData(Context context, String layoutId, final MGSVNetHandler layoutCompHandler) {
        MGSVServer.getMGSVServer(context)
                .getDisplayLayoutComps(layoutId,layoutCompHandler);
    }

    public static void destroyMGSVSDK(){
    }


    /**
     * 获取视频信息
     * @param contentIDID  contentID
     */
    public static void getVideoInfo(Context context, String contentIDID, final VideoInfoActionCallback callback){
        MGSVServer.getMGSVServer(context).getVideoInfo(contentIDID, false, false, false,2, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                // Every outcome reaches the caller only if callback is non-null.
                if(null != callback){
                    // An empty or null body is reported as a failure, carrying that same string.
                    if(!TextUtils.isEmpty(result)){
                        //根据result 解析数据并回传
                        MGSVPlayUrlBean mgsvPlayUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(result);
                        VideoInfoBean videoInfoBean = new VideoInfoBean();

                        // If parsing yields null, success is still reported, with an empty
                        // VideoInfoBean. Fields are copied only when they are non-empty.
                        if(mgsvPlayUrlBean != null){
                            if(!TextUtils.isEmpty(mgsvPlayUrlBean.getContent_contId())){
                                videoInfoBean.setContentId(mgsvPlayUrlBean.getContent_contId());
                            }
                            if(!TextUtils.isEmpty(mgsvPlayUrlBean.getUrlInfo_url())){
                                videoInfoBean.setUrl(mgsvPlayUrlBean.getUrlInfo_url());
                            }
                        }
                        callback.onGetActionSuccess(videoInfoBean);

                    }else {
                        callback.onGetActionFailed(result);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if(null != callback){
                    callback.onGetActionFailed(error);
                }
            }
        });
    }


    /**
     * 跳转详情页
     * @param videos 视频信息
     */
    public static void jumpToPlay(Context context, VideoInfoBean videos,String pageID,String adId,String adCode) {
        try {
            // Fills MGSVConfig from the manifest first, if it is still incomplete.
            setSDKInfo(context);
            JSONObject actionObject = new JSONObject();
            actionObject.put("type", "JUMP_DETAIL_PAGE");
            JSONObject paramObject = new JSONObject();
            // Example: pageID p1 and content id c9 give type JUMP_DETAIL_PAGE with params holding
            // pageID p1 and contentID c9. Empty values leave their key out, so params can be an
            // empty object.
            if (!TextUtils.isEmpty(pageID)) {
                paramObject.put("pageID", pageID);
            }
            if (videos != null && !TextUtils.isEmpty(videos.getContentId())) {
                paramObject.put("contentID", videos.getContentId());
            }
            actionObject.put("params", paramObject);
            MGLog.i("MGSVProgramFragment", "jumpToPlay: actionObject " + actionObject.toString());
            MGSVRouterUtils.doAction(context, actionObject.toString(),adId,adCode);
        } catch (Exception e) {
            // A JSON or routing exception is printed, and the jump is dropped.
            e.printStackTrace();
        }
    }
}
