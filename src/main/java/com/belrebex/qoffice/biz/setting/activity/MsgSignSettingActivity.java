/*
 * Edits the message signature. onCreate fills the switch and text field from msg_sign and
 * MsgSignCustom, and onPause writes both back, so nothing is stored while the user types.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.hncy.R;

/**
 * The message signature: whether it is on ("msg_sign") and its text ("MsgSignCustom"), stored when
 * the page is left.
 */
public class MsgSignSettingActivity extends SettingPageActivity {

    /**
     * Kept as fields because onPause reads the views that onCreate looked up.
     */
    private SwitchButton signSwitch;
    private EditText signText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MsgSignSettingActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.setting_msg_sign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContent(R.layout.setting_msg_sign);
        signSwitch = findViewById(R.id.msg_sign_switch);
        signText = findViewById(R.id.msg_sign_text);
        signSwitch.setChecked(PreferenceUtils.getInstance().getBoolean("msg_sign"));
        signText.setText(PreferenceUtils.getInstance().getString("MsgSignCustom"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, not only when the page closes, so switching to another app also
        // stores the current values. An empty field stores an empty string.
        PreferenceUtils.getInstance().putBoolean("msg_sign", signSwitch.isChecked());
        PreferenceUtils.getInstance().putString("MsgSignCustom", signText.getText().toString());
    }
}
