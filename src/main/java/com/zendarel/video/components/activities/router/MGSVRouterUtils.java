/*
 * Turns an action JSON string into navigation inside the SDK. The public doAction overloads take
 * the action, video type, asset id, program type and preview image from bean types or plain
 * strings and forward them to one of two private workers. The six-argument worker debounces calls
 * and can hand H5 URLs to the calling context as an interrupt listener. The eight-argument worker
 * adds landscape and position extras and has no debounce. Both read "type" and "params":
 * JUMP_DETAIL_PAGE opens VideoPlayingActivity, JUMP_H5_BY_WEB_VIEW opens MGSVWebViewActivity or
 * the listener, and an unknown type, missing content id or missing URL passes the raw action to
 * the download server's doStartApp.
 */
package com.zendarel.video.components.activities.router;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.activities.MGSVWebViewActivity;
import com.zendarel.video.components.activities.VideoPlayingActivity;
import com.zendarel.video.components.widgets.MGSVVideoPositionSave;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchResultBean;
import com.zendarel.video.components.widgets.util.MGSVWebviewInterruptListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;

import org.json.JSONObject;

import java.util.List;

public class MGSVRouterUtils {
    /**
     * Time of the last call the six-argument worker accepted. Only that worker reads or writes it.
     * It starts at 0, so the first call always passes.
     */
    private static long lastDoActionTime = 0;
    /**
     * Set at the start of each six-argument call and cleared on the debounce return and in
     * finally, so it holds a value only while a call is running.
     */
    private static MGSVWebviewInterruptListener webviewInterruptListener;

    /**
     * The preview image is pics.getImage(false, true) when pics exist, and otherwise empty, which
     * the worker treats as having no preview.
     */
    public static void doAction(Context context, MGSVOpenSearchResultBean mgsvOpenSearchResultBean) {
        doAction(context, mgsvOpenSearchResultBean.getAction(),
                mgsvOpenSearchResultBean.getVideoType(), mgsvOpenSearchResultBean.getAssetID(),
                mgsvOpenSearchResultBean.getProgramType(), mgsvOpenSearchResultBean.getPics() != null ? mgsvOpenSearchResultBean.getPics().getImage(false, true) : "");
    }

    public static void doAction(Context context, MGSVDisplayCompDataBean mgsvDisplayCompDataBean) {
        doAction(context, mgsvDisplayCompDataBean.getAction(),
                mgsvDisplayCompDataBean.getVideoType(), mgsvDisplayCompDataBean.getAssetID(),
                mgsvDisplayCompDataBean.getProgramType(), mgsvDisplayCompDataBean.getPics() != null ? mgsvDisplayCompDataBean.getPics().getImage(false, true) : "");
    }

    /**
     * The only public path to the eight-argument worker, which adds full-screen and position
     * extras and skips the debounce.
     */
    public static void doAction(Context context, MGSVDisplayCompDataBean mgsvDisplayCompDataBean, boolean isLandScape, int pos) {
        doAction(context, mgsvDisplayCompDataBean.getAction(),
                mgsvDisplayCompDataBean.getVideoType(), mgsvDisplayCompDataBean.getAssetID(),
                mgsvDisplayCompDataBean.getProgramType(), mgsvDisplayCompDataBean.getPics() != null ? mgsvDisplayCompDataBean.getPics().getImage(false, true) : "",
                isLandScape, pos);
    }

    /**
     * The item's action id takes the asset id slot. Video type, program type and preview image are
     * empty.
     */
    public static void doAction(Context context, MGSVGroupItemComponentExtraDataMatch mgsvGroupItemComponentExtraDataMatch) {
        doAction(context, mgsvGroupItemComponentExtraDataMatch.getAction(),
                "", mgsvGroupItemComponentExtraDataMatch.getActionId(), "", "");
    }

    /**
     * Asset id, program type and preview image are passed empty.
     */
    public static void doAction(Context context, String action, String videoType) {
        doAction(context, action, videoType, "", "", "");
    }

    public static void doAction(Context context, String action, String videoType, String previewImage) {
        doAction(context, action, videoType, "", "", previewImage);
    }

