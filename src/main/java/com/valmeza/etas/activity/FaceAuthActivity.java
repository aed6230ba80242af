/*
 * Shows the face-authentication screen and updates it from status broadcasts. The static show
 * method stores the session and listener in static fields, starts this activity only for the
 * waiting-for-input event, and then broadcasts the event's ordinal through sendStatus in every
 * case. The receiver registered in onCreate turns that ordinal into title text, shake or success
 * animations and the retry/fallback button. Clicks and the key handler either restart
 * authentication through the stored session or report cancel, fallback or lock to the stored
 * listener and finish, so show must have run before any of these paths.
 */
package com.valmeza.etas.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmeza.etas.EtasConstants;
import com.valmeza.etas.EtasSdk;
import com.valmeza.etas.R;
import com.valmeza.etas.SdkConfig;
import com.valmeza.etas.SdkConfig.AuthType;
import com.valmeza.etas.StatusInfo;
import com.valmeza.etas.auth.AuthListener;
import com.valmeza.etas.auth.AuthSession;
import com.valmeza.etas.views.FaceAuthSuccessView;

import java.lang.ref.WeakReference;

public class FaceAuthActivity extends Activity implements View.OnClickListener {

    private LinearLayout fallbackLayout;
    private LinearLayout faceAuthLayout;

    private TextView reasonTitleView;
    private TextView fallbackView;
    private TextView cancelView;
    private String fallbackTitle;
    /**
     * Counts handled timeout and fail broadcasts: after the first it is 1 and the fallback button
     * still restarts authentication, after the second it is 2 and the button reports a fallback
     * instead.
     */
    private int retryCount;

    /**
     * Set once the success broadcast arrives, so the key handler stops reporting a cancel while
     * the success animation runs.
     */
    private boolean authSucceeded;
    private ImageView faceImageView;

