package com.belrebex.qoffice.biz.setting.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.hncy.R;

/**
 * A settings page that the general settings open: a title bar with its title, a text and the page's
 * own views (setPageContent).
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

    protected void setPageContent(int layoutId) {
        getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.setting_page_content));
    }
}
