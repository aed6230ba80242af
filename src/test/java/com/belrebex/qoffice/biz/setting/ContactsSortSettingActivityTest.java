/*
 * Signs a user in, then drives the contacts settings screen and the sort choice screen under
 * Robolectric. It checks that picking the name order is saved in preferences, and that the saved
 * value then shows in two places: the sort screen's check marks and the contacts settings label.
 * Each screen after the first is built directly with buildActivity, because Robolectric only
 * records the intent that a tap starts.
 */
package com.belrebex.qoffice.biz.setting;

import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.setting.activity.ContactsSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.ContactsSortSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsSortSettingActivityTest {

    @Before
    public void setUp() {
        // Each test signs in first because the settings screens load and save against the
        // signed-in session.
        SettingTestSupport.signIn();
    }

    @Test
    public void sortByNameIsKeptAndShownOnTheContactsSettings() {
        ContactsSettingActivity contacts = Robolectric.buildActivity(ContactsSettingActivity.class).setup().get();
        // On a fresh preference store the label shows the administrator-order text, and the sort
        // screen below starts with the admin check mark visible.
        assertEquals("按管理员设置排序", ((TextView) contacts.findViewById(R.id.tvContactsSort)).getText().toString());
        SettingTestSupport.click(contacts.findViewById(R.id.setting_contacts_sort));
        assertEquals(ContactsSortSettingActivity.class.getName(),
                shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());

        ActivityController<ContactsSortSettingActivity> sort = Robolectric.buildActivity(ContactsSortSettingActivity.class).setup();
        assertEquals(View.VISIBLE, sort.get().findViewById(R.id.btn_check_admin).getVisibility());
        SettingTestSupport.click(sort.get().findViewById(R.id.setting_contacts_sort_name));
        // The controller goes through pause, stop and destroy before the preference is read, so
        // the check holds whether the choice is written on the tap or while the screen closes.
        sort.pause().stop().destroy();
        // The name choice stores sort value 1 in the ContactsSettingVO bean kept under the
        // contactsSetting key.
        assertEquals(1, PreferenceUtils.getInstance().getBean("contactsSetting", ContactsSettingVO.class).getSort());

        // A new instance reads the saved bean again, so its check marks prove the choice was
        // persisted and are not view state left over from the closed screen.
        ContactsSortSettingActivity reopened = Robolectric.buildActivity(ContactsSortSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.btn_check_name).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.btn_check_admin).getVisibility());
        ContactsSettingActivity contactsAgain = Robolectric.buildActivity(ContactsSettingActivity.class).setup().get();
        assertEquals("按姓名排序", ((TextView) contactsAgain.findViewById(R.id.tvContactsSort)).getText().toString());
    }
}