    /**
     * 跳转路由,根据传回来的extra解析跳转不同的页面
     */
    private static void doAction(Context context, String action, String videoType, String assetId, String programType, String previewImage) {
        try {
            webviewInterruptListener = context instanceof MGSVWebviewInterruptListener ? (MGSVWebviewInterruptListener) context : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A call within twice the jump-tap timeout of the last accepted call is dropped silently,
        // and it does not move the timestamp. For example, with a 500 ms timeout the window is
        // 1000 ms from the last accepted call. The timestamp is set before parsing, so even a
        // malformed action starts a new window.
        if (System.currentTimeMillis() - lastDoActionTime < ViewConfiguration.getJumpTapTimeout() * 2) {
            webviewInterruptListener = null;
            return;
        }
        lastDoActionTime = System.currentTimeMillis();
        boolean openApp = true;
        try {
            // An unparseable or null action throws here and lands in the catch, where it is logged
            // with no navigation and no app fallback.
            JSONObject object = new JSONObject(action);
            MGSVLogUtil.e("mgsv_dev", "action=" + action);
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // This looks at the top activity of the top running task. If it is the video player,
            // the calling context is cast to Activity and finished, and isVideoPlay makes the next
            // screen replace it with no transition animation. This happens before the type check,
            // so the player is closed even for an action that then returns early. A non-Activity
            // context makes the finish fail quietly, but isVideoPlay is still set.
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo cinfo = runningTasks.get(0);
            ComponentName componentName = cinfo.topActivity;
            String lastActivity = componentName.getShortClassName();
            boolean isVideoPlay = false;
            if (!TextUtils.isEmpty(lastActivity) && lastActivity.contains("VideoPlayingActivity")) {
                try {
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isVideoPlay = true;
            }
            String type = object.optString("type");
            // A missing type or params object ends the call with no fallback. The finally block
            // still clears the listener.
            if (TextUtils.isEmpty(type) || object.optJSONObject("params") == null) {
                return;
            }
            if (type.equalsIgnoreCase("JUMP_DETAIL_PAGE")) {
                String contentID = object.optJSONObject("params").optString("contentID");
                // The id from params is replaced by what MGSVVideoPositionSave.getEpisodeContentId
                // returns for this asset and program type. An empty result sends the action to the
                // fallback.
                contentID = MGSVVideoPositionSave.getEpisodeContentId(context.getApplicationContext(), assetId, contentID, programType);
                String pageID = object.optJSONObject("params").optString("pageID");
                if (!TextUtils.isEmpty(contentID)) {
                    Intent intent = new Intent(context, VideoPlayingActivity.class);
                    intent.putExtra("programId", contentID);
                    intent.putExtra("pageID", pageID);
                    intent.putExtra("videoType", MGSVBaseIxveVik.VideoType.NORMAL);
                    if (videoType != null && !TextUtils.isEmpty(videoType)) {
                        intent.putExtra("dataVideoType", videoType);
                    }
                    if (!TextUtils.isEmpty(previewImage)) {
                        intent.putExtra("previewImg", previewImage);
                    }
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                    // non-Activity context such as the application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (isVideoPlay) {
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                } else {
                    openApp = false;
                }

            } else if (type.equalsIgnoreCase("JUMP_H5_BY_WEB_VIEW")) {
                String url = object.optJSONObject("params").optString("url");
                if (!TextUtils.isEmpty(url)) {
                    // If the SDK's interrupt flag is set and the caller is a listener, the URL
                    // goes to the listener and no web view opens. If the flag is set but there is
                    // no listener, the web view opens anyway.
                    if (MGSVSDK.isWebViewInterrunped && webviewInterruptListener != null) {
                        webviewInterruptListener.onMGSVUrlClick(url);
                    } else {
                        Intent intent = new Intent(context, MGSVWebViewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("web_H5", url);
                        context.startActivity(intent);
                        if (isVideoPlay) {
                            ((Activity) context).overridePendingTransition(0, 0);
                        }
                    }
                } else {
                    openApp = false;
                }
            } else {
                openApp = false;
            }
            if (!openApp) {
                // The fallback passes the raw, unchanged action string to doStartApp with a fixed
                // package name. It covers an unknown type, an empty content id and an empty URL.
                MGSVDownloadSDKServer.getInstance(context.getApplicationContext()).doStartApp("com.cmcc.valrerex", action);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("mgsv_dev", "e=" + e.toString());
        } finally {
            // The listener is cleared on every exit, including early returns and exceptions, so it
            // never outlives the call.
            webviewInterruptListener = null;
        }
    }

    /**
     * Follows the same steps as the six-argument worker, but it does not debounce, never reads or
     * updates lastDoActionTime, and leaves the shared listener field alone by checking the context
     * directly. It also adds the programFullScreen and programPos extras.
     */
    private static void doAction(Context context, String action, String videoType, String assetId, String programType, String previewImage, boolean isLandScape, int pos) {
        boolean openApp = true;
        try {
            JSONObject object = new JSONObject(action);
            MGSVLogUtil.e("mgsv_dev", "action=" + action);
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo cinfo = runningTasks.get(0);
            ComponentName componentName = cinfo.topActivity;
            String lastActivity = componentName.getShortClassName();
            boolean isVideoPlay = false;
            if (!TextUtils.isEmpty(lastActivity) && lastActivity.contains("VideoPlayingActivity")) {
                try {
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isVideoPlay = true;
            }
            String type = object.optString("type");
            if (TextUtils.isEmpty(type) || object.optJSONObject("params") == null) {
                return;
            }
            if (type.equalsIgnoreCase("JUMP_DETAIL_PAGE")) {
                String contentID = object.optJSONObject("params").optString("contentID");
                contentID = MGSVVideoPositionSave.getEpisodeContentId(context.getApplicationContext(), assetId, contentID, programType);
                String pageID = object.optJSONObject("params").optString("pageID");
                if (!TextUtils.isEmpty(contentID)) {
                    Intent intent = new Intent(context, VideoPlayingActivity.class);
                    intent.putExtra("programId", contentID);
                    intent.putExtra("programFullScreen", isLandScape);
                    intent.putExtra("programPos", pos);
                    intent.putExtra("pageID", pageID);
                    intent.putExtra("videoType", MGSVBaseIxveVik.VideoType.NORMAL);
                    if (videoType != null && !TextUtils.isEmpty(videoType)) {
                        intent.putExtra("dataVideoType", videoType);
                    }
                    if (!TextUtils.isEmpty(previewImage)) {
                        intent.putExtra("previewImg", previewImage);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (isVideoPlay) {
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                } else {
                    openApp = false;
                }

            } else if (type.equalsIgnoreCase("JUMP_H5_BY_WEB_VIEW")) {
                String url = object.optJSONObject("params").optString("url");
                if (!TextUtils.isEmpty(url)) {
                    if (MGSVSDK.isWebViewInterrunped && context instanceof MGSVWebviewInterruptListener) {
                        ((MGSVWebviewInterruptListener) context).onMGSVUrlClick(url);
                    } else {
                        Intent intent = new Intent(context, MGSVWebViewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("web_H5", url);
                        context.startActivity(intent);
                        if (isVideoPlay) {
                            ((Activity) context).overridePendingTransition(0, 0);
                        }
                    }
                } else {
                    openApp = false;
                }
            } else {
                openApp = false;
            }
            // Reached for an unknown type, an empty content id or an empty URL.
            if (!openApp) {// 打开外部APP
                MGSVDownloadSDKServer.getInstance(context.getApplicationContext()).doStartApp("com.cmcc.valrerex", action);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("mgsv_dev", "e=" + e.toString());
        }
    }

    /**
     * Calls the same doStartApp fallback with an empty action. It skips parsing, the debounce and
     * the running-task check.
     */
    public static void clickJumpAd(Context context) {
        MGSVDownloadSDKServer.getInstance(context.getApplicationContext()).doStartApp("com.cmcc.valrerex", "");
    }
}
