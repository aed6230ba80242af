/*
 * Lets the user pick which tab the main screen opens on. The choice is the index of the checked
 * radio button, stored as a string under DefaultTab and parsed back by getDefaultTab, which gives
 * 0 when nothing is stored.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.hncy.R;

/**
 * The tab that the main screen opens on ("DefaultTab": 0 messages, 1 contacts, 2 work, 3 me).
 */
public class TabSettingActivity extends SettingPageActivity {

    public static final String KEY_DEFAULT_TAB = "DefaultTab";

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TabSettingActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.setting_default_tab;
    }

    /** The index of the main screen's first tab. */
    public static int getDefaultTab() {
        return Integer.parseInt(PreferenceUtils.getInstance().getString(KEY_DEFAULT_TAB, "0"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContent(R.layout.setting_default_tab);
        RadioGroup group = findViewById(R.id.default_tab_group);
        // The stored index is used directly as a child position, so it must lie within the group's
        // buttons, and their order must follow the tab numbering.
        group.check(group.getChildAt(getDefaultTab()).getId());
        group.setOnCheckedChangeListener((g, id) -> PreferenceUtils.getInstance()
                .putString(KEY_DEFAULT_TAB, String.valueOf(g.indexOfChild(g.findViewById(id)))));
    }
}
