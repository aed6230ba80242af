/*
 * Adds pull-to-refresh and load-more to a RecyclerView whose adapter is an LRecyclerViewAdapter;
 * setAdapter hands it this view's own header and footer. Touch moves at the top grow the header by
 * half the finger travel, and a release past 60 dp calls forceToRefresh. When scrolling goes idle,
 * loadMoreIfAtEnd asks for the next page once the last row is visible. The flags mRefreshing,
 * mLoadingMore and mNoMore, together with mFooterState, keep a load from starting while a refresh
 * or another load is running; the host clears them through refreshComplete or setNoMore.
 */
package com.zendarel.video.components.refresh.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendarel.video.components.refresh.interfaces.OnLoadMoreListener;
import com.zendarel.video.components.refresh.interfaces.OnNetWorkErrorListener;
import com.zendarel.video.components.refresh.interfaces.OnRefreshListener;

/**
 * RecyclerView with pull-to-refresh and load-more. Pulling the list down at its top past the
 * threshold and letting go refreshes (onRefresh); scrolling to the footer loads more
 * (onLoadMore). refreshComplete ends either state; setNoMore and setOnNetWorkErrorListener turn the
 * footer into "no more" or "network error, tap to retry".
 */
public class LRecyclerView extends RecyclerView {
    /**
     * setFooterState maps each state to its hint text, and the spinner shows only for
     * FOOTER_LOADING.
     */
    public static final int FOOTER_NORMAL = 0;
    public static final int FOOTER_LOADING = 1;
    public static final int FOOTER_NO_MORE = 2;
    public static final int FOOTER_NETWORK_ERROR = 3;

    private static final int PULL_THRESHOLD_DP = 60;

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing = false;
    private boolean mLoadingMore = false;
    private boolean mNoMore = false;
    private int mFooterState = FOOTER_NORMAL;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnNetWorkErrorListener mNetWorkErrorListener;
    private LRecyclerViewAdapter mWrapAdapter;

    private String mLoadingHint = "";
    private String mNoMoreHint = "";
    private String mNoNetWorkHint = "";

