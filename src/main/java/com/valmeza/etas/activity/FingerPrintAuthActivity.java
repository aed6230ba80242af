/*
 * Shows a fingerprint prompt whose hint, icon and title follow authentication events sent as
 * app-local broadcasts. The static onStatus starts the activity on STATUS_WAITING_FOR_INPUT,
 * passing a title, a fallback label and a mode as extras, then broadcasts each event's ordinal
 * through sendStatusBroadcast. StatusReceiver, registered in onCreate and unregistered in
 * onDestroy, turns each ordinal into view changes and finishes on RESULT_COMPLETED. Cancel and
 * fallback clicks re-run EtasSdk.init and finish, and a fallback click is kept in a static flag
 * read through getFallbackSelected.
 */
package com.valmeza.etas.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmeza.etas.EtasConstants;
import com.valmeza.etas.EtasSdk;
import com.valmeza.etas.R;
import com.valmeza.etas.SdkConfig;
import com.valmeza.etas.util.LogUtil;

import java.lang.ref.WeakReference;

public class FingerPrintAuthActivity extends Activity implements View.OnClickListener {

    private boolean finishing = false;
    private TextView cancelView = null;
    private TextView fallbackView = null;

    private TextView fingerprintText;
    private TextView dialogTitle;
    private LinearLayout fallbackLayout;
    private String titleText;
    private View dialogView;
    private ImageView titleImage;

    /**
     * Set from the registerStatus extra; true picks the other progress label on success and keeps
     * the fallback row hidden on a no-match.
     */
    Boolean registerStatus = false;

    @Override
    public void finish() {
        if (!finishing) {
            finishing = true;
        }
        super.finish();
    }

    /**
     * Not calling super skips Activity's default handling, which can finish a dialog-styled
     * activity on an outside touch; every unhandled touch is just consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Serves the cancel view and, when a fallback label was given, the fallback view; only a
     * fallback click sets the static flag, and nothing here clears it, so a cancel keeps the
     * previous value.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == fallbackView.getId()) {
            fallbackSelected = true;
        }
        EtasSdk.init(FingerPrintAuthActivity.this, SdkConfig.AuthType.AUTHTYPE_FINGERPRINT);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.os.Debug.stopMethodTracing();

        // The filter matches only the action that sendStatusBroadcast uses.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valmeza.etas.activity.FINGERPRINTSENSOR_STATUS_ACTION");
        statusReceiver = new StatusReceiver(this);
        // From API 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED matches the package-scoped intents that sendStatusBroadcast sends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, filter);
        }

        finishing = false;
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from onCreate and cancels the endlessly repeating dots
        // animator, whose listener otherwise keeps writing to fingerprintText.
        super.onDestroy();
        EtasSdk.init(FingerPrintAuthActivity.this, SdkConfig.AuthType.AUTHTYPE_FINGERPRINT);
        unregisterReceiver(statusReceiver);
        if (dotsAnimator != null) {
            dotsAnimator.cancel();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the foreground stops the title shake and ends the prompt; a later
        // STATUS_WAITING_FOR_INPUT through onStatus starts a new instance.
        super.onPause();
        dialogTitle.clearAnimation();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fingerprintText.setText(R.string.input);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private BroadcastReceiver statusReceiver;

    /**
     * Static, so it outlives each activity instance; a fallback click or setFallbackSelected sets
     * it, and only setFallbackSelected can clear it.
     */
    private static Boolean fallbackSelected = false;

    public static Boolean getFallbackSelected() {
        return fallbackSelected;
    }

    /**
     * Reads the three extras written by onStatus and binds the views; StatusReceiver dereferences
     * the fields assigned here.
     */
    private void initViews() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("reasionTitle");
        String fallbackTitle = intent.getStringExtra("fallbackTitle");
        registerStatus = intent.getBooleanExtra("registerStatus", false);
        setContentView(R.layout.fingerprintauth);
        fingerprintText = (TextView) findViewById(R.id.fptext);
        dialogTitle = (TextView) findViewById(R.id.textDialog_title);
        cancelView = (TextView) findViewById(R.id.tv_fpCancel);
        cancelView.setOnClickListener(this);
        fallbackView = (TextView) findViewById(R.id.tv_fallback);
        fallbackLayout = (LinearLayout) findViewById(R.id.lo_fallback);
        titleImage = (ImageView) findViewById(R.id.dialog_title_image);

        // Without a non-empty fallback label, the fallback view keeps its layout text and gets no
        // click listener.
        if (fallbackTitle != null && fallbackTitle.length() != 0) {
            fallbackView.setOnClickListener(this);
            fallbackView.setText(fallbackTitle);
        }
        dialogView = (View) findViewById(R.id.fpdialog);

