/*
 * Drives the to-do list screen end to end under Robolectric. Each test seeds to-dos through the
 * WorkAreaStandIns fixture, opens the main screen and reaches the list from the work tab. It then
 * checks counts, titles and approvals as the list reloads. Screens the list launches do not start
 * by themselves: the test reads the recorded intent with getNextStartedActivity and builds the
 * next activity from it. It then feeds that activity's result back through returnTo, which pauses
 * and resumes the list around the result. The fixture is started before each test and stopped
 * after it, so seeded data does not carry over between tests.
 */
package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.biz.autograph.AutographActivity;
import com.belrebex.qoffice.biz.backlog.BacklogListActivity;
import com.belrebex.qoffice.biz.backlog.SwitchOrgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BacklogListTest {
    /**
     * Button payload for a plain approval: need_sign is 0 and sign_type is empty, so approving
     * does not open the signature pad. To-do b2 carries it, and the test expects exactly this text
     * back in the approval recorded for b2.
     */
    private static final String APPROVE = "{\"button_name\":\"同意\",\"need_sign\":0,\"sign_type\":\"\"}";
    /**
     * Button payload that asks for a signature (need_sign 1, sign_type autograph). To-do b3
     * carries it, so approving b3 first opens AutographActivity.
     */
    private static final String SIGN = "{\"button_name\":\"签章同意\",\"need_sign\":1,\"sign_type\":\"autograph\"}";

    private WorkAreaStandIns standIns;

    @Before
    public void start() throws Exception {
        // start() returns the fixture itself, which is why the other tests can chain seeding calls
        // such as twoOrganizations() onto it.
        standIns = new WorkAreaStandIns().start();
    }

    @After
    public void stop() {
        standIns.stop();
    }

    /** The work tab's to-do entry opens the list; the controller drives its pauses and resumes. */
    private ActivityController<BacklogListActivity> openList(MainActivity main) throws Exception {
        // Each click posts work to the main looper. Idling after the tab click lets the tab switch
        // run before page 2's view is looked up, and idling after the to-do click lets it record
        // its intent.
        main.findViewById(R.id.tab_work).performClick();
        ShadowLooper.idleMainLooper();
        main.getPage(2).getView().findViewById(R.id.work_backlog).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BacklogListActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned controller holds a resumed list
        // that returnTo can later pause.
        return Robolectric.buildActivity(BacklogListActivity.class, intent).setup();
    }

    private static RecyclerView list(BacklogListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // A RecyclerView binds no rows until it is measured and laid out. Measuring 1080 wide and
        // at most 1920 high makes findViewHolderForAdapterPosition return holders for the first
        // rows instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(BacklogListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Returns a result to the list as Android does: paused while away, the result, then resumed. */
    private static void returnTo(ActivityController<BacklogListActivity> list, Intent request, int code, Intent data) {
        list.pause();
        // Delivering the result between pause and resume keeps the platform's order, so whatever
        // the list does on resume already sees the organization or signature just chosen.
        shadowOf(list.get()).receiveResult(request, code, data);
        list.resume();
    }

    @Test
    public void toDosPerOrganizationAreOpenedAndApproved() throws Exception {
        // The first two to-dos belong to ORG_A and the third to ORG_B. b1 has a page URL and no
        // button payload, so it opens as a web page; b2 and b3 carry the payloads above.
        standIns.twoOrganizations();
        standIns.workNums.addBacklog(standIns.userId, WorkAreaStandIns.backlog(WorkAreaStandIns.ORG_A, "b1", "请假审批", standIns.ent.getUrl() + "leave/b1", "", 3));
        standIns.workNums.addBacklog(standIns.userId, WorkAreaStandIns.backlog(WorkAreaStandIns.ORG_A, "b2", "报销审批", "", APPROVE, 2));
        standIns.workNums.addBacklog(standIns.userId, WorkAreaStandIns.backlog(WorkAreaStandIns.ORG_B, "b3", "公文签批", "", SIGN, 1));
        MainActivity main = standIns.openMain();
        ActivityController<BacklogListActivity> controller = openList(main);
        BacklogListActivity backlogs = controller.get();
        TextView workCount = main.getPage(2).getView().findViewById(R.id.work_backlog_count);
        // The to-dos of both organizations count here: the work tab and the list both show 3
        // before any organization is chosen.
        StandIns.waitFor(() -> workCount.getText().toString().equals("3"));
        // The list loads asynchronously, so its adapter can still be null on the first checks.
        StandIns.waitFor(() -> ((RecyclerView) backlogs.findViewById(R.id.rv_list)).getAdapter() != null
                && ((RecyclerView) backlogs.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 3);
        StandIns.waitFor(() -> text(backlogs, R.id.tv_count).equals("（3）"));
        assertEquals("待办事项", text(backlogs, R.id.title));
        // The arrow is visible while there are to-dos; the empty test expects it GONE.
        assertEquals(View.VISIBLE, backlogs.findViewById(R.id.fi_arrow).getVisibility());
        assertEquals("请假审批", ((TextView) list(backlogs).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.backlog_title)).getText().toString());

        // switch to the second organization: the list shows its counts, the choice comes back
        backlogs.findViewById(R.id.ll_switch).performClick();
        ShadowLooper.idleMainLooper();
        Intent toSwitch = shadowOf(backlogs).getNextStartedActivity();
        SwitchOrgActivity switchOrg = Robolectric.buildActivity(SwitchOrgActivity.class, toSwitch).setup().get();
        RecyclerView orgs = switchOrg.findViewById(R.id.rv_list);
        orgs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        orgs.layout(0, 0, 1080, 1920);
        // Two organizations give three rows. The row at position 2 is ORG_B, and its count shows
        // its single to-do, b3.
        assertEquals(3, orgs.getAdapter().getItemCount());
        View schoolRow = orgs.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("乙学校", ((TextView) schoolRow.findViewById(R.id.switch_org_name)).getText().toString());
        assertEquals("1", ((TextView) schoolRow.findViewById(R.id.switch_org_count)).getText().toString());
        schoolRow.performClick();
        // Tapping a row finishes the switcher at once, with its result already set.
        assertTrue(switchOrg.isFinishing());
        returnTo(controller, toSwitch, shadowOf(switchOrg).getResultCode(), shadowOf(switchOrg).getResultIntent());
        // Once the result reaches the list, it narrows to ORG_B's one to-do and its title becomes
        // that organization's name.
        StandIns.waitFor(() -> list(backlogs).getAdapter().getItemCount() == 1);
        assertEquals("乙学校", text(backlogs, R.id.title));

        // approving with an e-signature: the pad's picture goes with the approval
        list(backlogs).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.backlog_approve).performClick();
        Intent toSign = shadowOf(backlogs).getNextStartedActivity();
        AutographActivity sign = Robolectric.buildActivity(AutographActivity.class, toSign).setup().get();
        View pad = sign.findViewById(R.id.autograph_pad);
        // A down at (10,10) followed by a move to (60,40) draws one stroke, so the pad has a
        // picture when done is tapped.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        sign.findViewById(R.id.autograph_done).performClick();
        StandIns.waitFor(sign::isFinishing);
        returnTo(controller, toSign, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        // approved("b3") is the body the list sent for that to-do. It must hold approve_sign_url
        // starting with the files server's address, so the signed picture goes with the approval.
        StandIns.waitFor(() -> standIns.workNums.approved("b3") != null);
        assertTrue(standIns.workNums.approved("b3").contains("\"approve_sign_url\":\"" + standIns.files.getUrl()));
        StandIns.waitFor(() -> backlogs.findViewById(R.id.sev_empty).getVisibility() == View.VISIBLE);
        // the organization's last to-do is done: its count says so
        StandIns.waitFor(() -> text(backlogs, R.id.tv_count).equals("（0）"));

        // back to all organizations: a web to-do opens its page, the other is approved in the list
        backlogs.findViewById(R.id.ll_switch).performClick();
        ShadowLooper.idleMainLooper();
        toSwitch = shadowOf(backlogs).getNextStartedActivity();
        // Returns the switcher's result directly, without building SwitchOrgActivity. RESULT_OK
        // with selectedOrgId 0 brings back both organizations, which now hold b1 and b2 because b3
        // is approved.
        returnTo(controller, toSwitch, android.app.Activity.RESULT_OK, new Intent().putExtra("selectedOrgId", 0L));
        StandIns.waitFor(() -> backlogs.findViewById(R.id.rv_list).getVisibility() == View.VISIBLE
                && list(backlogs).getAdapter().getItemCount() == 2);
        // Row 0 is b1. Tapping the row itself opens CommonWebViewActivity with b1's URL and sends
        // no approval; the assertNull on approved("b1") below checks this.
        list(backlogs).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(backlogs).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(standIns.ent.getUrl() + "leave/b1", web.getStringExtra(CommonWebViewActivity.EXTRA_URL));
        // Row 1 is b2. Its APPROVE payload needs no signature, so the tap sends the approval at
        // once and the row then leaves the list.
        list(backlogs).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.backlog_approve).performClick();
        StandIns.waitFor(() -> APPROVE.equals(standIns.workNums.approved("b2")));
        StandIns.waitFor(() -> list(backlogs).getAdapter().getItemCount() == 1);
        assertNull(standIns.workNums.approved("b1"));
        // back on the work tab, its count is the one left
        backlogs.onBackPressed();
        // The main screen's result is delivered by hand, using the list's result code. After it,
        // the work tab reloads its count down to the one to-do left.
        shadowOf(main).receiveResult(new Intent(main, BacklogListActivity.class), shadowOf(backlogs).getResultCode(), null);
        StandIns.waitFor(() -> workCount.getText().toString().equals("1"));
    }

    @Test
    public void withoutToDosTheListIsEmpty() throws Exception {
        // Nothing is seeded, so the list shows the empty view, a count of zero and no arrow.
        MainActivity main = standIns.openMain();
        BacklogListActivity backlogs = openList(main).get();
        StandIns.waitFor(() -> backlogs.findViewById(R.id.sev_empty).getVisibility() == View.VISIBLE);
        StandIns.waitFor(() -> text(backlogs, R.id.tv_count).equals("（0）"));
        assertEquals(View.GONE, backlogs.findViewById(R.id.fi_arrow).getVisibility());
    }
}
