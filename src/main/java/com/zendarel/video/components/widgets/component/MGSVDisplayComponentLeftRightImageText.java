/*
 * Builds one row per content item, with the picture side chosen once, in the constructor, from the
 * component type. setData clears the container and inflates a fresh row for each item, so calling
 * it again replaces the rows rather than adding to them. Each row keeps its content bean as tag
 * and uses this view as its click listener, and onClick routes the tagged bean.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

/**
 * Rows with the picture on one side and name and title on the other: left for
 * LEFT_IMG_RIGHT_TXT, right for LEFT_TXT_RIGHT_IMG. A tapped row opens its content.
 */
public class MGSVDisplayComponentLeftRightImageText extends MGSVBaseLinearLayout {
    private final boolean mImageLeft;

    public MGSVDisplayComponentLeftRightImageText(Context context, MGSVGroupItemComponentBean componentBean) {
        super(context);
        // Only TYPE_LEFT_IMG_RIGHT_TXT puts the image on the left. A null bean or any other type
        // uses the right-image layout.
        mImageLeft = componentBean != null && MGSVDisplayKey.TYPE_LEFT_IMG_RIGHT_TXT.equals(componentBean.getCompType());
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_rows;
    }

    public void setData(MGSVDisplayCompBean compBean) {
        LinearLayout rows = (LinearLayout) bindView(R.id.component_rows);
        // Rows are cleared before the null check, so a null bean or a null data list leaves the
        // component empty.
        rows.removeAllViews();
        if (compBean == null || compBean.getData() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mBaseContext);
        for (MGSVDisplayCompDataBean data : compBean.getData()) {
            View row = inflater.inflate(mImageLeft ? R.layout.mgsv_display_left_image_item
                    : R.layout.mgsv_display_right_image_item, rows, false);
            ImageView image = (ImageView) row.findViewById(R.id.content_item_image);
            // An item without pics gets no image loaded into its row.
            if (data.getPics() != null) {
                MGSVGlideTools.setImageWithGlide(mBaseContext, data.getPics().getImage(false, true), image);
            }
            ((TextView) row.findViewById(R.id.content_item_title)).setText(data.getName());
            ((TextView) row.findViewById(R.id.content_item_subtitle)).setText(data.getTitle());
            MGSVViewTools.setTag((TextView) row.findViewById(R.id.content_item_tag), data.getTip_code(), data.getTip_msg());
            // The tag lets onClick find the item without keeping a list of positions.
            row.setTag(data);
            row.setOnClickListener(this);
            rows.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof MGSVDisplayCompDataBean) {
            MGSVRouterUtils.doAction(mBaseContext, (MGSVDisplayCompDataBean) v.getTag());
        }
    }
}