        // The title is put in curly quotes ahead of the layout's title text, e.g. title Pay and
        // layout text X give “Pay”X, and a missing extra gives “null”X. It is stored so that a
        // success can restore it after a no-match replaced the title.
        titleText = "“" + title + "”"+ dialogTitle.getText();
        dialogTitle.setText(titleText);
    }

    public static void setFallbackSelected(Boolean fallbackSelected) {
        FingerPrintAuthActivity.fallbackSelected = fallbackSelected;
    }

    /**
     * Static and holding the activity weakly, so the registered receiver does not keep the
     * activity strongly reachable; once the reference is cleared, each broadcast is logged and
     * dropped.
     */
    public static class StatusReceiver extends BroadcastReceiver {

        WeakReference<FingerPrintAuthActivity> activityRef = null;

        public StatusReceiver(FingerPrintAuthActivity activity) {
            this.activityRef = new WeakReference<FingerPrintAuthActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            FingerPrintAuthActivity activity = activityRef.get();
            if (activity == null) {
                LogUtil.logError("fingerPrintAuthActivity reference object has been cleared");
                return;
            }

            // Statuses travel as AuthEvent ordinals, so sender and receiver rely on the same enum
            // order; a broadcast without the extra counts as RESULT_COMPLETED and finishes the
            // activity.
            int status = intent.getIntExtra("com.valmeza.etas.activity.FINGERPRINTSENSOR_STATUS_VALUE", EtasConstants.AuthEvent.RESULT_COMPLETED.ordinal());
            if(status == EtasConstants.AuthEvent.STATUS_INPUTTING.ordinal()){
                // no UI change while the finger is on the sensor
            }
            else if(status == EtasConstants.AuthEvent.STATUS_WAITING_FOR_INPUT.ordinal()){
                activity.fingerprintText.setText(R.string.input);
            }
            else if(status == EtasConstants.AuthEvent.STATUS_NO_MATCH.ordinal()){
                // The fallback row and the background change appear only in authentication mode;
                // the title is then replaced with a retry message and shaken.
                activity.titleImage.setBackgroundResource(R.mipmap.etas_fingerprint);
                if(!activity.registerStatus) {
                    activity.fallbackView.setVisibility(View.VISIBLE);
                    activity.fallbackLayout.setVisibility(View.VISIBLE);
                    activity.dialogView.setBackgroundResource(R.mipmap.etas_fp_auth_backgroud_1);
                }
                activity.dialogTitle.setText("请再试一次");
                Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
                activity.dialogTitle.startAnimation(shake);
            }
            else if(status == EtasConstants.AuthEvent.RESULT_SUCCESS.ordinal()){
                // Restores the title saved by initViews and starts the dots animation with the
                // label for the current mode.
                activity.titleImage.setBackgroundResource(R.mipmap.etas_fingerprint3);
                activity.dialogTitle.setText(activity.titleText);
                if(activity.registerStatus) {
                    activity.startDotsAnimation("开通中");
                }else{
                    activity.startDotsAnimation("认证中");
                }
            }
            else if(status == EtasConstants.AuthEvent.RESULT_CANCELED.ordinal()){
                // cancellation needs no UI change
            }
            else if(status == EtasConstants.AuthEvent.RESULT_FAIL.ordinal()){
                activity.fingerprintText.setText("本地认证失败");
            }
            else if(status == EtasConstants.AuthEvent.RESULT_TIMEOUT.ordinal()){
                activity.fingerprintText.setText("认证超时");
            }
            else if(status == EtasConstants.AuthEvent.RESULT_SYSTEMBLOCK.ordinal()){
                Toast.makeText(context, "连续出错次数太多，指纹已被禁，请稍后再试！！", Toast.LENGTH_SHORT).show();
            }else if(status == EtasConstants.AuthEvent.RESULT_COMPLETED.ordinal()){
                activity.finish();
            }else{
                // Any other ordinal is shown with its number appended to the fixed text.
                activity.fingerprintText.setText("状态码未知"+status);
            }
        }

    };

    /**
     * 发送一个广播
     */
    public static void sendStatusBroadcast(Context context, int statusCode){
        Intent intent = new Intent("com.valmeza.etas.activity.FINGERPRINTSENSOR_STATUS_ACTION");

        intent.putExtra("com.valmeza.etas.activity.FINGERPRINTSENSOR_STATUS_VALUE", statusCode);
        // Limiting the intent to this app's package keeps delivery inside the app.
        intent.setPackage(context.getPackageName());

        context.sendBroadcast(intent);
    }


    public static void onStatus(SdkConfig sdkConfig, EtasConstants.AuthEvent authEvent, Boolean registerStatus) {
        // Only STATUS_WAITING_FOR_INPUT starts the activity, and every event, that one included,
        // is then broadcast. The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK
        // is needed to start one from it.
        Context context = sdkConfig.getContext().getApplicationContext();
        if(authEvent == EtasConstants.AuthEvent.STATUS_WAITING_FOR_INPUT){
            Intent whitelistAuthActivityInit = new Intent();
            whitelistAuthActivityInit.setClass(context, FingerPrintAuthActivity.class);
            whitelistAuthActivityInit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The transaction type becomes the quoted title and the transaction payload becomes
            // the fallback label.
            whitelistAuthActivityInit.putExtra("reasionTitle", sdkConfig.getTransactionType());
            whitelistAuthActivityInit.putExtra("fallbackTitle", sdkConfig.getTransactionPayload());
            whitelistAuthActivityInit.putExtra("registerStatus", registerStatus);
            context.startActivity(whitelistAuthActivityInit);
        }else if(authEvent == EtasConstants.AuthEvent.RESULT_SYSTEMBLOCK){
            // RESULT_SYSTEMBLOCK blocks the calling thread for 100 ms before broadcasting; an
            // interruption restores the interrupt flag and is logged, and the broadcast is still
            // sent.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                LogUtil.logError("FingerPrintAuthActivity onStatus error:"+e.getMessage());
            }
        }
        sendStatusBroadcast(context, authEvent.ordinal());
    }

    ValueAnimator dotsAnimator = null;

    protected void startDotsAnimation(final String text) {
        // ofInt(0, 3) over 1000 ms gives values 0 to 3 each cycle; the modulo folds 3 back to
        // index 0, so the label shows one, two, three, then one dot again.
        dotsAnimator = ValueAnimator.ofInt(0, 3).setDuration(1000);
        dotsAnimator.setRepeatCount(ValueAnimator.INFINITE);
        dotsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String[] dots = new String[]{". ", ".. ", "..."};
                int animatedValue = (Integer) animation.getAnimatedValue();
                fingerprintText.setText(text+dots[animatedValue % dots.length]);
            }
        });
        dotsAnimator.start();
    }
}
