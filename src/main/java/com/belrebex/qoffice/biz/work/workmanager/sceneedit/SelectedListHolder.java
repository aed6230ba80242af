/*
 * Row holder for the selected-cards section, hosting its own nested RecyclerView of cards with a
 * drag handle and a delete icon on each card. The outer adapter passes the card list through
 * setItems, and SelectedAdapter reads that shared items field. onItemMove swaps entries directly
 * in the list received by setItems, so a reorder edits that list in place. Drags start from the
 * handle through the ItemTouchHelper kept in touchHelper, and each move and delete is reported to
 * the SceneEditListener; in the activity, a deletion rebuilds the outer list.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectedListHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rv_list)
    RecyclerView   mRvList;

    /**
     * Empty until setItems, so the nested adapter reports zero rows; afterwards it is the caller's
     * list itself, never a copy.
     */
    private List<HomeCardVo> items = new ArrayList<>();

    private Context            context;
    private SceneEditListener  listener;
    private ItemTouchHelper    touchHelper;

    private SelectedAdapter adapter;

    public SelectedListHolder(Context context,View v, SceneEditListener listener) {
        super(v);
        ButterKnife.bind(this, v);

        // items is still empty here, so no row is created before context and listener are assigned
        // below.
        mRvList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SelectedAdapter();
        mRvList.setAdapter(adapter);

        this.context = context;
        this.listener = listener;

        // The callback routes drag moves to SelectedAdapter.onItemMove; with swiping turned off,
        // no swipe gesture starts.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter) {
            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            // Rebinds the rows once a drag ends so the divider follows the new last row.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                adapter.notifyDataSetChanged();
            }
        };
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRvList);
    }

    public void setItems(List<HomeCardVo> items) {
        // Keeps the caller's list itself, so swaps made by drags show up in that list with no
        // copy-back.
        this.items = items;

        adapter.notifyDataSetChanged();
    }

    class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.ViewHolder> implements
            ItemTouchHelperAdapter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItemHolder(holder, position);
        }

        public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scene_edit_selected_item, parent, false));
        }

        public void bindItemHolder(ViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public boolean onItemMove(final int fromPosition, final int toPosition) {
            // Swaps the two entries in the shared list and moves the row to match: items [A,B,C]
            // with from 0 and to 1 become [B,A,C], and then the listener is told the order
            // changed.
            Collections.swap(items, fromPosition, toPosition);

            notifyItemMoved(fromPosition, toPosition);

            if (listener != null) {
                listener.onCardOrderChanged();
            }

            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            // swiping is disabled, so there is nothing to dismiss
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.fi_delete)
            FontIcon mFiDelete;

            @BindView(com.belrebex.ysx.R.id.tv_name)
            TextView mTvName;

            @BindView(R.id.fi_drag)
            FontIcon mFiDrag;

            @BindView(com.belrebex.ysx.R.id.view_divider)
            View mDivider;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }

            public void bind(HomeCardVo vo) {
                mTvName.setText(vo.getName());

                // Starts the drag on touch-down of the handle; returning false leaves the event
                // unconsumed for other handlers.
                mFiDrag.setOnTouchListener((v, event) -> {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        touchHelper.startDrag(this);
                    }
                    return false;
                });

                // The debouncing listener drops repeat taps that arrive before the next frame, so
                // one burst deselects the card once. vo is the card this row was bound to last.
                mFiDelete.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (listener != null) {
                            listener.onCardDeselected(vo);
                        }
                    }
                });

                // getItemCount here is the nested adapter's count, so only the last card hides its
                // divider: with 3 cards, the row at position 2 has none.
                if (getLayoutPosition() == getItemCount() - 1) {
                    mDivider.setVisibility(View.GONE);
                } else {
                    mDivider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
