/*
 * Wraps a content adapter with one fixed header row before its rows and one footer row after them,
 * using the views LRecyclerView supplies. Each position is shifted by one before it reaches the
 * inner adapter. An observer on the inner adapter relays its change notifications shifted the same
 * way, so the outer list stays in step. Header and footer live in FixedHolder and are never bound
 * or passed to the inner adapter.
 */
package com.zendarel.video.components.refresh.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Wraps the content adapter of an LRecyclerView: position 0 is the refresh header, then the
 * content rows (position = content position + 1), then the load-more footer. Content changes are
 * passed on with that shift.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // The inner adapter's own view types must differ from these two values, or its rows would be
    // built as the header or footer.
    public static final int TYPE_REFRESH_HEADER = 10000;
    public static final int TYPE_FOOTER = 10001;

    private final RecyclerView.Adapter mInnerAdapter;
    private View mHeaderView;
    private View mFooterView;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Each inner change is repeated with positions moved up by one for the header, e.g. an
        // insert at content position 3 becomes an insert at 4.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + 1, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    public boolean isFooter(int position) {
        // The footer is always the last position: with 5 content rows the count is 7 and position
        // 6 is the footer.
        return position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        // An empty inner adapter still gives a count of 2, the header and the footer.
        return mInnerAdapter.getItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_REFRESH_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return mInnerAdapter.getItemViewType(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return new FixedHolder(detach(mHeaderView, parent));
        }
        if (viewType == TYPE_FOOTER) {
            return new FixedHolder(detach(mFooterView, parent));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    // The same header or footer instance serves every holder created for its type, so it is
    // removed from any current parent first, since a view can have only one parent. A missing view
    // is replaced with an empty View, and the row is given full width and content height.
    private static View detach(View view, ViewGroup parent) {
        if (view == null) {
            view = new View(parent.getContext());
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer have nothing to bind; content rows are bound at position - 1.
        if (!isHeader(position) && !isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position - 1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!isHeader(position) && !isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position - 1, payloads);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only inner holders are handed back, since the inner adapter never created the fixed
        // ones.
        if (!(holder instanceof FixedHolder)) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
