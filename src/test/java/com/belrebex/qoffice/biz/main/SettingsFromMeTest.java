/*
 * Robolectric tests that reach the settings screen from the me tab. They open each settings row's
 * screen, change the password, log out and log back in with the new password, refresh the contacts
 * so a member added after login appears, and choose which tab the main screen opens on. Each test
 * starts with two organizations and the device helper pointed at the same back end; every test
 * reaches the settings screen through openSettings and builds each screen it expects from the
 * intent started last.
 */
package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrebex.hncy.R;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.biz.contacts.OrganizationMembersActivity;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.belrebex.qoffice.biz.setting.activity.AboutActivity;
import com.belrebex.qoffice.biz.setting.activity.BaseSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.ContactsSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.ContactsSortSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.FaceSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingPswActivity;
import com.belrebex.qoffice.biz.setting.activity.TabSettingActivity;
import com.valmeza.TestDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 我的 → 设置 from the launcher: the settings list's rows, the password, logging out, updating the contacts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFromMeTest {
    private WorkAreaStandIns standIns;

    @Before
    public void start() throws Exception {
        standIns = new WorkAreaStandIns().start().twoOrganizations();
        // Points the device helper at the same back end and sets it up for the application before
        // any screen is built.
        TestDevice.useFaceServer(standIns.server);
        TestDevice.setUp(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        standIns.stop();
        // Clears the shadow camera list so cameras registered during a test are gone before the
        // next one.
        ShadowCamera.clearCameraInfo();
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only sets the text; the caller still has to tap the screen's submit button.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private SettingActivity openSettings(MainActivity main) {
        click(main.findViewById(R.id.tab_me));
        click(main.getPage(3).getView().findViewById(R.id.ent_setting));
        // next checks that the row really started SettingActivity before it builds that screen.
        return WorkAreaStandIns.next(main, SettingActivity.class);
    }

    @Test
    public void eachRowOpensItsScreenThePasswordChangesAndLogoutShowsTheLoginForm() throws Exception {
        SettingActivity settings = openSettings(standIns.openMain());
        int[] rows = {R.id.setting_about, R.id.setting_base, R.id.setting_contacts, R.id.setting_contacts_sort};
        Class<?>[] screens = {AboutActivity.class, BaseSettingActivity.class, ContactsSettingActivity.class,
                ContactsSortSettingActivity.class};
        // The two arrays are read in step, so a row's id and its expected screen must sit at the
        // same index.
        for (int i = 0; i < rows.length; i++) {
            click(settings.findViewById(rows[i]));
            // next takes the row's intent from the shadow, so the following loop pass sees only
            // the intent its own row starts.
            WorkAreaStandIns.next(settings, screens[i].asSubclass(Activity.class));
        }
        click(settings.findViewById(R.id.setting_face));
        Intent[] face = new Intent[1];
        // The face row starts its screen only after a background step, so the intent is polled for
        // instead of read at once.
        StandIns.waitFor(() -> (face[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(FaceSettingActivity.class.getName(), face[0].getComponent().getClassName());
        // The default is true, so false here means the extra was sent as false: the account has no
        // face on record.
        assertFalse(face[0].getBooleanExtra("haveFace", true));

        click(settings.findViewById(R.id.setting_psw));
        SettingPswActivity psw = WorkAreaStandIns.next(settings, SettingPswActivity.class);
        type(psw, R.id.etOldPsw, WorkAreaStandIns.PASSWORD);
        type(psw, R.id.etPsw, "Newpass#2");
        type(psw, R.id.etPswConfirm, "Newpass#2");
        click(psw.findViewById(R.id.finish));
        // The password screen finishes only when the change succeeds, which the later login with
        // the new password depends on.
        StandIns.waitFor(psw::isFinishing);

        click(settings.findViewById(R.id.setting_logout));
        // Logout finishes the settings screen and ends the session straight away, with no waiting.
        assertTrue(settings.isFinishing());
        assertFalse(UserSession.getInstance().isLogin());
        LoginActivity login = WorkAreaStandIns.next(settings, LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvPhone).getVisibility());
        type(login, R.id.tvPhone, WorkAreaStandIns.PHONE);
        type(login, R.id.tvPasswd, "Newpass#2");
        // Logging in with the new password, and then reaching MainActivity, shows that the back
        // end stored the change.
        login.findViewById(R.id.ib_submit).performClick();
        StandIns.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** The rows of the members page of the contacts tab's first organization. */
    private static List<String> members(MainActivity main) {
        click(main.findViewById(R.id.tab_contacts));
        ListView orgs = main.getPage(1).getView().findViewById(R.id.contacts_page_list);
        // With a null convertView, getView builds a fresh row for position 0 outside the list;
        // tapping its icon starts the members screen.
        orgs.getAdapter().getView(0, null, orgs).findViewById(R.id.more_icon).performClick();
        ListView list = WorkAreaStandIns.next(main, OrganizationMembersActivity.class).findViewById(R.id.org_members_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    @Test
    public void updatingTheContactsPicksUpAMemberAddedAfterLogin() throws Exception {
        MainActivity main = standIns.openMain();
        click(openSettings(main).findViewById(R.id.setting_contacts));
        ContactsSettingActivity contacts = WorkAreaStandIns.next(main, ContactsSettingActivity.class);
        assertEquals(Arrays.asList("王五  13900000001", "赵六  13900000002"), members(main));
        // Account and membership are added after login, so the member can only appear through the
        // update button.
        long qian = standIns.logins.addAccount("13900000004", WorkAreaStandIns.PASSWORD, "钱八");
        standIns.orgs.addMember(WorkAreaStandIns.ORG_A, qian, "钱八");

        contacts.findViewById(R.id.setting_upgrade_contacts).performClick();
        // The loading bar shows as soon as the tap happens, before the update has finished.
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.pb_loading).getVisibility());
        TextView time = contacts.findViewById(R.id.tvContactsUpgradeTime);
        // The update counts as done once the time label gets text; the loading bar must be hidden
        // by then.
        StandIns.waitFor(() -> time.length() > 0);
        assertEquals(View.GONE, contacts.findViewById(R.id.pb_loading).getVisibility());
        // The label is expected as two digits, a colon, then two digits; the actual text is the
        // failure message.
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(Arrays.asList("王五  13900000001", "赵六  13900000002", "钱八  13900000004"), members(main));
    }

    @Test
    public void theMainScreenOpensOnTheTabChosenInTheSettings() throws Exception {
        SettingActivity settings = openSettings(standIns.openMain());
        click(settings.findViewById(R.id.setting_base));
        BaseSettingActivity base = WorkAreaStandIns.next(settings, BaseSettingActivity.class);
        click(base.findViewById(R.id.def_tab_layout));
        TabSettingActivity tabs = WorkAreaStandIns.next(base, TabSettingActivity.class);
        RadioGroup group = tabs.findViewById(R.id.default_tab_group);
        // Index 2 of the radio group picks the tab at page 2, which the new main screen must then
        // open on.
        click(group.getChildAt(2));

        // The new main screen is built directly, with no login, using the session and setting
        // still held. Only page 2 is built, and page 0 stays null, because pages are created only
        // when their tab is shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIns.waitFor(() -> main.getPage(2) != null);
        assertEquals(2, main.getCurrentTab());
        assertEquals(null, main.getPage(0));
    }
}
