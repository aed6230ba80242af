/*
 * Renders a match list group inside a base linear layout. setData reads the group's first
 * component, shows its title, and passes this view, the rows container and the component's match
 * list to the vertical score slider's static setMatches. onClick handles taps: any view whose tag
 * is a match is routed to that match's action.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderScoreVertical;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.List;

/**
 * Match list group (MATCH_LIST-01): the title and matches of the group's first component, carried
 * in its extra data; a tapped match opens it.
 */
public class MGSVMatchSection extends MGSVBaseLinearLayout {

    public MGSVMatchSection(Context context) {
        super(context);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_rows;
    }

    public void setData(MGSVGroupItemBean groupItemBean) {
        LinearLayout rows = (LinearLayout) bindView(R.id.component_rows);
        // With no group or no components, the rows are cleared and the title is left as it was.
        if (groupItemBean == null || groupItemBean.getComponents() == null || groupItemBean.getComponents().isEmpty()) {
            rows.removeAllViews();
            return;
        }
        // Only the first component is read here; any further components of the group are ignored.
        MGSVGroupItemComponentBean component = groupItemBean.getComponents().get(0);
        // If the extra data is missing, matches is null, and null is passed on unchanged.
        List<MGSVGroupItemComponentExtraDataMatch> matches =
                component.getExtraData() == null ? null : component.getExtraData().getMatches();
        setTitle(component.getTitle());
        MGSVDisplayComponentSliderScoreVertical.setMatches(this, rows, matches);
    }

    private void setTitle(String title) {
        TextView view = (TextView) bindView(R.id.component_title);
        view.setText(title);
        // An empty or null title hides the title view, so no blank line takes up space.
        view.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a match are routed; clicks on any other view do nothing.
        if (v.getTag() instanceof MGSVGroupItemComponentExtraDataMatch) {
            MGSVRouterUtils.doAction(mBaseContext, (MGSVGroupItemComponentExtraDataMatch) v.getTag());
        }
    }
}
