package com.belrebex.qoffice.biz.setting;

import android.os.Looper;
import android.view.View;

import com.belrebex.qoffice.biz.login.data.UserSession;

import static org.robolectric.Shadows.shadowOf;

/**
 * Signs a user in the way a login leaves the session, so the settings screens load and save; taps
 * a view and lets the main thread run what the tap posted (ButterKnife's tap guard opens again
 * only then).
 */
final class SettingTestSession {

    static final String PHONE = "13800000001";
    static final long ORG_ID = 7001L;

    private SettingTestSession() {
    }

    static void signIn() {
        UserSession.Data data = new UserSession.Data();
        data.sessionId = "s-1";
        data.userId = "u-42";
        data.mobile = PHONE;
        data.name = "张三";
        data.orgId = ORG_ID;
        data.organizations.add(new UserSession.Organization(ORG_ID, "测试单位", "ec-1"));
        UserSession.getInstance().save(data);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
