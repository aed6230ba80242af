/*
 * Row holder for the unselected-cards section, hosting a nested RecyclerView of cards not yet
 * added, each with an add icon. The outer adapter supplies the card list through setItems, and
 * UnSelectedAdapter reads it from the shared items field. A tap on an add icon passes that card to
 * the SceneEditListener. There is no drag support, so rows keep the order of the list.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;

import java.util.ArrayList;
import java.util.List;

public class UnSelectedListHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rv_list)
    RecyclerView   mRvList;

    /**
     * Empty until setItems, so the nested adapter reports zero rows; the caller's list is then
     * kept by reference.
     */
    private List<HomeCardVo> items = new ArrayList<>();

    private Context            context;
    private SceneEditListener  listener;

    private UnSelectedAdapter adapter;

    public UnSelectedListHolder(Context context, View v, SceneEditListener listener) {
        super(v);
        ButterKnife.bind(this, v);

        // items is still empty, so no row is created before context and listener are assigned
        // below.
        mRvList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new UnSelectedAdapter();
        mRvList.setAdapter(adapter);

        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<HomeCardVo> items) {
        this.items = items;

        adapter.notifyDataSetChanged();
    }

    class UnSelectedAdapter extends RecyclerView.Adapter<UnSelectedAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItemHolder(holder, position);
        }

        public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scene_edit_unselected_item, parent, false));
        }

        public void bindItemHolder(ViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.fi_add)
            FontIcon mFiAdd;

            @BindView(com.belrebex.ysx.R.id.tv_name)
            TextView mTvName;

            @BindView(com.belrebex.ysx.R.id.view_divider)
            View mDivider;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }

            public void bind(HomeCardVo vo) {
                mTvName.setText(vo.getName());

                // Debounced so a burst of taps yields one onCardSelected; vo is the card this row
                // was last bound to.
                mFiAdd.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (listener != null) {
                            listener.onCardSelected(vo);
                        }
                    }
                });

                // Only the row at position getItemCount() - 1 hides its divider: with 4 cards,
                // that is position 3. Adding or removing a card comes back through setItems, which
                // rebinds every row.
                if (getLayoutPosition() == getItemCount() - 1) {
                    mDivider.setVisibility(View.GONE);
                } else {
                    mDivider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
