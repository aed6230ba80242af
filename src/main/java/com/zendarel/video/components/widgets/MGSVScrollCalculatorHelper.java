/*
 * Picks an inline player to autoplay once a list stops scrolling. onScroll stores the first
 * visible position and the visible count, and playVisible reads only these stored values. onScroll
 * must therefore have run before the idle state arrives. The chosen player is started through the
 * host component's getUrl.
 */
package com.zendarel.video.components.widgets;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBigPlayImg;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVConstUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVSmallVideoWidget;

/**
 * Autoplay while scrolling a big-play list: when the list comes to rest, the first visible row
 * whose inline player lies wholly between rangeTop and rangeBottom (screen y) starts playing
 * through the component, unless it already plays.
 */
public class MGSVScrollCalculatorHelper {
    private final int mPlayId;
    private final int mRangeTop;
    private final int mRangeBottom;
    private final MGSVDisplayComponentBigPlayImg mHost;
    /**
     * Written by onScroll and read when scrolling stops; both stay 0 until the first onScroll
     * call.
     */
    private int mFirstVisible;
    private int mVisibleCount;

    public MGSVScrollCalculatorHelper(int playId, int rangeTop, int rangeBottom, MGSVDisplayComponentBigPlayImg host) {
        mPlayId = playId;
        mRangeTop = rangeTop;
        mRangeBottom = rangeBottom;
        mHost = host;
    }

    public void onScroll(RecyclerView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        mFirstVisible = firstVisibleItem;
        mVisibleCount = visibleItemCount;
    }

    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            playVisible(view);
        }
    }

    private void playVisible(RecyclerView view) {
        RecyclerView.LayoutManager lm = view.getLayoutManager();
        if (lm == null) {
            return;
        }
        int[] location = new int[2];
        // The bound is inclusive, so count + 1 positions are tried. For example, first 4 and count
        // 3 checks positions 4 to 7. Positions with no laid-out row give null and are skipped.
        for (int i = 0; i <= mVisibleCount; i++) {
            View row = lm.findViewByPosition(mFirstVisible + i);
            View player = row == null ? null : row.findViewById(mPlayId);
            if (!(player instanceof MGSVSmallVideoWidget)) {
                continue;
            }
            player.getLocationOnScreen(location);
            int top = location[1];
            int bottom = top + player.getHeight();
            // Uses screen y coordinates. With a range of 200 to 1500, a player whose top is 180 is
            // rejected even if it is mostly visible. A player with top 300 and height 400 (bottom
            // 700) qualifies.
            if (top >= mRangeTop && bottom <= mRangeBottom) {
                MGSVSmallVideoWidget widget = (MGSVSmallVideoWidget) player;
                if (widget.getPlayerState() != MGSVConstUtil.MGSVPlayerState.CURRENT_STATE_PLAYING) {
                    mHost.getUrl(widget);
                }
                // Returns after the first fitting player even when it is already playing, so no
                // later row is started.
                return;
            }
        }
    }
}
