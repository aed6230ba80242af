/*
 * Checks three list adapters in isolation. Each view is laid out at a fixed 1080×1920 so that
 * RecyclerView creates the view holders the assertions read. show() serves the member and
 * conversation tests. The emoji tests build pages themselves, either through instantiateItem or
 * inside a ViewPager, and record each EmojiClickListener callback in a list so that clicks can be
 * compared in order.
 */
package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.adapter.PopupEmojiAdapter;
import com.belrebex.qoffice.biz.im.adapter.SelectAllMemberAdapter;
import com.belrebex.qoffice.biz.im.adapter.SelectConverAdapter;
import com.belrebex.qoffice.biz.im.data.ConversationVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list adapters' own rules: the last member row has no divider, the pop-up emoji pages keep
 * their last cell for "collapse", a group conversation shows the group avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class ImAdaptersTest {
    /**
     * JUnit creates a new test instance per method, so each test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Attaches the list, then measures it with EXACTLY specs and lays it out. Without this,
     * findViewHolderForAdapterPosition returns null because no holders are bound.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 1920));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Builds a UserVo with only uid and name set, which is all the member rows read here.
     */
    private static UserVo user(long uid, String name) {
        UserVo u = new UserVo();
        u.uid = uid;
        u.name = name;
        return u;
    }

    @Test
    public void lastMemberRowHasNoDivider() {
        RecyclerView list = show(new SelectAllMemberAdapter(activity,
                Arrays.asList(user(1, "甲"), user(2, "乙"), user(3, "丙"))));
        // The divider id comes from the com.belrebex.ysx R class, not the app's own.
        int line = com.belrebex.ysx.R.id.line;
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(line).getVisibility());
        // Position 2 is the last of the three users, so its divider is GONE while row 0's is
        // VISIBLE.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(line).getVisibility());
    }

    @Test
    public void popupEmojiPagesEndWithCollapseUntilExpanded() {
        final List<Object> taps = new ArrayList<>();
        PopupEmojiAdapter pages = new PopupEmojiAdapter(activity, new PopupEmojiAdapter.EmojiClickListener() {
            @Override
            public void onMoreClick() {
                taps.add("more");
            }

            @Override
            public void onEmojiSelected(int id) {
                taps.add(id);
            }
        });
        FrameLayout container = new FrameLayout(activity);
        // instantiateItem with position 1 builds the second page directly, without a pager, and
        // returns it as a RecyclerView.
        RecyclerView second = (RecyclerView) pages.instantiateItem(container, 1);
        second.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        second.layout(0, 0, 1080, 1920);
        second.getLayoutManager().findViewByPosition(0).findViewById(com.belrebex.hncy.R.id.emoji_icon).performClick();
        // Cell 23 is the 24th and last cell, the collapse cell, so it calls onMoreClick. Cell 0 of
        // page 1 gave id 24, so page 0 holds ids 1–23.
        second.getLayoutManager().findViewByPosition(23).findViewById(com.belrebex.hncy.R.id.emoji_icon).performClick();
        // Collapsed, each page holds 23 emoji: the second page starts with emoji 24.
        assertEquals(Arrays.<Object>asList(24, "more"), taps);
    }

    @Test
    public void expandingShownPopupEmojiPagesTurnsTheCollapseCellIntoAnEmoji() {
        final List<Object> taps = new ArrayList<>();
        PopupEmojiAdapter pages = new PopupEmojiAdapter(activity, new PopupEmojiAdapter.EmojiClickListener() {
            @Override
            public void onMoreClick() {
                taps.add("more");
            }

            @Override
            public void onEmojiSelected(int id) {
                taps.add(id);
            }
        });
        // A real ViewPager is used so that setExpanded acts on pages that are already shown.
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager, new FrameLayout.LayoutParams(1080, 1920));
        pager.setAdapter(pages);
        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
        pager.measure(width, height);
        pager.layout(0, 0, 1080, 1920);
        // Expanding after the first layout, then measuring and laying out again, makes the shown
        // page rebind its cells.
        pages.setExpanded(true);
        pager.measure(width, height);
        pager.layout(0, 0, 1080, 1920);
        RecyclerView first = (RecyclerView) pager.getChildAt(0);
        // Cell 23 now calls onEmojiSelected(24) instead of onMoreClick, so taps holds only 24.
        first.getLayoutManager().findViewByPosition(23).findViewById(com.belrebex.hncy.R.id.emoji_icon).performClick();
        // Expanded, the first page's last cell is emoji 24.
        assertEquals(Arrays.<Object>asList(24), taps);
    }

    @Test
    public void groupConversationShowsTheGroupAvatar() {
        // By the assertions below, type 2 is the group conversation and type 1 the person.
        RecyclerView list = show(new SelectConverAdapter(activity, Arrays.asList(
                new ConversationVo("1001", "项目组", 2), new ConversationVo("10002", "乙", 1))));
        ViewGroup group = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        // A group row shows the group view and hides the user avatar. A person row shows the
        // avatar.
        assertEquals(View.VISIBLE, group.findViewById(com.belrebex.hncy.R.id.user_group).getVisibility());
        assertEquals(View.GONE, group.findViewById(com.belrebex.ysx.R.id.user_avatar).getVisibility());
        ViewGroup person = (ViewGroup) list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, person.findViewById(com.belrebex.ysx.R.id.user_avatar).getVisibility());
    }
}
