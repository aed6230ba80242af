/*
 * Exercises the chat's input panels inside a bare FragmentActivity. setUp saves a user session and
 * gives the activity a FrameLayout carrying the input_fragmemt id, so show() can attach any
 * fragment there and run the looper. cell() forces a grid to measure and lay out at a fixed size,
 * so its item views exist before they are clicked or inspected. The tests cover the add grid's
 * paging and first-use dot, the custom sticker pages and the manager's 47-item cap, the smiley
 * pages with their delete key, and the input bar's modes, mute state and selection mode.
 */
package com.belrebex.qoffice.biz.im;

import static com.belrebex.qoffice.biz.im.ImTestSupport.click;
import static com.belrebex.qoffice.biz.im.ImTestSupport.idle;
import static com.belrebex.qoffice.biz.im.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.im.adapter.EmojAdapter;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojCustomFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;
import com.belrebex.qoffice.biz.im.adapter.SmallSmilePageAdapter;
import com.belrebex.qoffice.biz.im.bean.ChatSelectItem;
import com.belrebex.qoffice.biz.im.fragment.ChatAddFragment;
import com.belrebex.qoffice.biz.im.fragment.InputFragment;
import com.belrebex.qoffice.biz.login.data.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chat's panels on a screen of their own: the "+" grid, the custom-sticker pages, the input
 * bar's modes.
 */
@RunWith(RobolectricTestRunner.class)
public class InputPanelsTest {
    private FragmentActivity host;

    @Before
    public void setUp() {
        // The session is filled with fixed values before the activity exists, so any code reading
        // the current user while fragments are shown finds one.
        UserSession.Data user = new UserSession.Data();
        user.sessionId = "s-panels";
        user.userId = "10001";
        user.name = "甲";
        UserSession.getInstance().save(user);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(host);
        // This is the container id that show() passes to add(), so every fragment attaches here.
        content.setId(R.id.input_fragmemt);
        host.setContentView(content);
    }

    private void show(Fragment fragment) {
        // commitNow attaches synchronously, so getView() is non-null as soon as show returns; idle
        // then runs any work the fragment posted.
        host.getSupportFragmentManager().beginTransaction().add(R.id.input_fragmemt, fragment).commitNow();
        idle();
    }

