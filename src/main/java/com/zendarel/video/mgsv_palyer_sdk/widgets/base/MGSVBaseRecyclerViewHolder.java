package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Base row holder: children looked up by id are kept, and a click (or long click) on a view this
 * holder listens to goes to the item click listener with the row position.
 */
public class MGSVBaseRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener {

    public interface onItemCommonClickListener {
        void onItemClickListener(View view, int position);

        void onItemLongClickListener(View view, int position);
    }

    private final SparseArray<View> mViews = new SparseArray<>();
    private onItemCommonClickListener mItemClickListener;

    public MGSVBaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return view;
    }

    /**
     * The whole row becomes clickable and reports to the listener.
     */
    public void setRecycleViewItemClickListener(onItemCommonClickListener listener) {
        mItemClickListener = listener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemLongClickListener(v, getAdapterPosition());
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClickListener(v, getAdapterPosition());
        }
    }
}
