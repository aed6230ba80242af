package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base of the SDK views built on RelativeLayout. The layout of getResLayoutId is inflated into the view
 * the first time a child is looked up, unless the subclass has inflated it already. Looked-up
 * children are kept by id until clearSparseArray.
 */
public abstract class MGSVBaseRelativeLayout extends RelativeLayout implements View.OnClickListener {
    protected Context mAppContext;
    protected Context mBaseContext;
    private final SparseArray<View> mViews = new SparseArray<>();

    public MGSVBaseRelativeLayout(Context context) {
        super(context);
        initBase(context);
    }

    public MGSVBaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBase(context);
    }

    public MGSVBaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBase(context);
    }

    private void initBase(Context context) {
        mBaseContext = context;
        mAppContext = context.getApplicationContext();
    }

    protected abstract int getResLayoutId();

    private void ensureInflated() {
        if (getChildCount() == 0 && getResLayoutId() != 0) {
            View.inflate(mBaseContext, getResLayoutId(), this);
        }
    }

    protected View getView(int id) {
        return bindView(this, id, null);
    }

    protected View getView(int id, OnClickListener listener) {
        return bindView(this, id, listener);
    }

    protected View bindView(int id) {
        return bindView(this, id, null);
    }

    protected View bindView(int id, OnClickListener listener) {
        return bindView(this, id, listener);
    }

    protected View bindView(View parent, int id) {
        return bindView(parent, id, null);
    }

    /**
     * Finds the child with the id under parent (kept for later calls) and sets the click listener
     * when one is given.
     */
    protected View bindView(View parent, int id, OnClickListener listener) {
        ensureInflated();
        View view = mViews.get(id);
        if (view == null && parent != null) {
            view = parent.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        if (view != null && listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    protected void clearSparseArray() {
        mViews.clear();
    }

    @Override
    public void onClick(View v) {
    }
}
