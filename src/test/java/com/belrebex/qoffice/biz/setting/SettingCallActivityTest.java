/*
 * Checks the caller card setting against the app's overlay access. With access, turning the switch
 * on starts SettingCallService in the foreground with an ongoing notification. Turning it off
 * makes the service stop itself, and the last state is saved under setting_call. Without access,
 * the description shows its not-active text, the permission button is visible, and the switch
 * opens a PermissionDialog instead of starting the service. When access is granted later, resuming
 * the screen starts the service.
 */
package com.belrebex.qoffice.biz.setting;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.dialog.PermissionDialog;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.setting.activity.SettingCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingCallActivityTest {

    private Application app;

    @Before
    public void setUp() {
        SettingTestSupport.signIn();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void switchStartsTheCardServiceAndIsKept() {
        // ShadowSettings sets what Settings.canDrawOverlays reports. Each test sets it first
        // because the description shown right after setup already depends on it.
        ShadowSettings.setCanDrawOverlays(true);
        // READ_CALL_LOG is granted so the switch is not held back by that permission when it
        // starts the service.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        SettingCallService service = Robolectric.buildService(SettingCallService.class).create().get();
        // Robolectric does not bind services by itself. Mapping the component to this instance's
        // binder makes a bind reach this service, whose notification and stop are checked below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SettingCallService.class), service.onBind(null));

        ActivityController<SettingCallActivity> controller = Robolectric.buildActivity(SettingCallActivity.class).setup();
        SettingCallActivity screen = controller.get();
        assertEquals("来电名片已开启", ((TextView) screen.findViewById(R.id.tv_desc)).getText().toString());
        SwitchButton callSwitch = screen.findViewById(R.id.setting_call_detail);
        // The switch starts off on a fresh preference store, even though the description already
        // shows the enabled text because overlay access is granted.
        assertFalse(callSwitch.isChecked());

        callSwitch.setChecked(true);
        // Idling the main looper lets work posted by the switch run before the started service is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SettingCallService.class.getName(), started.getComponent().getClassName());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // FLAG_ONGOING_EVENT marks the notification as ongoing, so the user cannot swipe it away
        // while the service runs.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("来电名片运行中", shadowOf(notification).getContentText().toString());

        callSwitch.setChecked(false);
        // Turning the switch off leads the service to call stopSelf, which the shadow records.
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The switch is turned on again so that the state saved after the screen closes is true,
        // and a new screen shows it checked.
        callSwitch.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        assertTrue(PreferenceUtils.getInstance().getBoolean("setting_call"));

        SettingCallActivity again = Robolectric.buildActivity(SettingCallActivity.class).setup().get();
        assertTrue(((SwitchButton) again.findViewById(R.id.setting_call_detail)).isChecked());
    }

    @Test
    public void withoutOverlayAccessTheSwitchAsksForPermission() {
        ShadowSettings.setCanDrawOverlays(false);
        SettingCallActivity screen = Robolectric.buildActivity(SettingCallActivity.class).setup().get();
        assertEquals("来电名片未生效", ((TextView) screen.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_open_permission).getVisibility());

        ((SwitchButton) screen.findViewById(R.id.setting_call_detail)).setChecked(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog);
        assertTrue(dialog.isShowing());
        // No service is started while overlay access is missing; only the dialog appears.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void overlayAccessGivenAfterTurningTheSwitchOnStartsTheServiceOnReturn() {
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        ActivityController<SettingCallActivity> controller = Robolectric.buildActivity(SettingCallActivity.class).setup();
        ((SwitchButton) controller.get().findViewById(R.id.setting_call_detail)).setChecked(true);
        assertEquals(null, shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming replays onResume. There the screen sees the newly granted access
        // and starts the service that the switch asked for earlier.
        controller.pause().resume();
        assertEquals(SettingCallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
