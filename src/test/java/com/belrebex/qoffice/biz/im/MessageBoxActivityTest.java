/*
 * Checks the system message box against the local back end. Three system messages under different
 * box ids are queued for user A, the app logs in and syncs, and MessageBoxActivity is then built
 * to check its eight tab titles and the row count of several tabs. It also checks that leaving the
 * screen clears the approval's unread count both in memory and in stored conversations. setUp and
 * tearDown give each test its own server and settings. A second test checks the CoreUtils
 * predicates that decide which cids count as boxes.
 */
package com.belrebex.qoffice.biz.im;

import static com.belrebex.qoffice.biz.im.ImTestSupport.PHONE_A;
import static com.belrebex.qoffice.biz.im.ImTestSupport.idle;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belrebex.core.util.CoreUtils;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.im.data.ImDataStore;
import com.belrebex.qoffice.biz.im.data.impl.ConversationModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The system message box: 甲 gets an approval, a sign-in reminder and a message of a box without a
 * tab of its own from the back office.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxActivityTest {
    private ImTestSupport im;

    @Before
    public void setUp() throws Exception {
        im = new ImTestSupport().start();
    }

    @After
    public void tearDown() {
        im.stop();
    }

    /**
     * Asks the pager's adapter for the page's fragment and counts the items of the RecyclerView
     * that is the first child of its root view.
     */
    private static int rows(ViewPager pager, int page) {
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        RecyclerView list = (RecyclerView) ((ViewGroup) fragment.getView()).getChildAt(0);
        return list.getAdapter().getItemCount();
    }

    /**
     * Linear search of the in-memory conversations; returns null when no conversation has the cid.
     */
    private static ConversationModel conversation(String cid) {
        for (ConversationModel model : AppHolder.getInstance().getConversationManager().getConversations()) {
            if (model.getCid().equals(cid)) {
                return model;
            }
        }
        return null;
    }

    @Test
    public void tabsSortTheBoxesAndReadingWritesTheUnreadCountsBack() throws Exception {
        im.im.sendSystemMessage(im.userA, "10102", "审批", "张三提交的报销单待你审批");
        im.im.sendSystemMessage(im.userA, "10100", "签到", "今天还没有签到");
        // 10188 has no tab of its own, so it is expected under the first tab and the last one
        // (其他), not under 审批.
        im.im.sendSystemMessage(im.userA, "10188", "公告", "系统将于今晚升级");
        im.login(PHONE_A);
        assertEquals(1, conversation("10102").getUnreadCount());

        ActivityController<MessageBoxActivity> controller = Robolectric.buildActivity(MessageBoxActivity.class).setup();
        MessageBoxActivity box = controller.get();
        TabLayout tabs = (TabLayout) box.findViewById(com.belrebex.ysx.R.id.tab_layout);
        String[] titles = {"全部", "审批", "签到", "报销", "日程", "工作报告", "任务", "其他"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        ViewPager pager = (ViewPager) box.findViewById(com.belrebex.ysx.R.id.viewpager);
        idle();
        // The first tab lists all three messages and the second lists only the approval.
        assertEquals(3, rows(pager, 0));
        assertEquals(1, rows(pager, 1));

        pager.setCurrentItem(7);
        idle();
        assertEquals(1, rows(pager, 7));

        // Once the activity is destroyed, the in-memory count is 0 at once. The stored copy is
        // polled because it may be written after the activity ends.
        controller.pause().stop().destroy();
        assertEquals(0, conversation("10102").getUnreadCount());
        ImTestSupport.waitFor(() -> {
            // Reads conversations through a new data store instead of the conversation manager, so
            // the check covers what was saved.
            List<ConversationModel> stored = new ImDataStore(null).loadConversations();
            for (ConversationModel m : stored) {
                if (m.getCid().equals("10102")) {
                    return m.getUnreadCount() == 0;
                }
            }
            return false;
        });
    }

    @Test
    public void onlyTheSystemBoxIdsAreBoxes() {
        // Per these cases, 10115 is a box while 1001 and 1010x are not; 10109 is categorized and
        // 10188 is not.
        assertEquals(true, CoreUtils.isMessageBoxCid("10115"));
        assertEquals(false, CoreUtils.isMessageBoxCid(String.valueOf(1001)));
        assertEquals(false, CoreUtils.isMessageBoxCid("1010x"));
        assertEquals(true, CoreUtils.isCategorizedCid("10109"));
        assertEquals(false, CoreUtils.isCategorizedCid("10188"));
    }
}