    private static View cell(RecyclerView grid, int position) {
        // Exact 1080x1200 specs give the grid a real size. findViewByPosition returns null for any
        // position that the layout did not create.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1200);
        return grid.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void addPanelShowsItsPageOfItemsWithFirstUseDots() {
        List<ChatSelectItem> items = new ArrayList<>();
        // Eleven items in all. The page with index 1 is expected to hold the last three, which
        // puts the red packet at position 2 on it.
        for (int i = 0; i < 10; i++) {
            items.add(new ChatSelectItem(R.drawable.smile_001, "项" + i));
        }
        items.add(new ChatSelectItem(com.belrebex.ysx.R.drawable.mess_red, "红包"));
        final int[] tapped = new int[1];
        ChatAddFragment second = ChatAddFragment.newInstance(1, 900);
        // The listener reads the tapped view's tag, which is how tapped[0] ends up equal to the
        // red packet's drawable id.
        second.setItems(items, v -> tapped[0] = (Integer) v.getTag());
        show(second);
        RecyclerView grid = (RecyclerView) second.getView();
        assertEquals(3, grid.getAdapter().getItemCount());
        View redPacket = cell(grid, 2);
        // Only the red-packet cell shows the first-use dot; an ordinary item's dot stays GONE.
        assertEquals(View.VISIBLE, redPacket.findViewById(R.id.dot_view).getVisibility());
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.dot_view).getVisibility());
        click(redPacket);
        assertEquals(com.belrebex.ysx.R.drawable.mess_red, tapped[0]);
    }

    @Test
    public void customStickerPagesHoldTheAddKeyAndTheStoredStickersUpToTheLimit() throws Exception {
        // Adds 46 stickers with ids 1 to 46. getAll is polled with waitFor before anything relies
        // on the stored count.
        for (int i = 0; i < 46; i++) {
            assertTrue(AppHolder.getInstance().getCustomSmileManager().add(host,
                    new CustomSmileEntity((long) i + 1, "http://127.0.0.1/s" + i + ".png", null, false, i)));
        }
        waitFor(() -> AppHolder.getInstance().getCustomSmileManager().getAll().size() == 46);
        // The 47th add is accepted and the 48th refused with the limit toast, so the stored list
        // stops at 47.
        assertTrue(AppHolder.getInstance().getCustomSmileManager().add(host, new CustomSmileEntity(47L, "u", null, false, 46)));
        waitFor(() -> AppHolder.getInstance().getCustomSmileManager().getAll().size() == 47);
        assertFalse(AppHolder.getInstance().getCustomSmileManager().add(host, new CustomSmileEntity(48L, "u", null, false, 47)));
        assertEquals("自定义表情已达上限", ShadowToast.getTextOfLatestToast());

        List<CustomSmileEntity> stickers = AppHolder.getInstance().getCustomSmileManager().getAll();
        final List<Object> taps = new ArrayList<>();
        EmojCustomFragment.OnCustomSmileListener listener = new EmojCustomFragment.OnCustomSmileListener() {
            @Override
            public void onAddClick() {
                taps.add("add");
            }

            @Override
            public void onSmileClick(CustomSmileEntity customSmile) {
                taps.add(customSmile.getIconId());
            }
        };
        EmojAdapter pages = new EmojAdapter(host.getSupportFragmentManager(),
                Arrays.asList(R.drawable.smile_bar_1, R.drawable.smile_bar_custom), null, listener, null, 900, stickers);
        // 2 smiley pages, then 48 custom slots (add key + 47) on 6 pages.
        assertEquals(8, pages.getCount());
        // Page 2 is the first custom page, so it belongs to group 1, and smile_bar_custom maps to
        // it. Page 7, the last, reports its group's 6 pages.
        assertEquals(1, pages.getGroupIndex(2));
        assertEquals(2, pages.getPageByResId(R.drawable.smile_bar_custom));
        assertEquals(6, pages.getGroupPageCount(7));

        EmojCustomFragment first = (EmojCustomFragment) pages.getItem(2);
        show(first);
        RecyclerView grid = (RecyclerView) first.getView().findViewById(R.id.view);
        // Cell 0 of the first custom page is the add key and cell 1 is the sticker with icon id 1,
        // so taps collects "add" and then 1L.
        click(cell(grid, 0));
        click(cell(grid, 1));
        assertEquals(Arrays.asList("add", 1L), taps);
        EmojCustomFragment last = (EmojCustomFragment) pages.getItem(7);
        show(last);
        RecyclerView lastGrid = (RecyclerView) last.getView().findViewById(R.id.view);
        // 48 slots over 6 pages is 8 per page, so five full pages hold slots 1 to 40. Cell 7 of
        // the last page is slot 48: after the add key in slot 1, that is sticker 47.
        click(cell(lastGrid, 7));
        assertEquals(47L, taps.get(2));
    }

    @Test
    public void smileyPagesReportTheSmileyAndTheDeleteKey() {
        final List<String> taps = new ArrayList<>();
        EmojSmileFragment.OnSmileSelectListener listener = new EmojSmileFragment.OnSmileSelectListener() {
            @Override
            public void onSmileSelected(String name) {
                taps.add(name);
            }

            @Override
            public void onAddClick() {
                taps.add("delete");
            }
        };
        // Page index 1 is the second smiley page.
        SmallSmilePageAdapter pages = new SmallSmilePageAdapter(host.getSupportFragmentManager(), listener, 900);
        Fragment second = pages.getItem(1);
        show(second);
        RecyclerView grid = (RecyclerView) second.getView();
        // Cell 0 reports a smiley. Cell 3 lies past the last smiley and reports nothing. Cell 27
        // follows the page's 27 smileys and is the delete key.
        click(cell(grid, 0));
        click(cell(grid, 3));
        click(cell(grid, 27));
        // The second page starts at the 28th smiley ("[流汗]"): 27 smileys and the delete key a page. Its fourth
        // cell is past the 30 smileys.
        assertEquals(Arrays.asList("[流汗]", "delete"), taps);
    }

    @Test
    public void inputBarModesAndMute() {
        InputFragment bar = InputFragment.newInstance(null);
        // The first setMode runs before show. The second one, which turns the third argument to
        // true, is followed by refreshLayoutForMode before the views are checked. That change
        // hides menu_layout and shows the add icon.
        bar.setMode("2001", 2, false, false);
        show(bar);
        View root = bar.getView();
        assertEquals(View.VISIBLE, root.findViewById(com.belrebex.ysx.R.id.menu_layout).getVisibility());
        assertEquals(View.GONE, bar.getAddIcon().getVisibility());
        assertEquals(View.VISIBLE, bar.getAtIcon().getVisibility());
        bar.setMode("2001", 2, true, false);
        bar.refreshLayoutForMode();
        assertEquals(View.GONE, root.findViewById(com.belrebex.ysx.R.id.menu_layout).getVisibility());
        assertEquals(View.VISIBLE, bar.getAddIcon().getVisibility());

        EditText input = bar.getInputEdit();
        input.setText("草稿");
        // After disableInput and a looper run, the field is disabled, its draft is cleared and the
        // mute hint is shown. enableInput is checked here only for the enabled state.
        bar.disableInput();
        idle();
        assertFalse(input.isEnabled());
        assertEquals("", input.getText().toString());
        assertEquals("禁言中", input.getHint().toString());
        bar.enableInput();
        idle();
        assertTrue(input.isEnabled());

        // Selection mode swaps the batch bar in for the bottom container and back. The views are
        // checked right away, without running the looper.
        bar.setSelectMode(true);
        assertEquals(View.VISIBLE, root.findViewById(R.id.editbatch).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.bottomContainer).getVisibility());
        bar.setSelectMode(false);
        assertEquals(View.VISIBLE, root.findViewById(R.id.bottomContainer).getVisibility());
    }
}
