/*
 * Fills the page text from the upgrade string resource with the version that
 * UpgradeChecker.getNewVersion returns; the page has no other content or actions.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.hncy.R;
import com.belrebex.qoffice.upgrade.UpgradeChecker;

/**
 * Shows the newer version that the last upgrade check found.
 */
public class UpgradeActivity extends SettingPageActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UpgradeActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.setting_upgrade_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content layout is inflated here; only the base page's text view is filled.
        setPageText(getString(R.string.setting_upgrade_new_version, UpgradeChecker.getNewVersion()));
    }
}