    private final LinearLayout mHeaderView;
    private final ImageView mHeaderArrow;
    private final TextView mHeaderText;
    private final LinearLayout mFooterView;
    private final ProgressBar mFooterProgress;
    private final TextView mFooterText;
    /**
     * Raw Y of the previous touch event, or -1 when no gesture is being tracked; mPulled is the
     * header height in pixels, built up from half of each move.
     */
    private float mLastY = -1;
    private float mPulled = 0;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderArrow = new ImageView(context);
        mHeaderText = new TextView(context);
        mHeaderView.addView(mHeaderArrow);
        mHeaderView.addView(mHeaderText);
        mHeaderView.setVisibility(GONE);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterProgress = new ProgressBar(context);
        mFooterText = new TextView(context);
        mFooterView.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        mFooterView.addView(mFooterText);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap acts only in the error state: the footer shows loading and a load is
                // marked as running before reload is called, so loadMoreIfAtEnd stays blocked
                // until refreshComplete or setNoMore.
                if (mFooterState == FOOTER_NETWORK_ERROR && mNetWorkErrorListener != null) {
                    setFooterState(FOOTER_LOADING);
                    mLoadingMore = true;
                    mNetWorkErrorListener.reload();
                }
            }
        });
        setFooterState(FOOTER_NORMAL);
    }

    /**
     * Converts dp to whole pixels, truncated: 20 dp at density 1.5 gives 30.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Only a wrapping LRecyclerViewAdapter receives the header and footer; with any other
        // adapter mWrapAdapter is not updated.
        if (adapter instanceof LRecyclerViewAdapter) {
            mWrapAdapter = (LRecyclerViewAdapter) adapter;
            mWrapAdapter.setHeaderView(mHeaderView);
            mWrapAdapter.setFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        // Disabling hides the footer at once; enabling shows it again only on the next
        // setFooterState call.
        if (!enabled) {
            mFooterView.setVisibility(GONE);
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public int getFooterState() {
        return mFooterState;
    }

    /** Progress animation style of the header; the header shows the platform spinner in any style. */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        mHeaderArrow.setImageResource(resId);
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        mLoadingHint = loading;
        mNoMoreHint = noMore;
        mNoNetWorkHint = noNetWork;
        setFooterState(mFooterState);
    }

    /** Colour resources of the indicator, the hint text and the background. */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mHeaderText.setTextColor(getResources().getColor(hintColor));
        mHeaderView.setBackgroundColor(getResources().getColor(backgroundColor));
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mFooterText.setTextColor(getResources().getColor(hintColor));
        mFooterView.setBackgroundColor(getResources().getColor(backgroundColor));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Shows "network error" in the footer; a tap on it calls listener.reload(). */
    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        mNetWorkErrorListener = listener;
        // Setting the listener also ends any load in progress and switches the footer to the error
        // state, which blocks loadMoreIfAtEnd until refreshComplete or setNoMore changes it.
        mLoadingMore = false;
        setFooterState(FOOTER_NETWORK_ERROR);
    }

    /** Starts a refresh as if the user had pulled. */
    public void forceToRefresh() {
        // Does nothing while a refresh is running, when pulling is off, or when no listener is
        // set. mNoMore is cleared so loading more can resume after the refresh.
        if (mPullRefreshEnabled && !mRefreshing && mRefreshListener != null) {
            mRefreshing = true;
            mNoMore = false;
            mHeaderView.setVisibility(VISIBLE);
            mRefreshListener.onRefresh();
        }
    }

    /**
     * Ends the refresh or load in progress.
     *
     * @param pageSize number of rows the page brought
     */
    public void refreshComplete(int pageSize) {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderView.setVisibility(GONE);
        }
        mLoadingMore = false;
        // Returns the footer to normal, including from the error state, unless it shows no-more
        // with mNoMore still set. After setNoMore(true) the no-more hint survives later calls, but
        // forceToRefresh clears mNoMore, so the next call here resets it.
        if (mFooterState != FOOTER_NO_MORE || !mNoMore) {
            setFooterState(FOOTER_NORMAL);
        }
    }

    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoadingMore = false;
        setFooterState(noMore ? FOOTER_NO_MORE : FOOTER_NORMAL);
    }

    private void setFooterState(int state) {
        mFooterState = state;
        mFooterProgress.setVisibility(state == FOOTER_LOADING ? VISIBLE : GONE);
        switch (state) {
            case FOOTER_LOADING:
                mFooterText.setText(mLoadingHint);
                break;
            case FOOTER_NO_MORE:
                mFooterText.setText(mNoMoreHint);
                break;
            case FOOTER_NETWORK_ERROR:
                mFooterText.setText(mNoNetWorkHint);
                break;
            default:
                mFooterText.setText("");
                break;
        }
        mFooterView.setVisibility(mLoadMoreEnabled ? VISIBLE : GONE);
    }

    public String getFooterHint() {
        return mFooterText.getText().toString();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is checked only when scrolling stops, not on each scroll step.
        if (state == SCROLL_STATE_IDLE) {
            loadMoreIfAtEnd();
        }
    }

    /** Asks for the next page when the footer is reached and nothing else is in progress. */
    public void loadMoreIfAtEnd() {
        if (!mLoadMoreEnabled || mLoadMoreListener == null || mLoadingMore || mRefreshing || mNoMore
                || mFooterState == FOOTER_NETWORK_ERROR || mWrapAdapter == null) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        // The last adapter position is the footer, and a count above 2 means at least one content
        // row. With 10 content rows the count is 12, so loading starts once position 11 is
        // visible.
        if (last >= mWrapAdapter.getItemCount() - 1 && mWrapAdapter.getItemCount() > 2) {
            mLoadingMore = true;
            setFooterState(FOOTER_LOADING);
            mLoadMoreListener.onLoadMore();
        }
    }

    private boolean isOnTop() {
        // True when the header row is attached to a parent, or when the list cannot scroll further
        // up.
        return mHeaderView.getParent() != null || !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // During a refresh, or with pulling off, touches go straight to RecyclerView.
        if (!mPullRefreshEnabled || mRefreshing) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                mPulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that arrives with no tracked start begins tracking here, so its dy is 0.
                if (mLastY < 0) {
                    mLastY = e.getRawY();
                }
                float dy = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                // Once mPulled > 0, upward moves also count, which lets the header shrink back.
                // The halved delta means a 120 px drag gives a 60 px header, and the height never
                // drops below 0. Returning true keeps the list from scrolling meanwhile.
                if (isOnTop() && (dy > 0 || mPulled > 0)) {
                    mPulled = Math.max(0, mPulled + dy / 2);
                    mHeaderView.setVisibility(mPulled > 0 ? VISIBLE : GONE);
                    ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
                    if (lp != null) {
                        lp.height = (int) mPulled;
                        mHeaderView.setLayoutParams(lp);
                    }
                    return true;
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the gesture.
                mLastY = -1;
                // A release past 60 dp goes to forceToRefresh and consumes the event; a shorter
                // pull hides the header again.
                if (mPulled > dp(PULL_THRESHOLD_DP)) {
                    mPulled = 0;
                    forceToRefresh();
                    return true;
                }
                mPulled = 0;
                mHeaderView.setVisibility(GONE);
                break;
        }
        return super.onTouchEvent(e);
    }
}
