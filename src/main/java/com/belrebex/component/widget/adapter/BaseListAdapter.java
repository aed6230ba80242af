/*
 * Gives a ListView its row count, items and ids from a list that subclasses fill in; subclasses
 * supply getView.
 */
package com.belrebex.component.widget.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list; subclasses make the row views.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so the ListView asks for no items.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items are inserted or removed.
        return position;
    }
}
