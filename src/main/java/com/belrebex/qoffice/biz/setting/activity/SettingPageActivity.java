package com.belrebex.qoffice.biz.setting.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.hncy.R;

/**
 * A settings page that the general settings open: a title bar with its title and a text.
 */
public abstract class SettingPageActivity extends SwipeBackActivity {

    protected abstract int getTitleRes();

    @Override
    public int getLayoutId() {
        return R.layout.setting_sub_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        ((TextView) findViewById(R.id.title_text)).setText(getTitleRes());
    }

    protected void setPageText(CharSequence text) {
        ((TextView) findViewById(R.id.setting_page_text)).setText(text);
    }
}
