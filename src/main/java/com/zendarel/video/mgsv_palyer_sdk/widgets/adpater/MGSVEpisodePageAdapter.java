/*
 * Pager adapter over a fixed list of episode grids, using each grid view itself as its page
 * object.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.adpater;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the episode picker, one grid of episodes per page.
 */
public class MGSVEpisodePageAdapter extends PagerAdapter {
    private final List<RecyclerView> mViews;

    public MGSVEpisodePageAdapter(List<RecyclerView> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A grid that is still attached is not added again, because adding a view that already has
        // a parent throws.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The grid stays in the list, so it can be attached again later.
        container.removeView((View) object);
    }
}
