/*
 * Shows a looping row of pages, one per model, in a ViewPager it creates itself. setBannerData
 * copies the models and installs a fresh pager adapter that reports many times the real count and
 * maps each pager position back to a model by remainder, so swiping and auto play seem endless.
 * Each page is inflated from the item layout and handed to the adapter set by loadImage, and
 * clicks report the real position. A main-thread handler runs the auto-play task, which is
 * rescheduled on attach, on new data and on setAutoPlayAble, and cancelled on detach.
 */
package com.zendarel.video.components.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zendarel.video.components.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages made from one item layout per data model: the host fills each page in
 * loadBanner, clicks come back with the model and its position, and with auto play the pages
 * turn every 5 s (looping).
 */
public class XBanner extends RelativeLayout {
    private static final int AUTO_PLAY_INTERVAL = 5000;

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mModels = new ArrayList<>();
    private int mItemLayoutId;
    private boolean mAutoPlay = false;
    private boolean mClipChildrenMode = false;
    private OnItemClickListener mItemClickListener;
    private XBannerAdapter mAdapter;

    /**
     * Advances one page and reposts itself, and stops rescheduling once auto play is off or there
     * are fewer than two models. Near the end of the virtual range it first jumps without
     * animation to the same real page in the middle: with 3 models the count is 900, so at 899 it
     * jumps to 300 + 899 % 3 = 302 and then animates to 303, real page 0.
     */
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mAutoPlay && mModels.size() > 1) {
                int current = mViewPager.getCurrentItem();
                if (current + 1 >= mModels.size() * 300) {
                    current = mModels.size() * 100 + current % mModels.size();
                    mViewPager.setCurrentItem(current, false);
                }
                mViewPager.setCurrentItem(current + 1, true);
                mHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoPlayAble(boolean autoPlay) {
        mAutoPlay = autoPlay;
        // Removing first keeps a second call from leaving two tasks posted and doubling the speed.
        mHandler.removeCallbacks(mAutoPlayTask);
        if (autoPlay) {
            mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    /** Shows the neighbouring pages at the sides. */
    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        mClipChildrenMode = clipChildrenMode;
        setClipChildren(!clipChildrenMode);
        mViewPager.setClipChildren(!clipChildrenMode);
    }

    public void setPageTransformer(Transformer transformer) {
        mViewPager.setPageTransformer(true, transformer == null ? null : transformer.create());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** Sets the filler of the pages and (re)builds them. */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        // Pages already built are refreshed because getItemPosition returns POSITION_NONE; before
        // setBannerData there is no adapter, and the filler is used when pages are first made.
        if (mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setBannerData(int itemLayoutId, List<?> models) {
        mItemLayoutId = itemLayoutId;
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        // A new adapter every time, so the pager drops pages of old data.
        mViewPager.setAdapter(new BannerPagerAdapter());
        // Starting at size × 100 leaves room to swipe backwards as well; a single page sits at 0
        // without looping.
        mViewPager.setCurrentItem(mModels.size() > 1 ? mModels.size() * 100 : 0, false);
        setAutoPlayAble(mAutoPlay);
    }

    public int getRealCount() {
        return mModels.size();
    }

    public int getCurrentPosition() {
        // Guards the remainder against division by zero when there are no models.
        return mModels.isEmpty() ? 0 : mViewPager.getCurrentItem() % mModels.size();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoPlayAble(mAutoPlay);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // More than one model gives 300 copies for looping; one or none give the real count,
            // so an empty banner never reaches instantiateItem.
            return mModels.size() > 1 ? mModels.size() * 300 : mModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = position % mModels.size();
            final View view = LayoutInflater.from(getContext()).inflate(mItemLayoutId, container, false);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, mModels.get(real), view, real);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The model is read at click time by the real index captured when the page
                        // was built.
                        mItemClickListener.onItemClick(XBanner.this, mModels.get(real), view, real);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
