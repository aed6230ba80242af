/*
 * Base settings screen for the message signature, IP call, earphone, dual-SIM and browser options,
 * with links to their detail screens. onCreate seeds a default signature once, asks for the
 * phone-state permission until a dual-SIM choice is stored, and fills the dual-SIM switch.
 * refreshSettings runs on each resume while logged in and loads the other values into the views.
 * saveSettings runs on pause and writes the earphone and browser switches back. The dual-SIM
 * switch is the one option saved at once, from its own change listener.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.qoffice.constants.OfficeCodes;
import com.belrebex.base.qoffice.constants.TrackingPage;
import com.belrebex.base.qoffice.tracker.EventTracker;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.utils.permission.PermissionHelper;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class BaseSettingActivity extends BasicSettingActivity {

        @BindView(R.id.tvMsgSign)
        TextView tvMsgSign;
        @BindView(R.id.tv_ip_setting)
        TextView tvIpSetting;
        @BindView(R.id.switch_btn_earphone)
        SwitchButton btnEarphone;
        @BindView(R.id.switch_btn_double_card)
        SwitchButton btnDoubleCard;
        @BindView(R.id.switch_btn_browser)
        SwitchButton btnBrowser;
        @BindView(R.id.font_size_red_dot)
        View fontSizeRedDot;
        /**
         * Default for the dual-SIM switch while no choice is stored; it stays false until the SIM
         * check succeeds.
         */
        private boolean simPermissionGranted = false;

        public static void start(Activity activity) {
            Intent intent = new Intent(activity, BaseSettingActivity.class);
            activity.startActivity(intent);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            AppUtils.setupActivity(this);
            super.onCreate(savedInstanceState);
            // settings is assigned in BasicSettingActivity.onCreate, so it can be read only after
            // super.onCreate. The default signature is built from the user name and written only
            // when the stored one is empty and MsgSignFirst is unset. Setting that flag keeps a
            // signature that the user later clears from being refilled.
            if (settings.getString("MsgSignCustom").length() == 0 && !settings.getBoolean("MsgSignFirst", false)) {
                settings.putString("MsgSignCustom",
                        getString(com.belrebex.ysx.R.string.msgsetting_design, UserSession.getInstance().getUserName()));
                settings.putBoolean("MsgSignFirst", true);
            }
            initBack();

            // The permission prompt appears only until a dual-SIM choice is stored; once the
            // listener writes doublecard, later visits skip it.
            if (!PreferenceUtils.getInstance().contains("doublecard")) {
                new RxPermissions(this).request(Manifest.permission.READ_PHONE_STATE).subscribe(b -> onPhonePermissionResult(b));
            }

            // simPermissionGranted is only a default for an unset key. The permission callback
            // sets the field and then refreshes the switch from it.
            btnDoubleCard.setChecked(PreferenceUtils.getInstance().getBoolean("doublecard", simPermissionGranted));

            // The listener is attached after the initial setChecked, so filling the switch stores
            // nothing; only a user toggle writes doublecard.
            btnDoubleCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        PreferenceUtils.getInstance().putBoolean("doublecard", true);
                    } else {
                        PreferenceUtils.getInstance().putBoolean("doublecard", false);
                    }
                }
            });

            // The earphone switch only records a tracking event when toggled; its value is stored
            // by saveSettings on pause.
            btnEarphone.setOnCheckedChangeListener((buttonView, isChecked) -> EventTracker.onEvent(OfficeCodes.BASE_SETTING_EARPHONE));
            EventTracker.onEvent(OfficeCodes.BASE_SETTING_SHOW);
        }

        private void onPhonePermissionResult(Boolean result) throws Exception {
            if (result) {
                // A denied permission skips the SIM check, which leaves the switch at its false
                // default.
                PermissionHelper.checkSimCards(this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean success, boolean isDelete) {
                        // simPermissionGranted becomes true only when the check reports both
                        // success and isDelete; any other outcome sets it false.
                        if (success && isDelete) {
                            simPermissionGranted = true;
                        } else {
                            simPermissionGranted = false;
                        }
                        // setCheckedNoEvent updates the switch without calling the change
                        // listener, so this refresh stores nothing, and a stored doublecard value
                        // still takes precedence over the new default.
                        btnDoubleCard.setCheckedNoEvent(PreferenceUtils.getInstance().getBoolean("doublecard", simPermissionGranted));
                    }
                });
            }
        }


        @OnClick(R.id.msg_sign_layout)
        void goMsgSignSetting() {
            EventTracker.onEvent(OfficeCodes.BASE_SETTING_MSG_SIGN);
            EventTracker.onEvent(TrackingPage.SETTING_MSG_SIGN);

            MsgSignSettingActivity.start(this);
        }


        @OnClick(R.id.clear_layout)
        void goClearCache() {
            EventTracker.onEvent(OfficeCodes.BASE_SETTING_CLEAR_CACHE);

            ClearCacheActivity.start(this);
        }

        @OnClick(R.id.font_size_layout)
        void goFontSize() {
            EventTracker.onEvent(OfficeCodes.BASE_SETTING_FONT_SIZE);

            FontSizeActivity.start(this);
        }

        @OnClick(R.id.ip_call_container)
        void goIpCall() {
            EventTracker.onEvent(OfficeCodes.BASE_SETTING_IP_CALL);

            IPSettingActivity.start(this);
            EventTracker.onEvent(TrackingPage.SETTING_IP_CALL);
        }

        @Override
        protected void refreshSettings() {

            // Shows the custom signature when msg_sign is on and the close label otherwise. For
            // example, msg_sign on with an empty MsgSignCustom leaves the view empty, which
            // isMsgSignEmpty then detects.
            tvMsgSign.setText(
                    settings.getBoolean("msg_sign")
                            ? settings.getString("MsgSignCustom")
                            : getString(com.belrebex.ysx.R.string.close));
            tvIpSetting.setText(PreferenceUtils.getInstance().getBoolean("IpState") ? getResources().getString(com.belrebex.ysx.R.string.open) : getResources().getString(com.belrebex.ysx.R.string.close));
            // The no-event setter keeps the refresh from firing the earphone tracking event.
            btnEarphone.setCheckedNoEvent(settings.getBoolean("EarPhone"));
            // The browser choice lives in the global preference store rather than in settings, and
            // defaults to on.
            boolean browser = PreferenceUtils.getGlobalInstance().getBoolean("set_browser", true);
            btnBrowser.setChecked(browser);

            // When the signature view shows nothing, the message options fall back to off.
            // Earphone is unchecked only in the view, so the next saveSettings stores false.
            if (isMsgSignEmpty()) {
                settings.putString("MsgGroup", getString(com.belrebex.ysx.R.string.setting_msg_group_phone_advance));
                settings.putBoolean("msg_sign", false);
                settings.putBoolean("IpState", false);
                btnEarphone.setCheckedNoEvent(false);

                setTextIfEmpty(tvMsgSign, getString(com.belrebex.ysx.R.string.close));
            }
        }

        @Override
        protected void saveSettings() {
            // Runs from onPause only while logged in. The dual-SIM switch is not written here
            // because its listener has already stored it.
            settings.putBoolean("EarPhone", btnEarphone.isChecked());
            PreferenceUtils.getGlobalInstance().putBoolean("set_browser", btnBrowser.isChecked());
        }


        @Override
        protected boolean isMsgSignEmpty() {
            // Unlike the base version, which always returns false, this reads the signature view,
            // so the result means something only after refreshSettings has set that text.
            if (TextUtils.isEmpty(tvMsgSign.getText())) {
                return true;
            }
            return false;
        }


        @OnClick(R.id.def_tab_layout)
        public void onViewClicked() {
            EventTracker.onEvent(OfficeCodes.BASE_SETTING_DEFAULT_TAB);

            TabSettingActivity.start(this);
        }

        @Override
        public int getLayoutId() {
            return R.layout.base_setting;
        }

}
