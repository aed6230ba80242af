package com.belrebex.qoffice.biz.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.hncy.R;

/**
 * The welcome pages. Opened from the settings (fromSetting true), closing them goes back to the
 * screen that opened them.
 */
public class GuideActivity extends AppBaseActivity {

    public static void start(Context context, boolean fromSetting) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("fromSetting", fromSetting);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_sub_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.setting_guide_title);
        ((TextView) findViewById(R.id.setting_page_text)).setText(R.string.setting_guide_text);
    }
}
