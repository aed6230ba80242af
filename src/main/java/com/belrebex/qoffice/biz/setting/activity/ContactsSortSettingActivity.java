/*
 * Lets the user choose whether contacts sort by name or by admin. refreshSettings loads the stored
 * ContactsSettingVO under the key "contactsSetting", or a new one, and shows the matching check
 * mark. The two click handlers switch the check mark, change the sort value in memory and log a
 * tracking event. saveSettings writes the object back under the same key.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.qoffice.constants.TrackingPage;
import com.belrebex.base.qoffice.tracker.EventTracker;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;

public class ContactsSortSettingActivity extends BasicSettingActivity {

    @BindView(R.id.btn_check_name)
    TextView btnSortName;
    @BindView(R.id.btn_check_admin)
    TextView btnSortAdmin;

    /**
     * Assigned only in refreshSettings, so both click handlers need it to have run first; changes
     * stay in memory until saveSettings stores them.
     */
    private ContactsSettingVO contactsSetting;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ContactsSortSettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_sort_setting);
        ButterKnife.bind(this);

        initBack();
    }

    @OnClick(R.id.setting_contacts_sort_name)
    void setSortName() {
        btnSortName.setVisibility(View.VISIBLE);
        btnSortAdmin.setVisibility(View.GONE);
        // Sort value 1 marks name order; setSortAdmin stores 0 for the other choice.
        contactsSetting.setSort(1);

        EventTracker.onEvent(TrackingPage.CONTACTS_SORT_BY_NAME);
    }

    @OnClick(R.id.setting_contacts_sort_admin)
    void setSortAdmin() {
        btnSortAdmin.setVisibility(View.VISIBLE);
        btnSortName.setVisibility(View.GONE);
        contactsSetting.setSort(0);

        EventTracker.onEvent(TrackingPage.CONTACTS_SORT_BY_ADMIN);
    }

    @Override
    protected void refreshSettings() {
        contactsSetting = PreferenceUtils.getInstance().getBean("contactsSetting", ContactsSettingVO.class);
        if (contactsSetting == null) {
            contactsSetting = new ContactsSettingVO();
        }

        // Sets the check marks and sort value to match the stored setting, without logging a
        // tracking event.
        if (contactsSetting.getSort() == 1) {
            btnSortName.setVisibility(View.VISIBLE);
            btnSortAdmin.setVisibility(View.GONE);
        } else {
            btnSortAdmin.setVisibility(View.VISIBLE);
            btnSortName.setVisibility(View.GONE);
            // Any stored value other than 1 is treated as admin order and rewritten as 0. For
            // example, a stored 2 shows the admin mark and saves back as 0.
            contactsSetting.setSort(0);
        }
    }

    @Override
    protected void saveSettings() {
        PreferenceUtils.getInstance().putBean("contactsSetting", contactsSetting);
    }
}
