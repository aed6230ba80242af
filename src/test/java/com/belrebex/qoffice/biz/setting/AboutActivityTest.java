/*
 * Checks the About screen under Robolectric: the version label, the logo-tap switch for logging
 * stored in PreferenceUtils, the pages its rows open, and the upgrade check against an
 * AaceStubServer backend. setUp signs in through SettingTestSupport and builds a fresh
 * AboutActivity for every test. Time-dependent behaviour is driven by idling the main Looper for
 * set durations.
 */
package com.belrebex.qoffice.biz.setting;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.guide.GuideActivity;
import com.belrebex.qoffice.biz.setting.activity.AboutActivity;
import com.belrebex.qoffice.biz.setting.activity.UpgradeActivity;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.service.UpgradeServiceStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private AboutActivity about;

    @Before
    public void setUp() {
        SettingTestSupport.signIn();
        // setup() takes the activity through create, start and resume, so its views are ready to
        // query.
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @Test
    public void showsVersionAndEightLogoTapsSwitchLoggingOn() {
        // The label shows the app name followed by the installed version.
        assertEquals("移动办公  V1.3.3", ((TextView) about.findViewById(R.id.tvAppName)).getText().toString());

        View logo = about.findViewById(R.id.img_youban);
        // Seven quick taps, one short of the count that switches logging on. The toast counts down
        // the last tap while the preference is still false.
        for (int i = 0; i < 7; i++) {
            logo.performClick();
        }
        assertEquals("再点击1次打开日志开关", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtils.getInstance().getBoolean("log_switch", false));
        logo.performClick();
        assertTrue(PreferenceUtils.getInstance().getBoolean("log_switch", false));
        // Right after switching, the logo stops taking taps.
        assertFalse(logo.isClickable());

        // After the 2 s pause the logo takes taps again, and one tap switches logging off.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(logo.isClickable());
        logo.performClick();
        assertFalse(PreferenceUtils.getInstance().getBoolean("log_switch", false));
    }

    @Test
    public void tapsMoreThanASecondApartDoNotAddUp() {
        View logo = about.findViewById(R.id.img_youban);
        for (int i = 0; i < 8; i++) {
            logo.performClick();
            // Each gap is 1.1 s, longer than a second, so the taps never add up to eight and the
            // preference stays false.
            shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
        }
        assertFalse(PreferenceUtils.getInstance().getBoolean("log_switch", false));
    }

    @Test
    public void agreementPrivacyAndGuideRowsOpenTheirPages() {
        SettingTestSupport.click(about.findViewById(R.id.service_agreement));
        Intent service = shadowOf(about).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), service.getComponent().getClassName());
        // The service agreement row opens the web view with that page's address in EXTRA_URL.
        assertEquals("http://statics.example/cdn/htmls/service-contract/index.html", service.getStringExtra(CommonWebViewActivity.EXTRA_URL));

        SettingTestSupport.click(about.findViewById(R.id.personal_agreement));
        assertEquals("http://statics.example/cdn/htmls/privacy-policy/index.html",
                shadowOf(about).getNextStartedActivity().getStringExtra(CommonWebViewActivity.EXTRA_URL));

        SettingTestSupport.click(about.findViewById(R.id.welcome_layout));
        assertEquals(GuideActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upgradeCheckAsksTheBackEndAndOpensTheNewVersion() throws Exception {
        AaceStubServer server = SettingTestSupport.startBackend();
        try {
            SettingTestSupport.click(about.findViewById(R.id.upgrade));
            // With nothing published, the backend reports no newer version: a toast says so and no
            // activity is started.
            SettingTestSupport.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, shadowOf(about).getNextStartedActivity());

            // The installed version (the manifest's, as the screen shows it) is not new.
            ((UpgradeServiceStub) server.service("UpgradeService")).publish("android", "1.3.3");
            // The toast is reset, so the next wait cannot pass on the toast left from the first
            // check.
            ShadowToast.reset();
            SettingTestSupport.click(about.findViewById(R.id.upgrade));
            SettingTestSupport.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            // Publishing the same version as the installed one still counts as up to date.
            assertEquals(null, shadowOf(about).getNextStartedActivity());

            ((UpgradeServiceStub) server.service("UpgradeService")).publish("android", "9.9.9");
            SettingTestSupport.click(about.findViewById(R.id.upgrade));
            // peekNextStartedActivity waits without consuming the intent, so
            // getNextStartedActivity can still read it.
            SettingTestSupport.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
            Intent upgrade = shadowOf(about).getNextStartedActivity();
            assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
            // The upgrade page is built from the recorded intent and shows the published version.
            UpgradeActivity page = Robolectric.buildActivity(UpgradeActivity.class, upgrade).setup().get();
            assertEquals("发现新版本 9.9.9", ((TextView) page.findViewById(R.id.setting_page_text)).getText().toString());

            // Opened again, About marks the upgrade row with its dot.
            ActivityController<AboutActivity> again = Robolectric.buildActivity(AboutActivity.class).setup();
            // A newly built About screen shows the dot on the upgrade row once a newer version has
            // been found.
            assertEquals(View.VISIBLE, again.get().findViewById(R.id.app_red_dot).getVisibility());
        } finally {
            // The backend is stopped even when an assertion fails.
            SettingTestSupport.stopBackend(server);
        }
    }
}
