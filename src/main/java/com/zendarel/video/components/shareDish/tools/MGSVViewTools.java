package com.zendarel.video.components.shareDish.tools;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;

/**
 * Small view helpers shared by the content components.
 */
public class MGSVViewTools {
    /** Tag codes of the content tags: VIP, paid, free-for-a-time, new ... */
    private static int tagColor(String tipCode) {
        if ("VIP".equalsIgnoreCase(tipCode)) {
            return Color.parseColor("#DBC18C");
        }
        if ("USE_TICKET".equalsIgnoreCase(tipCode) || "NORMAL".equalsIgnoreCase(tipCode)) {
            return Color.parseColor("#FF8C00");
        }
        return Color.parseColor("#4898DD");
    }

    /**
     * Shows the content's tag text (e.g. "VIP") in its colour, or hides the view when there is no
     * tag.
     */
    public static void setTag(TextView view, String tipCode, String tipMsg) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(tipCode) || TextUtils.isEmpty(tipMsg)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(tipMsg);
        view.setBackgroundColor(tagColor(tipCode));
        view.setVisibility(View.VISIBLE);
    }

    /** Same as setTag, for the tag on an episode cell. */
    public static void setEpisodeTag(TextView view, String tipCode, String tipMsg) {
        setTag(view, tipCode, tipMsg);
    }

    /**
     * Shows the score when the item has one, else its update description; hides the view when it
     * has neither.
     */
    public static void setTimeScore(Context context, TextView view, MGSVDisplayCompDataBean bean) {
        if (view == null || bean == null) {
            return;
        }
        String text = !TextUtils.isEmpty(bean.getScore()) ? bean.getScore() : bean.getUpdateTimeDesc();
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
