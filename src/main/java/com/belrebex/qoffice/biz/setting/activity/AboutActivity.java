/*
 * About screen. It shows the app name and version, links to the guide, the agreement pages and the
 * assistant, and checks for upgrades. ButterKnife's binding class wires the view fields and click
 * methods, except the logo, whose listener is set directly in onCreate so that each tap reaches
 * onLogTriggerClick. The logo also works as a hidden toggle for the log_switch preference, and a
 * Handler resets the tap count after a pause. On each resume while logged in, refreshSettings
 * shows the upgrade dot if a newer version is already known.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.qoffice.constants.OfficeCodes;
import com.belrebex.base.qoffice.tracker.EventTracker;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.CoreUtils;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.guide.GuideActivity;
import com.belrebex.qoffice.biz.open.OpenStateManager;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.upgrade.UpgradeChecker;

public class AboutActivity extends BasicSettingActivity {
    @BindView(R.id.img_youban)
    AvatarImageView image;
    @BindView(R.id.tvAppName)
    TextView tvAppName;
    @BindView(R.id.app_red_dot)
    View appDotView;

    public static void start(Activity activity) {
        Intent i = new Intent(activity, AboutActivity.class);
        activity.startActivity(i);
    }

    /**
     * Number of taps that turns the log switch on; countdown prompts begin at the third tap.
     */
    private int maxClickCount = 8;
    private int clickCount = 0;
    /**
     * Milliseconds without a tap after which resetClickCount clears the tap count.
     */
    private int resetDelay = 1000;
    private Handler handler = new Handler();
    Runnable resetClickCount = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // Must run after setContentView so the bound views exist, because tvAppName and image are
        // used right after.
        ButterKnife.bind(this);
        initBack();
        tvAppName.setText(getString(com.belrebex.ysx.R.string.app_name) + "  V1.3.3");
        updateWelcomeVisibility();
        image.setImageResource(com.belrebex.ysx.R.drawable.out_share);
        image.setOnClickListener(v -> onLogTriggerClick());
        EventTracker.onEvent(OfficeCodes.ABOUT_SHOW);
    }

    private void updateWelcomeVisibility() {
        if (OpenStateManager.getInstance().isEnabled()) {
            findViewById(R.id.welcome_layout).setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.welcome_layout)
    void goWelcome() {
        EventTracker.onEvent(OfficeCodes.ABOUT_WELCOME);
        GuideActivity.start(this, true);
    }

    @OnClick(R.id.new_feature_layout)
    void goNewFeature() {
        GuideActivity.start(this, true);
    }

    @OnClick(R.id.upgrade)
    void upgrade() {
        // When an earlier check has already found a new version, the upgrade screen opens without
        // running another check.
        if (UpgradeChecker.hasNewVersion()) {
            UpgradeActivity.start(AboutActivity.this);
        } else {
            showLoading();
            // The subscription joins compositeDisposable, so onDestroy disposes it and its
            // callbacks no longer run on a destroyed screen.
            compositeDisposable.add(AppHolder.getInstance()
                    .getUpgradeManager()
                    .checkUpgrade()
                    .compose(SchedulerUtils.applySchedulers())
                    .subscribe(
                            result -> onUpgradeResult(result),
                            throwable -> onUpgradeError(throwable)));
        }

    }

    private void onUpgradeResult(Boolean result) throws Exception {
        hideLoading();
        if (result) {
            UpgradeActivity.start(AboutActivity.this);
        } else {
            showToast(getString(com.belrebex.ysx.R.string.is_new));
        }
    }

    /**
     * A failed check is reported with the same is_new message as a check that finds no update.
     */
    private void onUpgradeError(Throwable throwable) throws Exception {
        hideLoading();
        showToast(getString(com.belrebex.ysx.R.string.is_new));
    }

    @OnClick(R.id.tvAppName)
    void openTool(View view) {
    }

    @OnClick(R.id.service_agreement)
    void clickService() {

        EventTracker.onEvent(OfficeCodes.ABOUT_SERVICE_AGREEMENT);
        CommonWebViewActivity.start(this, "http://statics.example/cdn/htmls/service-contract/index.html", true, false);
    }

    @OnClick(R.id.personal_agreement)
    void clickPerson() {
        EventTracker.onEvent(OfficeCodes.ABOUT_PRIVACY_POLICY);
        CommonWebViewActivity.start(this, "http://statics.example/cdn/htmls/privacy-policy/index.html", true, false);
    }

    // Tapping the logo repeatedly turns the log switch on; one tap turns it off again
    void onLogTriggerClick() {
        if (PreferenceUtils.getInstance().getBoolean("log_switch", false)) {
            PreferenceUtils.getInstance().putBoolean("log_switch", false);
            ToastUtil.show(this, getString(com.belrebex.ysx.R.string.close_log_switch));
        } else {
            // Each tap pushes the reset back by resetDelay, so taps must come within one second of
            // each other to keep counting. Example: the third quick tap prompts with 8 - 3 = 5
            // left, and the eighth turns the switch on.
            handler.removeCallbacks(resetClickCount);
            handler.postDelayed(resetClickCount, resetDelay);
            clickCount++;

            if (clickCount >= 3) {
                if (clickCount == maxClickCount) {
                    PreferenceUtils.getInstance().putBoolean("log_switch", true);
                    ToastUtil.show(this, getString(com.belrebex.ysx.R.string.open_log_switch));
                    // The logo ignores taps for 2000 ms, so the burst that turned the switch on
                    // cannot turn it straight off again. By then resetClickCount has set the count
                    // back to 0.
                    image.setClickable(false);
                    handler.postDelayed(() -> enableImageClick(), 2000);
                } else {
                    ToastUtil.show(this, getString(com.belrebex.ysx.R.string.open_log_prompt, maxClickCount - clickCount));
                }
            }
        }
    }

    private void enableImageClick() {
        // The delayed call can run after the screen has closed, so it first checks that the
        // activity is still running and the view is still set.
        if (!isActivityFinished() && image != null) {
            image.setClickable(true);
        }
    }

    @OnClick(R.id.assistant_layout)
    void click() {
        EventTracker.onEvent(OfficeCodes.ABOUT_ASSISTANT);
        CoreUtils.openAssistant(this);
    }

    @Override
    protected void saveSettings() {
    }


    @Override
    protected void refreshSettings() {
        updateUpgradeDot();
    }

    /**
     * This only ever shows the dot; nothing here hides it again.
     */
    private void updateUpgradeDot() {
        if (UpgradeChecker.hasNewVersion()) {
            appDotView.setVisibility(View.VISIBLE);
        }
    }
}
