/*
 * Builds a FrameLayout with a full-size ViewPager and a CommonHintView laid over its bottom edge,
 * and keeps the dots in step through two pager listeners. A new adapter rebuilds the dots, and a
 * newly selected page moves the highlight. Callers only hand in the adapter through setAdapter;
 * the pager itself stays private.
 */
package com.belrebex.component.widget.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;

/**
 * A banner: pages with a row of dots at the bottom that follows the page shown.
 */
public class RollPagerView extends FrameLayout {

    private ViewPager mPager;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewPager pager = new ViewPager(context);
        mPager = pager;
        final CommonHintView hint = new CommonHintView(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 8dp in pixels, e.g. 16 px at density 2, put above and below the dots.
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        hint.setPadding(0, padding, 0, padding);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                // Rebuilds one dot per page, centred (gravity 1); with the adapter removed no dots
                // remain. The current item is marked afterwards because initView clears the
                // highlight.
                hint.initView(newAdapter == null ? 0 : newAdapter.getCount(), 1);
                hint.setCurrent(viewPager.getCurrentItem());
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                hint.setCurrent(position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        mPager.setAdapter(adapter);
    }
}
