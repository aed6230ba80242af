/*
 * Contacts settings page: syncs the organizations' members on demand, holds the automatic-update
 * and WiFi-only switches, and opens the sort choice. refreshSettings loads the stored
 * ContactsSettingVO into the switches and the sort label, falling back to a fresh object when none
 * is stored. saveSettings copies the switches back and stores the whole object under the same key,
 * so the sort value read earlier is written back unchanged.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.base.core.util.TimeUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;

/**
 * Contacts settings: 更新通讯录 (the members synced now), automatic update (and on WiFi only), kept in
 * the "contactsSetting" bean, and the sort order, shown here and chosen on ContactsSortSettingActivity.
 */
public class ContactsSettingActivity extends BasicSettingActivity {

    @BindView(R.id.tvContactsUpgradeTime)
    TextView tvTime;
    @BindView(R.id.switch_btn_contacts_auto)
    SwitchButton btnAutoUpgrade;
    @BindView(R.id.switch_btn_contacts_wifi)
    SwitchButton btnWifi;
    @BindView(R.id.tvContactsDisplay)
    TextView tvContactsDisplay;
    @BindView(R.id.tvContactsSort)
    TextView tvContactsSort;
    @BindView(R.id.contacts_red_dot)
    View redDotView;
    @BindView(R.id.pb_loading)
    View pdLoading;
    @BindView(R.id.backup_progress_arrow)
    View backupArrow;
    @BindView(R.id.backup_loading)
    ProgressBar progressBar;
    @BindView(R.id.contact_back_time)
    TextView mBackTimeView;

    /**
     * The bean last read by refreshSettings; saveSettings writes into it, so refreshSettings must
     * have run first.
     */
    private ContactsSettingVO contactsSetting;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ContactsSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.contacts_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
    }

    /** Updates the organizations' members from the back end (as at start), showing the time when done. */
    void upgradeContacts() {
        // The loading view stays up until the sync ends, whichever way; both callbacks hide it.
        pdLoading.setVisibility(View.VISIBLE);
        compositeDisposable.add(AppHolder.getInstance().getOrgManager().syncOrganizations()
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(organizations -> {
                    pdLoading.setVisibility(View.GONE);
                    // The time shown is the phone's clock when the sync finished, formatted by
                    // TimeUtils.
                    tvTime.setText(TimeUtils.formatTime(System.currentTimeMillis()));
                }, e -> {
                    pdLoading.setVisibility(View.GONE);
                    // ErrorHandler turns the error into a message shown as a toast; the time text
                    // keeps its old value.
                    ErrorHandler.handleError(e, (code, errorInfo) -> showToast(errorInfo));
                }));
    }

    // The display, cloud and backup pages belong to the contacts area and are not in the tree;
    // their rows open nothing yet.
    void goContactsDisplaySetting() {
    }

    void goContactsSortSetting() {
        ContactsSortSettingActivity.start(this);
    }

    void goContactCloudSetting() {
    }

    void goBackupContactSetting() {
    }

    @Override
    protected void refreshSettings() {
        // When no bean comes back, a new ContactsSettingVO with its own defaults takes its place
        // below.
        contactsSetting = PreferenceUtils.getInstance().getBean("contactsSetting", ContactsSettingVO.class);
        if (contactsSetting == null) {
            contactsSetting = new ContactsSettingVO();
        }
        btnAutoUpgrade.setChecked(contactsSetting.isAutoUpgrade());
        btnWifi.setChecked(contactsSetting.isWifiOnly());
        // Sort value 1 shows the by-name label; every other value shows the by-admin label.
        tvContactsSort.setText(contactsSetting.getSort() == 1
                ? R.string.setting_contacts_sort_by_name : R.string.setting_contacts_sort_by_admin);
    }

    @Override
    protected void saveSettings() {
        // Only the two switches are copied; the sort and other fields keep what refreshSettings
        // read, and the whole bean replaces the stored one.
        contactsSetting.setAutoUpgrade(btnAutoUpgrade.isChecked());
        contactsSetting.setWifiOnly(btnWifi.isChecked());
        PreferenceUtils.getInstance().putBean("contactsSetting", contactsSetting);
    }
}
