/*
 * Shows the IpState flag as a switch and stores every change to it immediately.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.hncy.R;

/**
 * IP calls on or off ("IpState").
 */
public class IPSettingActivity extends SettingPageActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, IPSettingActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.setting_ip_call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContent(R.layout.setting_ip);
        SwitchButton ipSwitch = findViewById(R.id.ip_state_switch);
        ipSwitch.setChecked(PreferenceUtils.getInstance().getBoolean("IpState"));
        // The listener is attached after setChecked, so showing the stored value does not write it
        // again; each toggle writes the new value.
        ipSwitch.setOnCheckedChangeListener((button, checked) -> PreferenceUtils.getInstance().putBoolean("IpState", checked));
    }
}
