/*
 * Supplies rows for a horizontal slider on top of the base recycler adapter. updateItems replaces
 * the data list with a capped prefix of the given items and records the style. bindData fills one
 * row: it loads the picture variant picked by the two image flags, sets the name and tag text, and
 * attaches the shared click listener. mSliderBean and mStyle are protected and are not read in
 * this class.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a slider component: picture, name and content tag. Each row carries its item as tag
 * and reports taps to the item listener given. At most displayCount items are shown (all when it
 * is 0).
 */
public class MGSVDisplayComponentSliderImageHorizontalAdapter extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {
    private final MGSVBaseRecyclerViewHolder.onItemCommonClickListener mListener;
    private final int mDisplayCount;
    private final boolean mUseVerticalImage;
    private final boolean mUseHighImage;
    protected final MGSVGroupItemComponentExtraDataSliderBean mSliderBean;
    protected String mStyle;

    public MGSVDisplayComponentSliderImageHorizontalAdapter(Context context, int layoutId,
                                                            MGSVBaseRecyclerViewHolder.onItemCommonClickListener listener,
                                                            int displayCount, boolean useVerticalImage,
                                                            boolean useHighImage,
                                                            MGSVGroupItemComponentExtraDataSliderBean sliderBean) {
        // Starts with an empty list, so the adapter shows nothing until updateItems is called.
        super(context, new ArrayList<MGSVDisplayCompDataBean>(), layoutId);
        mListener = listener;
        mDisplayCount = displayCount;
        mUseVerticalImage = useVerticalImage;
        mUseHighImage = useHighImage;
        mSliderBean = sliderBean;
    }

    public void updateItems(List<MGSVDisplayCompDataBean> items, String style) {
        mStyle = style;
        // Assigns a new list instead of clearing the old one, so a reference to the previous list
        // keeps its items.
        dataList = new ArrayList<>();
        if (items != null) {
            // A displayCount of 0 or less means no cap. With a cap of 6, 10 items keep the first
            // 6, and 4 items keep all 4.
            int count = mDisplayCount > 0 ? Math.min(mDisplayCount, items.size()) : items.size();
            // addAll copies the sublist's elements into the new list, so later structural changes
            // to items do not alter the displayed list.
            dataList.addAll(items.subList(0, count));
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean item) {
        ImageView image = (ImageView) holder.getView(R.id.series_item_image);
        // The picture is loaded only when the layout has the image view and the item has pictures.
        // The two flags choose which variant getImage returns.
        if (image != null && item.getPics() != null) {
            MGSVGlideTools.setImageWithGlide(mContext, item.getPics().getImage(mUseVerticalImage, mUseHighImage), image);
        }
        TextView title = (TextView) holder.getView(R.id.series_item_title);
        if (title != null) {
            title.setText(item.getName());
        }
        // The tip code and message decide the content tag shown on the row's tag view.
        MGSVViewTools.setTag((TextView) holder.getView(R.id.series_item_tag), item.getTip_code(), item.getTip_msg());
        // The row carries its item as its tag, so the click listener can tell which item was
        // tapped.
        holder.itemView.setTag(item);
        holder.setRecycleViewItemClickListener(mListener);
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVDisplayCompDataBean> dataList, int position) {
    }
}
