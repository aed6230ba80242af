/*
 * Robolectric tests of the work tab, page 2 of the main screen: its counts, cards, apps and car
 * order, the scene editor, and the team schedule picker. Each test stores records on the back end,
 * logs in, opens the tab, and polls until the loaded data is shown. The app order test also reads
 * the app's local click and order store through AppShortcutCache and posts EventUpdateWorkManager
 * on EventBus to make the tab reload. Nested RecyclerViews are measured and laid out by hand with
 * laidOut, so their rows can be looked up and tapped.
 */
package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.common.AppFlavor;
import com.belrebex.base.core.db.entity.AppClickEntity;
import com.belrebex.base.core.db.entity.AppOrderEntity;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.core.app.AppCore;
import com.belrebex.core.eventbus.EventChangeTeamSchedule;
import com.belrebex.hncy.R;
import com.belrebex.protocol.entpay.CurrentCarOrderVO;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.biz.meetingroom.RoomAdminManagerActivity;
import com.belrebex.qoffice.biz.work.WorkShowModelActivity;
import com.belrebex.qoffice.biz.work.service.AppShortcutCache;
import com.belrebex.qoffice.biz.work.workmanager.sceneedit.WorkSceneEditActivity;
import com.belrebex.qoffice.biz.workbench.data.teamschedule.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.teamschedule.SelectScheduleMemberActivity;
import com.belrebex.uban.AppConfig;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkbenchTest {
    private WorkAreaStandIns standIns;

    @Before
    public void start() throws Exception {
        standIns = new WorkAreaStandIns().start();
    }

    @After
    public void stop() {
        // The team schedule test switches appType to HUNAN, so every test sets it back to HENAN
        // before tearing down.
        AppConfig.appType = AppFlavor.HENAN.getValue();
        standIns.stop();
    }

    private View openWork(MainActivity main) {
        main.findViewById(R.id.tab_work).performClick();
        ShadowLooper.idleMainLooper();
        return main.getPage(2).getView();
    }

    /**
     * Each child of the LinearLayout must be a TextView; returns their texts in order.
     */
    private static List<String> rows(View tab, int id) {
        List<String> texts = new ArrayList<>();
        LinearLayout rows = tab.findViewById(id);
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A height of up to 4000 lets every row in these short lists get a view holder, so
        // findViewHolderForAdapterPosition finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void workbenchShowsCountsCardsAndMostUsedAppsFirst() throws Exception {
        standIns.twoOrganizations();
        standIns.cards.setOrgCards(WorkAreaStandIns.ORG_A, WorkAreaStandIns.cards(WorkAreaStandIns.card(1, "公告"), WorkAreaStandIns.card(2, "日程")));
        // Only the third app has a target address, so it is the one whose tap is expected to start
        // a web page.
        standIns.cards.setCommonTools(WorkAreaStandIns.ORG_A, Arrays.asList(
                WorkAreaStandIns.shortcut(11, "app.sign", "签到", "", ""),
                WorkAreaStandIns.shortcut(12, "app.report", "日报", "", ""),
                WorkAreaStandIns.shortcut(13, "app.car", "用车", standIns.ent.getUrl() + "car", "")));
        // One to-do in each organization; the tab's count of "2" shows that to-dos from both
        // organizations are counted.
        standIns.workNums.addBacklog(standIns.userId, WorkAreaStandIns.backlog(WorkAreaStandIns.ORG_A, "b1", "请假", "", "", 1));
        standIns.workNums.addBacklog(standIns.userId, WorkAreaStandIns.backlog(WorkAreaStandIns.ORG_B, "b2", "报销", "", "", 2));
        CurrentCarOrderVO order = new CurrentCarOrderVO();
        order.setOrderId("c1");
        order.setStatusText("司机已接单");
        order.setEndAddress("机场");
        // The order is shown as "用车：" plus its status text, then "，前往" plus its end address.
        standIns.carOrders.placeOrder(standIns.userId, order);
        MainActivity main = standIns.openMain();
        View tab = openWork(main);
        StandIns.waitFor(() -> rows(tab, R.id.work_apps).size() == 3);
        StandIns.waitFor(() -> "2".equals(((TextView) tab.findViewById(R.id.work_backlog_count)).getText().toString())
                && tab.findViewById(R.id.work_car_order).getVisibility() == View.VISIBLE);
        assertEquals("用车：司机已接单，前往机场", ((TextView) tab.findViewById(R.id.work_car_order)).getText().toString());
        assertEquals(Arrays.asList("公告", "日程"), rows(tab, R.id.work_cards));
        assertEquals(Arrays.asList("签到", "日报", "用车"), rows(tab, R.id.work_apps));
        assertEquals(3, AppCore.getInstance().getAppInfoManager().getAppInfos(WorkAreaStandIns.ORG_A, 1).size());

        // clicks are counted per app; the next load puts the most used first
        LinearLayout apps = tab.findViewById(R.id.work_apps);
        click(apps.getChildAt(2));
        assertEquals(standIns.ent.getUrl() + "car", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // The car app is tapped twice in all and the report app once, so the store holds 2 and 1
        // clicks and nothing for the sign app; that is why the wait is for size 2.
        click(apps.getChildAt(2));
        click(apps.getChildAt(1));
        // A separate cache instance reads the same stored clicks, which come back with the most
        // clicked first: shortcut 13 with 2, then 12 with 1.
        AppShortcutCache cache = new AppShortcutCache(new Handler(Looper.getMainLooper()));
        StandIns.waitFor(() -> cache.queryClicks(WorkAreaStandIns.ORG_A).size() == 2);
        List<AppClickEntity> clicks = cache.queryClicks(WorkAreaStandIns.ORG_A);
        assertEquals(13, clicks.get(0).getShortCutId());
        assertEquals(2, clicks.get(0).getClickCount());
        assertEquals(1, clicks.get(1).getClickCount());
        // The event makes the tab reload its apps. Sorted by clicks, the car app (2) comes first,
        // then the report app (1), then the sign app (0).
        EventBus.getDefault().post(new com.belrebex.core.eventbus.EventUpdateWorkManager());
        StandIns.waitFor(() -> rows(tab, R.id.work_apps).equals(Arrays.asList("用车", "日报", "签到")));

        // an order the user set wins over the clicks
        cache.saveOrders(Arrays.asList(new AppOrderEntity("app.report", WorkAreaStandIns.ORG_A, 0, 12, 0),
                new AppOrderEntity("app.sign", WorkAreaStandIns.ORG_A, 0, 11, 1), new AppOrderEntity("app.car", WorkAreaStandIns.ORG_A, 0, 13, 2)));
        EventBus.getDefault().post(new com.belrebex.core.eventbus.EventUpdateWorkManager());
        StandIns.waitFor(() -> rows(tab, R.id.work_apps).equals(Arrays.asList("日报", "签到", "用车")));
    }

    @Test
    public void anEmptyWorkbenchSaysSo() throws Exception {
        standIns.twoOrganizations();
        MainActivity main = standIns.openMain();
        View tab = openWork(main);
        StandIns.waitFor(() -> tab.findViewById(R.id.work_empty).getVisibility() == View.VISIBLE);
        // With no to-dos stored, the count reads "0", and the car order line stays hidden.
        StandIns.waitFor(() -> "0".equals(((TextView) tab.findViewById(R.id.work_backlog_count)).getText().toString()));
        assertEquals(View.GONE, tab.findViewById(R.id.work_car_order).getVisibility());
    }

    @Test
    public void scenesAreAddedRemovedReorderedAndSaved() throws Exception {
        standIns.twoOrganizations();
        CardATO todo = WorkAreaStandIns.card(1, "待办");
        CardATO notice = WorkAreaStandIns.card(2, "公告");
        CardATO schedule = WorkAreaStandIns.card(3, "日程");
        CardATO approval = WorkAreaStandIns.card(4, "审批");
        // Four cards are available and two are selected, so the unselected list holds the to-do
        // card and the approval card, in that order.
        standIns.cards.setDefaultCards(WorkAreaStandIns.ORG_A, WorkAreaStandIns.cards(todo, notice, schedule, approval));
        standIns.cards.setOrgCards(WorkAreaStandIns.ORG_A, WorkAreaStandIns.cards(notice, schedule));
        MainActivity main = standIns.openMain();
        View tab = openWork(main);
        StandIns.waitFor(() -> rows(tab, R.id.work_cards).size() == 2);
        click(tab.findViewById(R.id.work_edit_scenes));
        ActivityController<WorkSceneEditActivity> controller =
                Robolectric.buildActivity(WorkSceneEditActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        WorkSceneEditActivity edit = controller.get();
        RecyclerView sections = edit.findViewById(R.id.rv_list);
        // The editor shows four sections; as the lookups below use them, positions 1 and 3 hold
        // the nested lists of added and not added scenes.
        StandIns.waitFor(() -> sections.getAdapter().getItemCount() == 4);
        assertEquals("列表", ((TextView) edit.findViewById(R.id.tv_select_model)).getText().toString());
        // Save stays disabled until a scene is added, removed or moved.
        assertFalse(edit.findViewById(R.id.title_btn).isEnabled());
        WorkAreaStandIns.assertShown(edit, "已添加场景");
        WorkAreaStandIns.assertShown(edit, "未添加场景");

        // add 审批, remove 公告, then drag 审批 above 日程
        RecyclerView unselected = laidOut(sections).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rv_list);
        click(laidOut(unselected).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fi_add));
        RecyclerView selected = laidOut(sections).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_list);
        // The added list is now the notice, schedule and approval cards; removing position 0 drops
        // the notice card and leaves schedule and approval.
        click(laidOut(selected).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fi_delete));
        // The added list is looked up again after the change, since the section rows may have been
        // rebound.
        selected = laidOut(sections).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_list);
        assertEquals(2, selected.getAdapter().getItemCount());
        ((ItemTouchHelperAdapter) selected.getAdapter()).onItemMove(0, 1);
        assertTrue(edit.findViewById(R.id.title_btn).isEnabled());

        // show as cards
        click(edit.findViewById(R.id.rl_model_setting));
        Intent toModel = shadowOf(edit).getNextStartedActivity();
        WorkShowModelActivity model = Robolectric.buildActivity(WorkShowModelActivity.class, toModel).setup().get();
        assertEquals(View.VISIBLE, model.findViewById(R.id.show_model_list_check).getVisibility());
        click(model.findViewById(R.id.show_model_card));
        // Pausing and resuming around receiveResult delivers the chooser's result as it would
        // arrive on returning to the editor.
        controller.pause();
        shadowOf(edit).receiveResult(toModel, shadowOf(model).getResultCode(), shadowOf(model).getResultIntent());
        controller.resume();
        assertEquals("卡片", ((TextView) edit.findViewById(R.id.tv_select_model)).getText().toString());

        click(edit.findViewById(R.id.title_btn));
        StandIns.waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<CardATO> saved = standIns.cards.orgCards(WorkAreaStandIns.ORG_A);
        assertEquals(Arrays.asList(4L, 3L), Arrays.asList(saved.get(0).getCardId(), saved.get(1).getCardId()));
        // The card display choice is stored on the back end as show type 2.
        assertEquals(2, standIns.cards.showType(WorkAreaStandIns.ORG_A));
        // the workbench loads the saved scenes
        StandIns.waitFor(() -> rows(tab, R.id.work_cards).equals(Arrays.asList("审批", "日程")));
    }

    @Test
    public void withoutScenesTheEditorHasNothingToShow() throws Exception {
        standIns.twoOrganizations();
        MainActivity main = standIns.openMain();
        click(openWork(main).findViewById(R.id.work_edit_scenes));
        WorkSceneEditActivity edit = Robolectric.buildActivity(WorkSceneEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A filled mode label shows that the editor has finished loading, so an item count of 0
        // then means there are no scenes.
        StandIns.waitFor(() -> ((TextView) edit.findViewById(R.id.tv_select_model)).getText().length() > 0);
        assertEquals(0, ((RecyclerView) edit.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    /** Receives the team schedule's choice. */
    public static class ChoiceListener {
        EventChangeTeamSchedule last;

        public void onEvent(EventChangeTeamSchedule event) {
            last = event;
        }
    }

    @Test
    public void theTeamSchedulesMembersArePicked() throws Exception {
        AppConfig.appType = AppFlavor.HUNAN.getValue();
        standIns.twoOrganizations();
        // The user is listed first for team 801 and the colleague first for team 802; the edit
        // icon later shows only on team 801, and the test's own comment calls that listing the
        // creator's.
        standIns.orgs.addTeam(WorkAreaStandIns.ORG_A, 801, "研发组", standIns.userId, standIns.colleagueId);
        standIns.orgs.addTeam(WorkAreaStandIns.ORG_A, 802, "市场组", standIns.colleagueId);
        MainActivity main = standIns.openMain();
        View tab = openWork(main);
        click(tab.findViewById(R.id.work_team_schedule));
        SelectScheduleMemberActivity picker = WorkAreaStandIns.next(main, SelectScheduleMemberActivity.class);
        StandIns.waitFor(() -> ((RecyclerView) picker.findViewById(R.id.rv_list)).getAdapter() != null);
        RecyclerView choices = laidOut(picker.findViewById(R.id.rv_list));
        // Three rows: "全部日程", which is checked while no team is chosen, and the two teams.
        assertEquals(3, choices.getAdapter().getItemCount());
        assertEquals("全部日程", ((TextView) choices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, choices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_fi).getVisibility());
        ChoiceListener listener = new ChoiceListener();
        EventBus.getDefault().register(listener);
        try {
            // Unregistering in finally means the listener receives no events after this tap, even
            // when the tap throws.
            click(choices.findViewHolderForAdapterPosition(1).itemView);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertTrue(picker.isFinishing());
        assertEquals("研发组", listener.last.selected.getTeamMemberDetailVo().getTeamName());
        assertEquals(801, TeamScheduleManager.getInstance().getCurrentTeamId());

        // again: the chosen team is checked and followed by its members; its creator may edit it
        click(tab.findViewById(R.id.work_team_schedule));
        SelectScheduleMemberActivity again = WorkAreaStandIns.next(main, SelectScheduleMemberActivity.class);
        StandIns.waitFor(() -> ((RecyclerView) again.findViewById(R.id.rv_list)).getAdapter() != null);
        RecyclerView list = laidOut(again.findViewById(R.id.rv_list));
        // Five rows: "全部日程", the chosen team, its two members, then the other team, at position 4,
        // whose edit icon is gone.
        assertEquals(5, list.getAdapter().getItemCount());
        View team = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, team.findViewById(R.id.check_fi).getVisibility());
        assertEquals(View.VISIBLE, team.findViewById(R.id.edit_fi).getVisibility());
        assertEquals("赵六", ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.edit_fi).getVisibility());
        click(team.findViewById(R.id.edit_fi));
        RoomAdminManagerActivity members = WorkAreaStandIns.next(again, RoomAdminManagerActivity.class);
        GridView grid = members.findViewById(R.id.member_grid);
        // The grid shows the chosen team's two members; the current user's cell is labelled "我"
        // instead of by name.
        StandIns.waitFor(() -> grid.getAdapter().getCount() == 2);
        View me = grid.getAdapter().getView(0, null, grid);
        assertEquals("我", ((TextView) me.findViewById(R.id.member_name_tv)).getText().toString());
        assertEquals("赵六", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.member_name_tv)).getText().toString());
    }

    @Test
    public void withoutTeamsOnlyAllSchedulesIsOffered() throws Exception {
        standIns.twoOrganizations();
        MainActivity main = standIns.openMain();
        click(openWork(main).findViewById(R.id.work_team_schedule));
        SelectScheduleMemberActivity picker = WorkAreaStandIns.next(main, SelectScheduleMemberActivity.class);
        StandIns.waitFor(() -> ((RecyclerView) picker.findViewById(R.id.rv_list)).getAdapter() != null);
        // With no teams, only the "全部日程" row is offered.
        assertEquals(1, ((RecyclerView) picker.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
