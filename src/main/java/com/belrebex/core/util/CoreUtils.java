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
}
