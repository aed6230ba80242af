package com.belrebex.qoffice.biz.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.setting.activity.SettingPageActivity;

/**
 * The welcome pages. Opened from the settings (fromSetting true), closing them goes back to the
 * screen that opened them.
 */
public class GuideActivity extends SettingPageActivity {

    public static void start(Context context, boolean fromSetting) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("fromSetting", fromSetting);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleRes() {
        return R.string.setting_guide_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageText(getString(R.string.setting_guide_text));
    }
}
