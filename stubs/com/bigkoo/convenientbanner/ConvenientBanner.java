/*
 * Stand-in for the ConvenientBanner library (com.bigkoo:convenientbanner, not on Maven Central):
 * a looping ViewPager (id cbLoopViewPager) of pages made by Holders, turned every given interval,
 * with item clicks reported by data position.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<T> mData = new ArrayList<>();
    private CBViewHolderCreator mCreator;
    private OnItemClickListener mItemClickListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private PageIndicatorAlign mIndicatorAlign = PageIndicatorAlign.CENTER_HORIZONTAL;
    private boolean mCanLoop = true;
    private long mTurningTime = 0;

    private final Runnable mTurning = new Runnable() {
        @Override
        public void run() {
            if (mTurningTime > 0 && mData.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, mTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(com.zendarel.video.components.R.id.cbLoopViewPager);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mPageChangeListener != null && !mData.isEmpty()) {
                    mPageChangeListener.onPageSelected(position % mData.size());
                }
            }
        });
    }

    /** Pages are made by the creator's holders, one per data item. */
    public ConvenientBanner setPages(CBViewHolderCreator creator, List<T> data) {
        mCreator = creator;
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mViewPager.setAdapter(new LoopAdapter());
        mViewPager.setCurrentItem(mCanLoop && mData.size() > 1 ? mData.size() * 100 : 0, false);
        return this;
    }

    /**
     * Only stores the alignment for getPageIndicatorAlign to return, since this stub draws no page
     * indicator, unlike the ConvenientBanner library, where this call moves its indicator row to
     * the given side.
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        mIndicatorAlign = align;
        return this;
    }

    public PageIndicatorAlign getPageIndicatorAlign() {
        return mIndicatorAlign;
    }

    /**
     * Touching the banner does not pause the turning in this stub, unlike the library, which stops
     * it on touch down and starts it again on release while turning is on.
     */
    public ConvenientBanner startTurning(long turningTime) {
        stopTurning();
        mTurningTime = turningTime;
        mHandler.postDelayed(mTurning, turningTime);
        return this;
    }

    public void stopTurning() {
        mHandler.removeCallbacks(mTurning);
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        if (mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public int getCurrentItem() {
        return mData.isEmpty() ? 0 : mViewPager.getCurrentItem() % mData.size();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTurning();
    }

    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (mData.isEmpty()) return 0;
            return mCanLoop && mData.size() > 1 ? mData.size() * 300 : mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = position % mData.size();
            Holder<T> holder = (Holder<T>) mCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), real, mData.get(real));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(real);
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
    }
}
