/*
 * Base for the components that show a titled list of content pictures in a RecyclerView. The
 * subclass picks the item layout, the column count and the picture orientation. The constructor
 * builds the layout manager, adapter and title once, and setData later feeds content to the
 * adapter. Item taps come back through onItemClickListener, which routes the content bean found in
 * the tapped view's tag.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentSliderImageHorizontalAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

/**
 * Base of the components that show a titled strip or grid of content pictures (slider 05/06, nav
 * bar 03): a tapped item opens its content.
 */
public abstract class MGSVDisplayComponentContentStrip extends MGSVBaseLinearLayout
        implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {
    protected final MGSVGroupItemComponentBean mComponentBean;
    private final MGSVDisplayComponentSliderImageHorizontalAdapter mAdapter;

    /**
     * @param columns 0 for one horizontal row, else a grid of that many columns
     */
    protected MGSVDisplayComponentContentStrip(Context context, MGSVGroupItemComponentBean componentBean,
                                               int itemLayoutId, int columns, boolean verticalImage) {
        super(context);
        mComponentBean = componentBean;
        RecyclerView list = (RecyclerView) bindView(R.id.component_recycler_view);
        // A columns value of 0 gives one horizontal row. Any other value gives a vertical grid;
        // for example, 4 lays out eight items in two rows of four.
        list.setLayoutManager(columns == 0
                ? new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                : new GridLayoutManager(context, columns));
        // A null component bean passes a display count of 0 to the adapter.
        mAdapter = new MGSVDisplayComponentSliderImageHorizontalAdapter(context, itemLayoutId, this,
                componentBean == null ? 0 : componentBean.getDisplayCount(), verticalImage, true, null);
        list.setAdapter(mAdapter);
        TextView title = (TextView) bindView(R.id.component_title);
        String text = componentBean == null ? null : componentBean.getTitle();
        title.setText(text);
        // The title view is hidden when the title is null or empty, so an untitled strip takes no
        // space above the list.
        title.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_strip;
    }

    public void setData(MGSVDisplayCompBean compBean) {
        // A null bean leaves the adapter's current items in place rather than clearing them.
        if (compBean != null) {
            mAdapter.updateItems(compBean.getData(), mComponentBean == null ? null : mComponentBean.getCompStyle());
        }
    }

    @Override
    public void onItemClickListener(View view, int position) {
        // Only items tagged with a content bean are routed; any other tag is ignored.
        if (view.getTag() instanceof MGSVDisplayCompDataBean) {
            MGSVRouterUtils.doAction(mBaseContext, (MGSVDisplayCompDataBean) view.getTag());
        }
    }

    @Override
    public void onItemLongClickListener(View view, int position) {
    }

    @Override
    public void onClick(View v) {
    }
}
