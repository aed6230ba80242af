/*
 * Lists matches as rows, each with two team names, a score line and a start time. The constructor
 * fills its own rows container through the static setMatches, which other views can call with
 * their own container and listener. Each row keeps its match as tag, and this view's onClick
 * routes the tagged match.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.List;

/**
 * Score board (style 01): one row per match with both teams and their scores; a tapped row opens
 * the match.
 */
public class MGSVDisplayComponentSliderScoreVertical extends MGSVBaseLinearLayout {

    public MGSVDisplayComponentSliderScoreVertical(Context context, List<MGSVGroupItemComponentExtraDataMatch> matches) {
        super(context);
        setMatches(this, (LinearLayout) bindView(R.id.component_rows), matches);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_rows;
    }

    /** Fills rows with one match row each; clicks go to the listener. */
    public static void setMatches(OnClickListener listener, LinearLayout rows, List<MGSVGroupItemComponentExtraDataMatch> matches) {
        // Rows are cleared first, so a repeat call replaces the list and a null list leaves it
        // empty.
        rows.removeAllViews();
        if (matches == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(rows.getContext());
        for (MGSVGroupItemComponentExtraDataMatch match : matches) {
            View row = inflater.inflate(R.layout.mgsv_display_match_item, rows, false);
            List<MGSVGroupItemComponentExtraDataMatch.Team> teams = match.getTeams();
            // Team names and the score are only set when there are at least two teams. Only the
            // first two teams are used, and with fewer the row keeps its layout's text. An empty
            // score shows as a dash; for example, scores 2 and none give "2 : -".
            if (teams != null && teams.size() >= 2) {
                ((TextView) row.findViewById(R.id.match_team_left)).setText(teams.get(0).getTeamName());
                ((TextView) row.findViewById(R.id.match_team_right)).setText(teams.get(1).getTeamName());
                ((TextView) row.findViewById(R.id.match_score)).setText(
                        (TextUtils.isEmpty(teams.get(0).getScore()) ? "-" : teams.get(0).getScore()) + " : "
                                + (TextUtils.isEmpty(teams.get(1).getScore()) ? "-" : teams.get(1).getScore()));
            }
            ((TextView) row.findViewById(R.id.match_time)).setText(match.getStartTime());
            row.setTag(match);
            row.setOnClickListener(listener);
            rows.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        // Rows whose tag is not a match are ignored.
        if (v.getTag() instanceof MGSVGroupItemComponentExtraDataMatch) {
            MGSVRouterUtils.doAction(mBaseContext, (MGSVGroupItemComponentExtraDataMatch) v.getTag());
        }
    }
}
