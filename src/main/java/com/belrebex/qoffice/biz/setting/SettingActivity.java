/*
 * Shows the settings list and wires each row to its screen. For the face row, it asks the face
 * service, found through the router, whether the user has a face registered and passes the answer
 * to FaceSettingActivity. If the service is missing, unsupported or fails, the answer is false.
 * The logout row ends the user session, tells listeners through EventBus, and restarts the app
 * from its launcher in a fresh task.
 */
package com.belrebex.qoffice.biz.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.setting.activity.AboutActivity;
import com.belrebex.qoffice.biz.setting.activity.BaseSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.ContactsSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.ContactsSortSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.FaceSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingPswActivity;
import com.belrebex.router.DataCallback;
import com.belrebex.router.model.FaceResultData;
import com.belrebex.router.service.FaceAuthService;
import com.sankuai.waimai.router.Router;

import de.greenrobot.event.EventBus;

/**
 * The settings list of the "me" tab: each row opens a settings screen; the last one logs out and goes
 * back to the launcher.
 */
public class SettingActivity extends SwipeBackActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        findViewById(R.id.setting_about).setOnClickListener(v -> AboutActivity.start(this));
        findViewById(R.id.setting_base).setOnClickListener(v -> BaseSettingActivity.start(this));
        findViewById(R.id.setting_contacts).setOnClickListener(v -> ContactsSettingActivity.start(this));
        findViewById(R.id.setting_contacts_sort).setOnClickListener(v -> ContactsSortSettingActivity.start(this));
        findViewById(R.id.setting_face).setOnClickListener(v -> openFaceSetting());
        findViewById(R.id.setting_psw).setOnClickListener(v -> SettingPswActivity.start(this));
        findViewById(R.id.setting_logout).setOnClickListener(v -> logout());
    }

    /** The face screen is told whether a face is registered: the face service is asked first. */
    private void openFaceSetting() {
        // Null when no service is registered under that key; in that case the screen opens as if
        // no face were registered.
        FaceAuthService face = (FaceAuthService) Router.getService(FaceAuthService.class, "etasface");
        if (face == null || !face.isSupportFace()) {
            FaceSettingActivity.start(this, false);
            return;
        }
        UserSession session = UserSession.getInstance();
        // The check uses the session's organisation id and mobile number; in both branches below,
        // the screen is opened from the callback, not here.
        face.faceCheckStatus(this, session.getOrgId(), 0, session.getMobile(), face.getTransactionId(), new DataCallback<FaceResultData>() {
            @Override
            public void onDataReceived(FaceResultData data) {
                FaceSettingActivity.start(SettingActivity.this, data.hasFace);
            }

            @Override
            public void onError(Throwable error) {
                // A failed check is treated as no face registered.
                FaceSettingActivity.start(SettingActivity.this, false);
            }
        });
    }

    private void logout() {
        // The session is ended before the event is posted, so listeners act on a logged-out state.
        UserSession.getInstance().logout();
        EventBus.getDefault().post(new EventLogout());
        Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TASK together with NEW_TASK drops every screen of the current task, so back cannot
        // return to the logged-in screens.
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(launcher);
        finish();
    }
}
