/*
 * Checks MyRecyclerView's empty view when it stands in for an ancestor of the list. The list sits
 * inside branch, which sits inside screen, and the empty-parent level is 2. While the adapter has
 * no rows, the empty view is added to screen and branch is hidden. Adapter changes swap their
 * visibility, and setting another empty view takes the old one out of the layout.
 */
package com.belrebex.base.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyRecyclerViewTest {

    @Test
    public void emptyViewTakesTheBranchPlaceAtTheParentLevelWhileNoRows() {
        Application context = RuntimeEnvironment.getApplication();
        LinearLayout screen = new LinearLayout(context);
        FrameLayout branch = new FrameLayout(context);
        screen.addView(branch);
        MyRecyclerView list = new MyRecyclerView(context);
        branch.addView(list);
        List<String> rows = new ArrayList<>();
        CommonAdapter<String> adapter = new CommonAdapter<String>(context, android.R.layout.simple_list_item_1, rows) {
            @Override
            protected void convert(ViewHolder holder, String item) {
                holder.setText(android.R.id.text1, item);
            }
        };
        // Layout manager, adapter and level are all set before setEmptyView, so the empty state
        // applies at once while the list is empty.
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        // Counting up from the list, branch is one level up and screen two; the empty view goes
        // into screen and branch is what gets hidden.
        list.setEmptyParentLevel(2);

        TextView empty = new TextView(context);
        list.setEmptyView(empty);

        assertSame(screen, empty.getParent());
        assertEquals(View.GONE, branch.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());

        rows.add("row");
        // notifyDataSetChanged alone flips the visibility; no further call to the list is made.
        adapter.notifyDataSetChanged();

        assertEquals(View.VISIBLE, branch.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        TextView other = new TextView(context);
        // Replacing the empty view detaches the previous one from screen before the new one takes
        // its place.
        list.setEmptyView(other);
        assertEquals(null, empty.getParent());
        assertSame(screen, other.getParent());
    }
}
