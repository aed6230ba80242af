/*
 * Inflates the constructor's row layout for each new holder, attaches the click and long-press
 * handlers once per holder, and binds rows by passing each item to the subclass's convert. The
 * handlers read the holder's adapter position only when the event fires, so they follow rows that
 * have moved. The list reference is kept as given, so code that changes it must notify the adapter
 * itself.
 */
package com.belrebex.base.core.widget.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list: each row is the layout given to the constructor, filled by
 * {@link #convert}. A set {@link OnItemClickListener} gets taps and long presses on rows.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected final Context context;
    protected final int layoutId;
    protected List<T> dataList;

    private OnItemClickListener onItemClickListener;
    private boolean itemClickable;

    public CommonAdapter(Context context, int layoutId, List<T> dataList) {
        this.context = context;
        this.layoutId = layoutId;
        this.dataList = dataList;
    }

    protected abstract void convert(ViewHolder holder, T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        // The pressed feedback is added only when the row layout has no background of its own, and
        // only for holders made after setItemClickable(true).
        if (itemClickable && itemView.getBackground() == null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            itemView.setBackground(a.getDrawable(0));
            a.recycle();
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holders are reused, so the position is read now rather than at creation;
                // NO_POSITION, seen while a row is being removed, ignores the tap.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder, dataList.get(position), position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // The press counts as handled only when a listener exists, the position is valid
                // and the listener itself returns true; otherwise it is passed on.
                return onItemClickListener != null && position != RecyclerView.NO_POSITION
                        && onItemClickListener.onItemLongClick(v, holder, dataList.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, so no row is ever bound against it.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Rows show the pressed feedback of a clickable item.
     */
    public void setItemClickable(boolean itemClickable) {
        // Holders already created keep their background.
        this.itemClickable = itemClickable;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position);
    }
}
