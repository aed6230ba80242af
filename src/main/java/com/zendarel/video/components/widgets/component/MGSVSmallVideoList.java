package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zendarel.video.components.R;

/**
 * Panel over a finished inline video: the replay button (small_video_list_replay) and room for
 * more videos.
 */
public class MGSVSmallVideoList extends FrameLayout {

    public MGSVSmallVideoList(Context context) {
        this(context, null);
    }

    public MGSVSmallVideoList(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.mgsv_small_video_list, this);
    }
}
