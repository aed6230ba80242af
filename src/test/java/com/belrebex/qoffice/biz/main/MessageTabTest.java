/*
 * Robolectric tests of the shortcuts on the message tab, page 0 of the main screen. Shortcuts are
 * stored for both organizations on the card center, and only those of the organization the user is
 * in are listed. The tests lay the list out by hand so that its rows exist, then check the bubble,
 * what a tap opens, the flag the tap stores, and the empty view shown when there are no shortcuts.
 */
package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    private WorkAreaStandIns standIns;

    @Before
    public void start() throws Exception {
        standIns = new WorkAreaStandIns().start();
    }

    @After
    public void stop() {
        standIns.stop();
    }

    @Test
    public void shortcutsOfTheOrganizationOpenTheirTargets() throws Exception {
        standIns.twoOrganizations();
        String target = standIns.ent.getUrl() + "huojian?openHuojian=1";
        // Three shortcuts for ORG_A: one with an address and the bubble text "新", one with
        // neither, and one whose target is the path "/app/unknown".
        standIns.cards.setMessageTabShortcuts(WorkAreaStandIns.ORG_A, Arrays.asList(
                WorkAreaStandIns.shortcut(61, "app.huojian", "火箭", target, "新"),
                WorkAreaStandIns.shortcut(62, "app.note", "便签", "", ""),
                WorkAreaStandIns.shortcut(63, "app.special", "特别关注", "/app/unknown", "")));
        // ORG_B gets a shortcut of its own, so the wait for exactly 3 items shows that the other
        // organization's shortcuts are left out.
        standIns.cards.setMessageTabShortcuts(WorkAreaStandIns.ORG_B, Arrays.asList(
                WorkAreaStandIns.shortcut(70, "app.school", "校园", "", "")));
        MainActivity main = standIns.openMain();
        RecyclerView list = main.getPage(0).getView().findViewById(R.id.message_tab_shortcuts);
        StandIns.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null. Width is fixed at 1080 and height is
        // capped at 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("火箭", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
        TextView bubble = first.findViewById(R.id.app_dot_new);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("新", bubble.getText().toString());
        // The second shortcut has an empty bubble text, so its bubble view is gone.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.app_dot_new).getVisibility());

        first.findViewById(R.id.ll_container).performClick();
        ShadowLooper.idleMainLooper();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(target, web.getStringExtra(CommonWebViewActivity.EXTRA_URL));
        // The tap stores a user preference whose key is "message_tab_" followed by the shortcut's
        // appId.
        assertTrue(PreferenceUtils.getUserInstance().getBoolean("message_tab_app.huojian"));
        // Laying out again lets the first row show the state after the tap, with its bubble now
        // hidden.
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.app_dot_new).getVisibility());
        // a path no page is registered for opens nothing
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_container).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutShortcutsTheTabSaysSo() throws Exception {
        standIns.twoOrganizations();
        MainActivity main = standIns.openMain();
        View page = main.getPage(0).getView();
        // The empty view is polled because the shortcut load finishes after the main screen is
        // already shown.
        StandIns.waitFor(() -> page.findViewById(R.id.message_tab_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.message_tab_shortcuts)).getAdapter().getItemCount());
    }
}
