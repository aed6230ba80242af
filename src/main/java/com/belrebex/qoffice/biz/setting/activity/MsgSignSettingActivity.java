package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.hncy.R;

public class MsgSignSettingActivity extends SettingPageActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MsgSignSettingActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.setting_msg_sign;
    }
}
