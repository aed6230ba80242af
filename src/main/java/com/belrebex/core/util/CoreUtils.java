package com.belrebex.core.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.login.InputPhoneActivity;

public class CoreUtils {

    /** Opens the dialer on the customer service number. */
    public static void callCustomerService(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.customer_service_phone)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the password reset flow for the number that will be entered. */
    public static void openResetPage(Context context) {
        InputPhoneActivity.start(context, "", 2);
    }

    public static void showTipDialog(Context context, String message, DialogInterface.OnDismissListener dismissListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Opens the assistant: the help pages of the app, in the app's web view. */
    public static void openAssistant(Context context) {
        com.belrebex.core.common.CommonWebViewActivity.start(context, "http://statics.example/cdn/htmls/assistant/index.html", true, false);
    }

    /** The ids of the message boxes that have a tab of their own (approval, sign-in, expense, schedule, report, task). */
    private static final java.util.List<String> CATEGORIZED_CIDS =
            java.util.Arrays.asList("10102", "10100", "10109", "10107", "10115", "10103");

    /** Whether the chat is a system message box: the boxes have the ids 10100 to 10199. */
    public static boolean isMessageBoxCid(String cid) {
        if (cid == null || cid.length() != 5 || !cid.startsWith("101")) {
            return false;
        }
        for (int i = 3; i < 5; i++) {
            if (!Character.isDigit(cid.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Whether the message box has a tab of its own in the message box screen. */
    public static boolean isCategorizedCid(String cid) {
        return CATEGORIZED_CIDS.contains(cid);
    }

    /** The one-line text of a message for lists: the text itself, or what kind of message it is. */
    public static String getMessageDesc(int type, String content) {
        switch (type) {
            case 2:
                return "[图片]";
            case 3:
                return "[语音]";
            case 4:
                return "[文件]";
            case 9:
                return "[消息已撤回]";
            default:
                return content == null ? "" : content;
        }
    }

    /** Loads the picture (url or file://) into the view; a GIF plays. tapToRetry lets a failed load be tapped again. */
    public static void loadImage(String url, boolean isGif, com.facebook.drawee.view.SimpleDraweeView view, boolean tapToRetry) {
        view.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(isGif)
                .setTapToRetryEnabled(tapToRetry)
                .setOldController(view.getController())
                .build());
    }

    /**
     * The address to download a file of the file server with: a relative address is taken from
     * FILE_SERVER_URL, and the session's parameters are added to its query.
     */
    public static String getDownloadUrl(String fileUrl) {
        String url = fileUrl.startsWith("http") ? fileUrl : com.belrebex.uban.AppUrlConfig.FILE_SERVER_URL + fileUrl;
        String params = com.belrebex.qoffice.biz.login.data.UserSession.getInstance().getUrlParams();
        return url.contains("?") ? url + "&" + params.substring(1) : url + params;
    }
}
