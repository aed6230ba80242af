/*
 * Lets the user switch the incoming-call card feature on or off and shows whether it can run.
 * Turning the switch on checks the overlay permission and, on Android 9 and later, READ_CALL_LOG.
 * If both are present it binds to SettingCallService and starts it in the foreground. Otherwise a
 * dialog leads to a runtime permission request and then the system overlay settings page. onResume
 * redraws a three-state status panel and binds again when the switch is on and permissions now
 * allow it. The switch value is stored under the key setting_call through refreshSettings and
 * saveSettings.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.dialog.PermissionDialog;
import com.belrebex.base.qoffice.tracker.EventTracker;
import com.belrebex.base.qoffice.constants.OfficeCodes;
import com.belrebex.base.qoffice.constants.TrackingPage;
import com.belrebex.component.util.Tools;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.CoreUtils;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.biz.setting.SettingCallService;
import com.belrebex.uban.AppUrlConfig;
import com.belrebex.ysx.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class SettingCallActivity extends BasicSettingActivity {

    @BindView(com.belrebex.hncy.R.id.setting_call_detail)
    SwitchButton settingCallDetail;

    @BindView(R.id.call_layout)
    RelativeLayout callLayout;

    @BindView(com.belrebex.hncy.R.id.call_text)
    TextView callText;

    @BindView(com.belrebex.hncy.R.id.btn_open_permission)
    CustomizedButton mBtnOpenPermission;

    @BindView(com.belrebex.hncy.R.id.iv_status)
    ImageView mIvStatus;
    @BindView(com.belrebex.hncy.R.id.tv_desc_sub)
    TextView mTvDescSub;
    @BindView(com.belrebex.hncy.R.id.tv_desc)
    TextView mTvDesc;
    @BindView(com.belrebex.hncy.R.id.ll_back_running_container)
    LinearLayout mLlBackRunningContainer;
    @BindView(com.belrebex.hncy.R.id.ll_root)
    View mLlRoot;
    /**
     * Set from the binder in onServiceConnected and null until then; it is used only to stop the
     * service when the switch is turned off.
     */
    private SettingCallService callService;

    /**
     * Becomes true only when the connection callback arrives, not when bindService is called;
     * bindCallService, unbindCallService and onDestroy all check it first.
     */
    private boolean serviceBound;
    /**
     * Holds the last result of computeCallStatus; it starts at 1 until the first onResume computes
     * the real state.
     */
    private int callStatus = 1;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast holds because SettingCallService is the only service this activity binds
            // with this connection.
            SettingCallService.LocalBinder binder = (SettingCallService.LocalBinder) iBinder;
            callService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the flag is cleared; callService keeps its last reference.
            serviceBound = false;
        }
    };

    public static void start(Activity context) {
        Intent i = new Intent(context, SettingCallActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // refreshSettings restores the saved value with setCheckedNoEvent, so loading the setting
        // does not bind or unbind; this listener reacts to user toggles.
        settingCallDetail.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // READ_CALL_LOG is needed only on API 28 and up. Example: on API 27 with
                    // overlay allowed this is false, so the service binds at once.
                    boolean needCallLogPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !AppUtils.hasPermission(Manifest.permission.READ_CALL_LOG);

                    // If either permission is missing, the switch stays checked while the dialog's
                    // confirm button starts the permission flow.
                    if (Settings.canDrawOverlays(this) && !needCallLogPermission) {
                        bindCallService();
                    } else {
                        PermissionDialog dialog = new PermissionDialog(this);
                        dialog.setOnConfirmListener(() -> handleOverlayPermission(needCallLogPermission));
                        dialog.setTitleAndContent("来电识别设置", getString(R.string.set_alert_permission));
                        dialog.setSingleButton();
                        dialog.setConfirmText(getString(R.string.go_to_setting));
                        dialog.show();
                    }
                } else {
                    // Below API 23 there is no runtime overlay permission to check, so the service
                    // binds directly.
                    bindCallService();
                }
            } else {
                // Unchecking both unbinds and stops the service.
                unbindCallService();
            }
        });

        EventTracker.onEvent(OfficeCodes.ENTER_CALL_SETTING);
        EventTracker.onEvent(OfficeCodes.SHOW_CALL_SETTING);
    }

    private void handleOverlayPermission(boolean needCallLogPermission) {
        // Passes the flag computed when the switch was toggled, not a fresh one.
        requestCallLogPermission(needCallLogPermission);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, including from the overlay settings page, so the panel and binding
        // pick up permissions granted there.
        refreshStatusView();
        // This is where binding completes after the user grants overlay permission in system
        // settings; bindCallService skips it if already bound.
        if (settingCallDetail.isChecked()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                bindCallService();
            } else {
                boolean needCallLogPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !AppUtils.hasPermission(Manifest.permission.READ_CALL_LOG);
                if (Settings.canDrawOverlays(this) && !needCallLogPermission) {
                    bindCallService();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only the binding is released here; the started service keeps running.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    private void requestCallLogPermission(boolean needCallLogPermission) {
        // Order matters: READ_CALL_LOG is requested first, and the overlay page opens only
        // afterwards if still needed. With no call-log need, it goes straight to the overlay page.
        if (needCallLogPermission) {
            // The loading indicator stays up until the RxPermissions result reaches
            // onCallLogPermissionResult.
            showLoading();
            new RxPermissions(this).request(Manifest.permission.READ_CALL_LOG)
                    .subscribe(this::onCallLogPermissionResult);
        } else {
            openOverlaySettings();
        }
    }

    private void onCallLogPermissionResult(Boolean granted) throws Exception {
        hideLoading();
        // Granted: the overlay page opens only if that permission is still missing, otherwise the
        // service binds.
        if (granted) {
            if (!Settings.canDrawOverlays(this)) {
                openOverlaySettings();
            } else {
                bindCallService();
            }
        } else {
            // On denial the switch is turned off so it matches the missing permission, and a tip
            // dialog explains why.
            settingCallDetail.setChecked(false);
            CoreUtils.showTipDialog(SettingCallActivity.this, "开启通话记录权限才能正常使用来电名片", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
    }

    private void refreshStatusView() {
        callStatus = computeCallStatus();
        // Every view is first reset to the shared defaults of states 1 and 3. State 2 then
        // overrides them, so nothing from an earlier state stays visible.
        mTvDescSub.setVisibility(View.GONE);
        mBtnOpenPermission.setVisibility(View.GONE);
        mLlRoot.setBackgroundColor(getResources().getColor(R.color.activity_bg));
        mLlBackRunningContainer.setVisibility(View.VISIBLE);
        if (callStatus==1) {
            mIvStatus.setImageDrawable(getResources().getDrawable(R.drawable.call_card_old));
            mTvDesc.setText(R.string.setting_call_old);
        }else if (callStatus==2) {
            mIvStatus.setImageDrawable(getResources().getDrawable(R.drawable.call_card_disable));
            mTvDesc.setText(R.string.setting_call_new_close);
            mTvDescSub.setVisibility(View.VISIBLE);
            mBtnOpenPermission.setVisibility(View.VISIBLE);
            mLlRoot.setBackgroundColor(getResources().getColor(R.color.c_white));
            mLlBackRunningContainer.setVisibility(View.GONE);
        }else {
            mIvStatus.setImageDrawable(getResources().getDrawable(R.drawable.call_card_enable));
            mTvDesc.setText(R.string.setting_call_new_open);
        }
    }

    // 1: old call card, 2: new call card missing permissions, 3: new call card enabled
    private int computeCallStatus() {
        // When the new call card is off, permissions are never checked and the result is 1.
        boolean callCardOpen = AppUtils.isNewCallCard();
        if (callCardOpen) {
            // Example: API 29 with overlay allowed but READ_CALL_LOG missing returns 2; granting
            // it gives 3.
            boolean needCallLogPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !AppUtils.hasPermission(Manifest.permission.READ_CALL_LOG);

            if (Settings.canDrawOverlays(this) && !needCallLogPermission) {
                return 3;
            }
            return 2;
        }
        return 1;
    }

    private void openOverlaySettings() {
        try {
            // The package URI opens this app's own overlay page. The return is picked up by
            // onResume rather than by request code 1234.
            Intent notifyMan = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + this.getPackageName()));
            startActivityForResult(notifyMan, 1234);
        } catch (Throwable e) {
        }
    }

    private void bindCallService() {
        if (!serviceBound) {
            try {
                // Both a bind and a start are issued: the bind supplies callService for stopping
                // later, and the start keeps the service running after the binding is released.
                bindService(new Intent(SettingCallActivity.this, SettingCallService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                ContextCompat.startForegroundService(this, new Intent(this, SettingCallService.class));
            } catch (Throwable e) {
            }
        }
    }

    private void unbindCallService() {
        if (serviceBound) {
            // Unbinding alone would leave the started service running, so stopSelf is also called.
            // If onServiceConnected never delivered a reference, nothing is stopped.
            unbindService(serviceConnection);
            serviceBound = false;
            if (callService != null) {
                callService.stopSelf();
            }
        }
    }

    @Override
    protected void refreshSettings() {
        boolean callSwitch;
        // When the call setting is on by default, a missing key reads as true; otherwise the
        // single-argument getBoolean decides.
        if (AppUtils.isCallSettingDefaultOn()) {
            callSwitch = settings.getBoolean("setting_call", true);
        } else {
            callSwitch = settings.getBoolean("setting_call");
        }
        // NoEvent keeps the restore from triggering bindCallService or unbindCallService.
        settingCallDetail.setCheckedNoEvent(callSwitch);
    }

    @Override
    protected void saveSettings() {
        // The key must match the one read in refreshSettings.
        settings.putBoolean("setting_call", settingCallDetail.isChecked());
    }

    @Override
    public int getLayoutId() {
        return com.belrebex.hncy.R.layout.setting_call;
    }

    @OnClick(com.belrebex.hncy.R.id.tv_call_tips)
    void goCallSetting() {
        EventTracker.onEvent(TrackingPage.CLICK_CALL_TIPS);
        // Opens the help page in the shared web view, with the suffix from Tools appended to the
        // configured URL.
        CommonWebViewActivity.start(this, AppUrlConfig.CALL_SETTING_URL + Tools.getUrlSuffix(), true, false);
    }

    @OnClick(com.belrebex.hncy.R.id.btn_open_permission)
    void openPermission(View view) {
        // The state-2 button recomputes the call-log need at click time instead of reusing an
        // earlier value.
        boolean needCallLogPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !AppUtils.hasPermission(Manifest.permission.READ_CALL_LOG);
        requestCallLogPermission(needCallLogPermission);
    }
}
