/*
 * Checks the organization's people as the contacts tab shows them: the members page reached from
 * an organization's arrow, the picker that adds frequent contacts, and a member's card. It also
 * checks the member order chosen in the settings. Each test starts the fixture with two
 * organizations and adds a third member with a login account to the first organization, so that
 * organization lists three people. Rows are read by asking the adapter for views directly, so the
 * checks do not depend on layout. The screens the tests open are taken from the intents the main
 * screen and its children record.
 */
package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.hncy.R;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.biz.contacts.OrganizationMembersActivity;
import com.belrebex.qoffice.biz.contacts.PersonDetailActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.belrebex.qoffice.biz.setting.activity.ContactsSortSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The organization's people on the contacts tab: picked as frequent contacts, listed (in the chosen order), and their card. */
@RunWith(RobolectricTestRunner.class)
public class ContactsPeopleTest {
    private WorkAreaStandIns standIns;
    /**
     * Id of the account created in start(). The picker test expects it among the frequent contacts
     * after ticking row 2.
     */
    private long sunId;

    @Before
    public void start() throws Exception {
        standIns = new WorkAreaStandIns().start().twoOrganizations();
        // A new login account is also made a member of ORG_A, so the first organization lists
        // three people, each shown with name and mobile.
        sunId = standIns.logins.addAccount("13900000003", WorkAreaStandIns.PASSWORD, "孙七");
        standIns.orgs.addMember(WorkAreaStandIns.ORG_A, sunId, "孙七");
    }

    @After
    public void stop() {
        standIns.stop();
    }

    private View openContactsTab(MainActivity main) {
        main.findViewById(R.id.tab_contacts).performClick();
        ShadowLooper.idleMainLooper();
        return main.getPage(1).getView();
    }

    private static String row(ListView list, int position) {
        // Each row's view is itself a TextView holding the name, two spaces and the mobile.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(row(list, i));
        }
        return rows;
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The members page of the contacts tab's first organization. */
    private ListView openMembers(MainActivity main) {
        ListView orgs = openContactsTab(main).findViewById(R.id.contacts_page_list);
        // The click goes to the arrow on the first organization's row, not to the row itself; the
        // arrow opens the members page.
        orgs.getAdapter().getView(0, null, orgs).findViewById(R.id.more_icon).performClick();
        return WorkAreaStandIns.next(main, OrganizationMembersActivity.class).findViewById(R.id.org_members_list);
    }

    @Test
    public void theSortChosenInTheSettingsOrdersTheMembersPageAndThePicker() throws Exception {
        MainActivity main = standIns.openMain();
        click(main.findViewById(R.id.tab_me));
        click(main.getPage(3).getView().findViewById(R.id.ent_setting));
        SettingActivity settings = WorkAreaStandIns.next(main, SettingActivity.class);
        click(settings.findViewById(R.id.setting_contacts_sort));
        // The sort screen is built from the intent the settings screen recorded. Its controller is
        // kept so the test can pause and resume it around the checks.
        ActivityController<ContactsSortSettingActivity> sort = Robolectric.buildActivity(ContactsSortSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        click(sort.get().findViewById(R.id.setting_contacts_sort_name));
        // Pausing leaves the sort screen in the background. The choice made on it must already
        // apply when the members page is opened next.
        sort.pause();
        List<String> byName = Arrays.asList("孙七  13900000003", "王五  13900000001", "赵六  13900000002");
        assertEquals(byName, rows(openMembers(main)));
        // With no frequent contacts yet, item 0 of the strip is the add item; the picker it opens
        // follows the same order as the members page.
        openContactsTab(main).<RecyclerView>findViewById(R.id.user_recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(byName, rows(WorkAreaStandIns.next(main, SelectPersonActivity.class).findViewById(R.id.select_person_list)));

        // by the administrator: the server's order again
        sort.resume();
        // The sort screen is resumed before the tap and paused again after it, as if the user came
        // back to it and then left.
        click(sort.get().findViewById(R.id.setting_contacts_sort_admin));
        sort.pause();
        assertEquals(Arrays.asList("王五  13900000001", "赵六  13900000002", "孙七  13900000003"), rows(openMembers(main)));
    }

    @Test
    public void addPicksTwoOfTheOrganizationAsFrequentContacts() throws Exception {
        MainActivity main = standIns.openMain();
        RecyclerView strip = openContactsTab(main).findViewById(R.id.user_recycler_view);
        // Before any pick, the strip holds only the add item.
        assertEquals(1, strip.getAdapter().getItemCount());
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        SelectPersonActivity picker = WorkAreaStandIns.next(main, SelectPersonActivity.class);
        ListView people = picker.findViewById(R.id.select_person_list);
        assertEquals(3, people.getCount());
        assertEquals("王五  13900000001", row(people, 0));
        assertEquals("赵六  13900000002", row(people, 1));
        assertEquals("孙七  13900000003", row(people, 2));
        // Ticks rows 1 and 2, the colleague and the new account, and leaves the user's own row 0
        // unticked.
        people.performItemClick(people.getAdapter().getView(1, null, people), 1, 1);
        people.performItemClick(people.getAdapter().getView(2, null, people), 2, 2);
        picker.findViewById(R.id.select_person_confirm).performClick();
        StandIns.waitFor(picker::isFinishing);
        // The frequent contacts come back in the order they were ticked. The strip then holds the
        // two contacts and the add item, three items in all.
        assertEquals(Arrays.asList(standIns.colleagueId, sunId), standIns.orgs.frequentContacts(standIns.userId));
        assertEquals(3, strip.getAdapter().getItemCount());
        WorkAreaStandIns.assertShown(main, "赵六");
        WorkAreaStandIns.assertShown(main, "孙七");

        // the picker again: the frequent contacts show their names and mobiles, ticked
        ShadowLooper.idleMainLooper();
        // Position 2 is now the add item, after the two contacts.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        ListView again = WorkAreaStandIns.next(main, SelectPersonActivity.class).findViewById(R.id.select_person_list);
        // The frequent contacts are listed first and ticked; the remaining member follows,
        // unticked.
        assertEquals(Arrays.asList("赵六  13900000002", "孙七  13900000003", "王五  13900000001"), rows(again));
        assertEquals(Arrays.asList(true, true, false), Arrays.asList(again.isItemChecked(0), again.isItemChecked(1), again.isItemChecked(2)));
    }

    @Test
    public void organizationArrowListsItsMembersAndAMemberShowsTheirCard() throws Exception {
        MainActivity main = standIns.openMain();
        ListView members = openMembers(main);
        // The list's context is the members activity itself. It supplies the title and the next
        // started activity.
        Activity org = (Activity) members.getContext();
        assertEquals("甲公司", ((TextView) org.findViewById(R.id.org_members_title)).getText().toString());
        assertEquals(3, members.getCount());
        assertEquals("孙七  13900000003", row(members, 2));
        // Row 1 is the colleague; the card shows that person's name and mobile.
        members.performItemClick(members.getAdapter().getView(1, null, members), 1, 1);
        PersonDetailActivity card = WorkAreaStandIns.next(org, PersonDetailActivity.class);
        assertEquals("赵六", ((TextView) card.findViewById(R.id.person_detail_name)).getText().toString());
        assertEquals("13900000002", ((TextView) card.findViewById(R.id.person_detail_mobile)).getText().toString());
    }
}
