/*
 * Checks the contacts tab against data seeded before it opens. This covers the banner from the
 * advert list, the frequent-contacts strip and its collapse preference, the search and add-friend
 * entries, the pager's organization and friends tabs, and the call-settings dot. The first test
 * pushes a friend request through the conversation manager and adds frequent contacts through the
 * frequent-contacts manager. It waits for both before clicking the tab, because the tab reads them
 * as it is shown. The second test seeds nothing and checks what is still shown without server
 * data.
 */
package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.hncy.R;
import com.belrebex.protocol.msgstruct.ChatMessage;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.friends.AddFriendsActivity;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.main.frequent.FrequentListActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingCallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    private WorkAreaStandIns standIns;

    @Before
    public void start() throws Exception {
        standIns = new WorkAreaStandIns().start();
    }

    @After
    public void stop() {
        standIns.stop();
    }

    private static View dotOf(View callIcon) {
        // The call icon is a ViewGroup whose first child is a ViewGroup; the dot is that inner
        // group's second child. Any other nesting breaks the casts.
        return ((ViewGroup) ((ViewGroup) callIcon).getChildAt(0)).getChildAt(1);
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void contactsTabShowsTheUsersContactsAndEntries() throws Exception {
        standIns.twoOrganizations();
        standIns.orgs.addMember(WorkAreaStandIns.ORG_B, 10099, "孙七");
        // One customize entry at position 5, with an image and an action on the ent server. The
        // wait below checks getCustomizeList(5) to know it has loaded.
        standIns.ent.put(null, "customize", "[{\"position\":5,\"name\":\"春季活动推广\",\"imgUrl\":\""
                + standIns.ent.getUrl() + "spring.gif\",\"action\":\"" + standIns.ent.getUrl() + "spring\"}]");
        MainActivity main = standIns.openMain();
        // a friend request waits in conversation "6" before the tab opens
        ChatMessage request = new ChatMessage();
        request.setCid("6");
        request.setChatType(1);
        request.setName("新朋友");
        request.setSendId(standIns.colleagueId);
        request.setContent("请求加为好友");
        request.setType(1);
        // The message is fed straight into the conversation manager as if it had arrived; the
        // friends tab's title later carries the unread mark because of it.
        AppHolder.getInstance().getConversationManager().onMessage(request);
        // the user's frequent contacts come from the back end: add two, as the picker would
        java.util.ArrayList<String> uids = new java.util.ArrayList<>();
        uids.add(String.valueOf(standIns.colleagueId));
        uids.add("10099");
        // A one-element array lets the completion lambda set the flag, since a lambda can only
        // capture effectively final locals.
        boolean[] added = new boolean[1];
        AppHolder.getInstance().getFrequentContactsManager().addFrequentUsers(uids).subscribe(() -> added[0] = true);
        // Both loads finish asynchronously. The tab is opened only once the users are added and
        // the position-5 list is not empty, so the strip and banner show them.
        StandIns.waitFor(() -> added[0] && !AppHolder.getInstance().getAdvertManager().getCustomizeList(5).isEmpty());

        click(main.findViewById(R.id.tab_contacts));
        View tab = main.getPage(1).getView();
        // banner: the title is cut to three characters and opens its target
        assertEquals(View.VISIBLE, tab.findViewById(R.id.icon_layout).getVisibility());
        assertEquals("春季活…", ((TextView) tab.findViewById(R.id.gif_banner_tv)).getText().toString());
        click(tab.findViewById(R.id.icon_layout));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(standIns.ent.getUrl() + "spring", web.getStringExtra(CommonWebViewActivity.EXTRA_URL));
        // frequent contacts strip: two contacts and the add item; collapsing is kept
        RecyclerView strip = tab.findViewById(R.id.user_recycler_view);
        assertEquals(3, strip.getAdapter().getItemCount());
        WorkAreaStandIns.assertShown(main, "赵六");
        WorkAreaStandIns.assertShown(main, "孙七");
        click(tab.findViewById(R.id.collapse_layout));
        assertEquals(View.GONE, strip.getVisibility());
        // Collapsing is stored under contacts_tab_collapse in PreferenceUtils, and a second tap
        // expands the strip again.
        assertTrue(PreferenceUtils.getInstance().getBoolean("contacts_tab_collapse", false));
        click(tab.findViewById(R.id.collapse_layout));
        assertEquals(View.VISIBLE, strip.getVisibility());
        click(tab.findViewById(R.id.all_btn));
        FrequentListActivity all = WorkAreaStandIns.next(main, FrequentListActivity.class);
        // The full list holds the two contacts, without the add item that the strip shows.
        assertEquals(2, ((ListView) all.findViewById(R.id.frequent_list)).getAdapter().getCount());
        // search and add friends
        click(tab.findViewById(R.id.search_layout));
        SearchActivity search = WorkAreaStandIns.next(main, SearchActivity.class);
        // The search receives a hint extra naming the current organization.
        assertEquals("搜索甲公司的联系人", search.getIntent().getStringExtra("hint"));
        click(tab.findViewById(R.id.add_friends));
        assertEquals(AddFriendsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // pager: organizations with the current one checked, friends with the unread dot
        TabLayout tabs = tab.findViewById(R.id.tab_layout);
        assertEquals("企业通讯录", tabs.getTabAt(0).getText().toString());
        assertEquals("好友 ●", tabs.getTabAt(1).getText().toString());
        ViewPager pager = tab.findViewById(R.id.vhl_viewpager);
        ListView orgList = pager.findViewById(R.id.contacts_page_list);
        assertEquals(2, orgList.getAdapter().getCount());
        View first = orgList.getAdapter().getView(0, null, orgList);
        // The current organization's row shows select_iv. The second row shows tv_school_mask and
        // hides its arrow.
        assertEquals(View.VISIBLE, first.findViewById(R.id.select_iv).getVisibility());
        View school = orgList.getAdapter().getView(1, null, orgList);
        assertEquals(View.VISIBLE, school.findViewById(R.id.tv_school_mask).getVisibility());
        assertEquals(View.GONE, school.findViewById(R.id.more_icon).getVisibility());
        // Clicking the second row makes ORG_B the session's current organization.
        orgList.performItemClick(school, 1, 1);
        assertEquals(WorkAreaStandIns.ORG_B, UserSession.getInstance().getCurrentOrgId());
        // call settings: the dot shows until the icon is tapped once
        View callIcon = tab.findViewById(R.id.call_icon);
        assertEquals(View.VISIBLE, dotOf(callIcon).getVisibility());
        click(callIcon);
        assertEquals(View.GONE, dotOf(callIcon).getVisibility());
        assertEquals(SettingCallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The dot's state is the preference extra_first_call_setting_dot, read with a default of
        // true. A missing key therefore means the dot shows, and the first tap stores false.
        assertFalse(PreferenceUtils.getInstance().getBoolean("extra_first_call_setting_dot", true));
    }

    @Test
    public void withNothingOnTheServerTheTabShowsOnlyItsEntries() throws Exception {
        MainActivity main = standIns.openMain();
        click(main.findViewById(R.id.tab_contacts));
        View tab = main.getPage(1).getView();
        // With no seeded data, the banner is hidden, the strip holds only the add item and the
        // friends tab has no mark. The organization list is empty, so its empty view shows, and
        // the hint names no organization.
        assertEquals(View.GONE, tab.findViewById(R.id.icon_layout).getVisibility());
        assertEquals(1, ((RecyclerView) tab.findViewById(R.id.user_recycler_view)).getAdapter().getItemCount());
        assertEquals("好友", ((TabLayout) tab.findViewById(R.id.tab_layout)).getTabAt(1).getText().toString());
        ListView orgList = tab.findViewById(R.id.contacts_page_list);
        assertEquals(0, orgList.getAdapter().getCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.contacts_page_empty).getVisibility());
        assertEquals("搜索联系人", ((TextView) tab.findViewById(R.id.tv_search_hint)).getText().toString());
    }
}
