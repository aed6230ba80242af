/*
 * Adapts a list of items of type T to rows inflated from one layout resource. Each bound row is
 * passed to both abstract bindData forms in turn, first with its item and then with the whole list
 * and position, so a subclass fills the form it needs and leaves the other empty.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter: one row layout, rows bound through the two bindData forms.
 */
public abstract class MGSVBaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<MGSVBaseRecyclerViewHolder> {
    protected Context mContext;
    protected List<T> dataList;
    protected int layoutId;
    protected LayoutInflater layoutInflater;

    public MGSVBaseRecyclerViewAdapter(Context context) {
        // layoutId starts at 0 here, and onCreateViewHolder inflates layoutId, so a subclass using
        // this constructor must set layoutId before any row is created.
        this(context, new ArrayList<T>(), 0);
    }

    public MGSVBaseRecyclerViewAdapter(Context context, int layoutId) {
        this(context, new ArrayList<T>(), layoutId);
    }

    public MGSVBaseRecyclerViewAdapter(Context context, List<T> dataList, int layoutId) {
        this.mContext = context;
        // The list is stored as given, not copied, so the caller's later changes show after a
        // notifyDataSetChanged.
        this.dataList = dataList;
        this.layoutId = layoutId;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /** Binds one row from its item. */
    public abstract void bindData(MGSVBaseRecyclerViewHolder holder, T item);

    /** Binds one row with access to the whole list. */
    public abstract void bindData(MGSVBaseRecyclerViewHolder holder, List<T> dataList, int position);

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(layoutId, parent, false);
        return new MGSVBaseRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position) {
        // A null list or an out-of-range position leaves the holder unbound rather than throwing.
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return;
        }
        bindData(holder, dataList.get(position));
        bindData(holder, dataList, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which matches the guard in onBindViewHolder.
        return dataList == null ? 0 : dataList.size();
    }
}
