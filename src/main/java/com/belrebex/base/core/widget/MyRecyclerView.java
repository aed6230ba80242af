package com.belrebex.base.core.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * A RecyclerView with an empty view. The empty view is put into the ancestor at the empty parent
 * level (1 = the parent), beside the branch that holds this list, with the branch's layout
 * params; while the adapter has no rows the branch is hidden and the empty view shown.
 */
public class MyRecyclerView extends RecyclerView {

    private View emptyView;
    private int emptyParentLevel = 1;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    public void setEmptyParentLevel(int emptyParentLevel) {
        this.emptyParentLevel = emptyParentLevel;
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Replaces the empty view set before, if any.
     */
    public void setEmptyView(View view) {
        if (emptyView != null && emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyView = view;
        View branch = branch();
        if (view != null && view.getParent() == null && branch != null && branch.getParent() instanceof ViewGroup) {
            ViewGroup host = (ViewGroup) branch.getParent();
            host.addView(view, host.indexOfChild(branch) + 1, branch.getLayoutParams());
        }
        updateEmptyView();
    }

    /**
     * This list, or its ancestor that is a direct child of the ancestor at the empty parent level.
     */
    private View branch() {
        View branch = this;
        for (int level = 1; level < emptyParentLevel; level++) {
            ViewParent parent = branch.getParent();
            if (!(parent instanceof View)) {
                return null;
            }
            branch = (View) parent;
        }
        return branch;
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        View branch = branch();
        if (branch != null) {
            branch.setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