    /**
     * Filled from the intent extra that show sets to config.getTransactionType(), and shown in
     * quotes before the layout's title text.
     */
    private String reasionTitle;
    private BroadcastReceiver statusReceiver;
    private FaceAuthSuccessView successView;

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        Debug.stopMethodTracing();
        // Receiver callbacks run on the main thread, so none can reach the views before initViews
        // below has finished.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valmeza.etas.activity.FaceAuthActivity_status_action");
        statusReceiver = new StatusReceiver(this);
        // From API 33 the receiver is registered as not exported; sendStatus restricts its intent
        // to this package, so the app's own broadcasts still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, filter);
        }
        initViews();
    }

    protected void onDestroy() {
        super.onDestroy();
        EtasSdk.init(this, AuthType.AUTHTYPE_FACE);
        // Pairs with the registration in onCreate; the receiver lives only as long as this
        // activity.
        unregisterReceiver(statusReceiver);
    }

    /**
     * Key code 4 with action 0 is consumed here and becomes a cancel unless authentication already
     * succeeded; every other key goes to the default handling.
     */
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        if ((paramInt == 4) && (paramKeyEvent.getAction() == 0)) {
            if (authSucceeded == false) {
                cancelAuth();
            }
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    protected void onPause() {
        super.onPause();
        // The looping face animation only restarts through startFaceAnimation, which runs from
        // initViews and from a retry click.
        faceImageView.clearAnimation();
    }

    /**
     * Static, so it outlives the activity and is shared by every instance; show overwrites it on
     * each event, and onClick uses it without a null check.
     */
    private static AuthSession currentSession;

    /**
     * Read without a null check by cancelAuth, fallbackAuth and lockAuth; it is the same listener
     * the session itself reports to.
     */
    private static AuthListener currentListener;

    /**
     * Sizes are only known after layout, so the success view is measured once the window gains
     * focus: a 300 by 400 view gives viewSize 300, and the success animation later uses 150.
     */
    public void onWindowFocusChanged(boolean paramBoolean) {
        super.onWindowFocusChanged(paramBoolean);
        if (paramBoolean)
            viewSize = Math.min(successView.getWidth(), successView.getHeight());
    }

    private static int viewSize;

    private void initViews() {
        Intent localIntent = getIntent();
        reasionTitle = localIntent.getStringExtra("reasionTitle");
        fallbackTitle = localIntent.getStringExtra("fallbackTitle");
        setContentView(R.layout.activity_face_auth);
        reasonTitleView = ((TextView) findViewById(R.id.tv_reasion_title));
        // String concatenation turns a missing extra into the text null between the quotes.
        reasonTitleView.setText("“" + reasionTitle + "”" + reasonTitleView.getText());
        successView = ((FaceAuthSuccessView) findViewById(R.id.success_view));
        faceImageView = ((ImageView) findViewById(R.id.face_image));
        faceAuthLayout = ((LinearLayout) this.findViewById(R.id.ll_face_auth));
        fallbackLayout = ((LinearLayout) this.findViewById(R.id.ll_fallback));
        cancelView = ((TextView) findViewById(R.id.tv_cancle));
        cancelView.setOnClickListener(this);
        this.fallbackView = ((TextView) this.findViewById(R.id.tv_fallback));
        this.fallbackView.setOnClickListener(this);
        this.startFaceAnimation();
    }

    /**
     * Keeps the success view on screen for about one second, then finishes from the background
     * thread; an interrupt is printed and finish still runs.
     */
    private void finishAfterDelay() {
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException localInterruptedException) {
                    localInterruptedException.printStackTrace();
                }
                finish();
            }
        }
                .start();
    }

    /**
     * Reports a canceled result first and the canceled status second, then closes the screen.
     */
    private void cancelAuth() {
        EtasSdk.init(this, AuthType.AUTHTYPE_FACE);
        EtasConstants.ResultCode resultCode = EtasConstants.ResultCode.STATUS_RESULT_CANCELED;
        StatusInfo result = new StatusInfo(resultCode, "认证操作已被取消");
        FaceAuthActivity.currentListener.onResult(result);
        FaceAuthActivity.currentListener.onStatus(EtasConstants.AuthEvent.RESULT_CANCELED);
        finish();
    }

    private void fallbackAuth() {
        EtasSdk.init(this, AuthType.AUTHTYPE_FACE);
        EtasConstants.ResultCode resultCode = EtasConstants.ResultCode.STATUS_RESULT_FALLBACK;
        StatusInfo result = new StatusInfo(resultCode, "认证操作已被取消并跳转到其他操作");
        FaceAuthActivity.currentListener.onResult(result);
        FaceAuthActivity.currentListener.onStatus(EtasConstants.AuthEvent.RESULT_FALLBACK);
        finish();
    }

    /**
     * Unlike cancel and fallback, this path does not re-initialise the SDK; it runs when the
     * receiver gets the system-block event.
     */
    private void lockAuth() {
        EtasConstants.ResultCode resultCode = EtasConstants.ResultCode.STATUS_RESULT_SYSTEM_BLOCK;
        StatusInfo result = new StatusInfo(resultCode, "连续多次校验失败，人脸校验被暂时锁定");
        FaceAuthActivity.currentListener.onResult(result);
        FaceAuthActivity.currentListener.onStatus(EtasConstants.AuthEvent.RESULT_SYSTEMBLOCK);
        finish();
    }

    private void startFaceAnimation() {
        Animation faceAnimation = AnimationUtils.loadAnimation(this, R.anim.face_auth_anim);
        faceImageView.startAnimation(faceAnimation);
    }

    /**
     * Worked case: after one failure retryCount is 1, so the click restarts the face animation and
     * calls startAuth on the shared session; after a second failure it is 2 and the click reports
     * a fallback.
     */
    public void onClick(View view) {
        if (view.getId() == cancelView.getId()) {
            cancelAuth();
        } else if (view.getId() == fallbackView.getId()) {
            if (retryCount <= 1) {
                startFaceAnimation();
                currentSession.startAuth();
            } else {
                fallbackAuth();
            }
        }
    }

    /**
     * Carries only the event's ordinal, so sender and receiver must use the same AuthEvent order.
     */
    public static void sendStatus(Context paramContext, int paramInt) {
        Intent localIntent = new Intent("com.valmeza.etas.activity.FaceAuthActivity_status_action");
        localIntent.putExtra("com.valmeza.etas.activity.FaceAuthActivity_status_value", paramInt);
        localIntent.setPackage(paramContext.getPackageName());
        paramContext.sendBroadcast(localIntent);
    }

    /**
     * Called by AuthSession for each event; it stores the session and listener first so the screen
     * and its handlers use the latest pair.
     */
    public static void show(AuthSession authSession, SdkConfig config, EtasConstants.AuthEvent authEvent,AuthListener authListener) {
        Context context = config.getContext().getApplicationContext();
        currentSession = authSession;
        currentListener = authListener;

        // Only the waiting event opens the screen; later events reach the existing screen only
        // through the broadcast below.
        if(authEvent == EtasConstants.AuthEvent.STATUS_WAITING_FOR_INPUT) {
            Intent localIntent = new Intent();
            localIntent.setClass(context, FaceAuthActivity.class);
            localIntent.setFlags(268435456);
            localIntent.putExtra("reasionTitle", config.getTransactionType());
            localIntent.putExtra("fallbackTitle", config.getTransactionPayload());
            context.startActivity(localIntent);
        }

        sendStatus(context, authEvent.ordinal());
    }

    /**
     * Maps each broadcast ordinal to a screen update; activity fields are read through the weak
     * reference.
     */
    public class StatusReceiver extends BroadcastReceiver {
        WeakReference<FaceAuthActivity> activityRef;

        public StatusReceiver(FaceAuthActivity activity) {
            this.activityRef = new WeakReference<FaceAuthActivity>(activity);
        }

        public void onReceive(Context context, Intent intent) {
            // Returns without effect once the activity has been collected.
            FaceAuthActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // A missing extra defaults to RESULT_COMPLETED, which reaches the empty last branch
            // and changes nothing.
            int status = intent.getIntExtra("com.valmeza.etas.activity.FaceAuthActivity_status_value",
                    EtasConstants.AuthEvent.RESULT_COMPLETED.ordinal());

            if (status == EtasConstants.AuthEvent.STATUS_WAITING_FOR_INPUT.ordinal()) {
                activity.reasonTitleView.setText("验证人脸");
            } else if (status == EtasConstants.AuthEvent.STATUS_NO_MATCH.ordinal()){
                activity.reasonTitleView.setText("请再试一次");
            } else if (status == EtasConstants.AuthEvent.RESULT_TIMEOUT.ordinal()){
                activity.reasonTitleView.setText("人脸认证超时");
                activity.faceImageView.setVisibility(View.VISIBLE);
                Animation shakeAnim = AnimationUtils.loadAnimation(activity, R.anim.shake);
                activity.faceImageView.startAnimation(shakeAnim);
                activity.fallbackLayout.setVisibility(View.VISIBLE);
                activity.faceAuthLayout.setBackgroundResource(R.mipmap.etas_fp_auth_backgroud_1);
                if (retryCount < 1 ) {
                    activity.fallbackView.setText("再试一次");
                } else {
                    activity.fallbackView.setText(fallbackTitle);
                }
                retryCount ++;
            } else if (status == EtasConstants.AuthEvent.RESULT_SYSTEMBLOCK.ordinal()){
                activity.reasonTitleView.setText("人脸校验被暂时锁定");
                // lockAuth reports the block to the listener and finishes, so the text set above
                // is only briefly visible.
                lockAuth();
            } else if (status == EtasConstants.AuthEvent.RESULT_FAIL.ordinal()){
                activity.reasonTitleView.setText("人脸认证失败");
                activity.faceImageView.setVisibility(View.VISIBLE);
                Animation shakeAnim = AnimationUtils.loadAnimation(activity, R.anim.shake);
                activity.faceImageView.startAnimation(shakeAnim);
                activity.fallbackLayout.setVisibility(View.VISIBLE);
                activity.faceAuthLayout.setBackgroundResource(R.mipmap.etas_fp_auth_backgroud_1);
                if (retryCount < 1 ) {
                    activity.fallbackView.setText("再试一次");
                } else {
                    activity.fallbackView.setText(fallbackTitle);
                }
                retryCount ++;
            } else if (status == EtasConstants.AuthEvent.RESULT_SUCCESS.ordinal()){
                activity.faceImageView.clearAnimation();
                activity.faceImageView.setVisibility(View.GONE);
                authSucceeded = true;
                activity.cancelView.setEnabled(false);
                activity.reasonTitleView.setText("人脸认证成功");
                activity.successView.animate(viewSize / 2);
                activity.successView.setOnAnimationEndListener(new FaceAuthSuccessView.AnimationEndListener() {
                    public void onAnimationEnd() {
                        activity.successView.setPaintColor(-16711936);
                        finishAfterDelay();
                    }
                });

            } else if (status == EtasConstants.AuthEvent.RESULT_COMPLETED.ordinal()){
            }
        }
    }
}
