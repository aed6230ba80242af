/*
 * Checks that the contacts tab's member search looks only among the current organization's
 * members. It also checks that switching the organization on the contacts tab updates the header,
 * the search hint, the message tab's shortcuts and the work tab's cards. Each test starts the
 * WorkAreaStandIns fixture with two organizations plus one extra member in each, opens the main
 * screen and drives the tabs by clicking. click idles the main looper, so the work each click
 * posts has run before the next lookup.
 */
package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.hncy.R;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contacts tab's search among the organization's members, and its switch of the organization. */
@RunWith(RobolectricTestRunner.class)
public class ContactsOrganizationTest {
    private WorkAreaStandIns standIns;

    @Before
    public void start() throws Exception {
        standIns = new WorkAreaStandIns().start().twoOrganizations();
        // Each organization gets one member matched by a different keyword below, so a result from
        // the wrong organization would show up in the counts.
        standIns.orgs.addMember(WorkAreaStandIns.ORG_A, 10101, "赵小明");
        standIns.orgs.addMember(WorkAreaStandIns.ORG_B, 10102, "孙老师");
    }

    @After
    public void stop() {
        standIns.stop();
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Items are read through String.valueOf on the adapter's items, so no row views are created
     * and the check relies on each item's toString.
     */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return texts;
    }

    /**
     * Every direct child of the layout is cast to TextView; the work tab's cards are read this
     * way, one title per child.
     */
    private static List<String> rows(LinearLayout rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Opens the search from the contacts tab. */
    private static SearchActivity openSearch(MainActivity main) {
        // Page 1 is the contacts tab; its search box opens SearchActivity.
        click(main.getPage(1).getView().findViewById(R.id.search_layout));
        return WorkAreaStandIns.next(main, SearchActivity.class);
    }

    /** Types the keyword; the results are shown once the members have arrived. */
    private static List<String> search(SearchActivity search, String keyword, int count) throws Exception {
        ((EditText) search.findViewById(R.id.search_input)).setText(keyword);
        ListView list = search.findViewById(R.id.search_result_list);
        // Results arrive after typing, so the helper waits for the expected count before reading
        // the rows.
        StandIns.waitFor(() -> list.getAdapter().getCount() == count);
        return texts(list);
    }

    @Test
    public void searchFindsMembersOfTheOrganizationWhoAreNotFrequent() throws Exception {
        MainActivity main = standIns.openMain();
        click(main.findViewById(R.id.tab_contacts));
        SearchActivity search = openSearch(main);
        assertEquals(Arrays.asList("赵小明"), search(search, "小明", 1));
        // This keyword matches two people of the first organization, in this order; the second is
        // the member added in start().
        assertEquals(Arrays.asList("赵六", "赵小明"), search(search, "赵", 2));
        // a member of the other organization is not found
        assertEquals(Arrays.asList(), search(search, "孙", 0));
    }

    @Test
    public void switchingTheOrganizationShowsTheNewOneEverywhere() throws Exception {
        // Each organization gets its own shortcuts (two against one) and its own card. The counts
        // 2 and 1 and the card titles therefore tell which organization each tab is showing.
        standIns.cards.setMessageTabShortcuts(WorkAreaStandIns.ORG_A, Arrays.asList(
                WorkAreaStandIns.shortcut(61, "app.note", "便签", "", ""), WorkAreaStandIns.shortcut(62, "app.sign", "签到", "", "")));
        standIns.cards.setMessageTabShortcuts(WorkAreaStandIns.ORG_B, Arrays.asList(WorkAreaStandIns.shortcut(70, "app.school", "校园", "", "")));
        standIns.cards.setOrgCards(WorkAreaStandIns.ORG_A, WorkAreaStandIns.cards(WorkAreaStandIns.card(1, "公告")));
        standIns.cards.setOrgCards(WorkAreaStandIns.ORG_B, WorkAreaStandIns.cards(WorkAreaStandIns.card(2, "课表")));
        MainActivity main = standIns.openMain();
        RecyclerView shortcuts = main.getPage(0).getView().findViewById(R.id.message_tab_shortcuts);
        StandIns.waitFor(() -> shortcuts.getAdapter().getItemCount() == 2);
        click(main.findViewById(R.id.tab_work));
        LinearLayout cards = main.getPage(2).getView().findViewById(R.id.work_cards);
        StandIns.waitFor(() -> rows(cards).equals(Arrays.asList("公告")));
        click(main.findViewById(R.id.tab_contacts));
        View tab = main.getPage(1).getView();
        TextView header = main.findViewById(R.id.main_user);
        // The header shows the user's name and the current organization, the first one at the
        // start.
        StandIns.waitFor(() -> header.getText().toString().equals("王五 · 甲公司"));

        ListView organizations = tab.findViewById(R.id.contacts_page_list);
        // Position 1 picks the second organization. The header and hint change at once, while the
        // shortcuts and cards reload and have to be waited for.
        organizations.performItemClick(organizations.getAdapter().getView(1, null, organizations), 1, 1);
        assertEquals("王五 · 乙学校", header.getText().toString());
        assertEquals("搜索乙学校的联系人", ((TextView) tab.findViewById(R.id.tv_search_hint)).getText().toString());
        StandIns.waitFor(() -> shortcuts.getAdapter().getItemCount() == 1 && rows(cards).equals(Arrays.asList("课表")));
        // the search now looks among the new organization's members
        assertEquals(Arrays.asList("孙老师"), search(openSearch(main), "孙", 1));
    }
}
