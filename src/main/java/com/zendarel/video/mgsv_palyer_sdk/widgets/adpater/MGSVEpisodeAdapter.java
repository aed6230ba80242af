/*
 * Binds one page of episode beans into text cells. Each cell shows the episode index, or a number
 * derived from the page, and highlights the selected episode. Each cell also carries its bean as
 * tag for the shared click listener. updateItems swaps the list and page and redraws all cells.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoEpisodeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of episode numbers. Each cell carries its episode as tag and reports taps to the
 * click listener given (the episode pop view).
 */
public class MGSVEpisodeAdapter extends RecyclerView.Adapter<MGSVEpisodeAdapter.Holder> {
    /**
     * Cells per page, used only to number cells that have no index.
     */
    private static final int PAGE_SIZE = 25;
    private final Context mContext;
    private final View.OnClickListener mClickListener;
    private List<MGSVVideoEpisodeBean> mList = new ArrayList<>();
    private int mPage = 1;

    public MGSVEpisodeAdapter(Context context, View.OnClickListener clickListener) {
        mContext = context;
        mClickListener = clickListener;
    }

    /**
     * @param page 1-based page of the list; numbers of cells without an index continue from the
     *             page start
     */
    public void updateItems(List<MGSVVideoEpisodeBean> list, int page) {
        // A null list becomes empty; otherwise the given list is kept as is.
        mList = list == null ? new ArrayList<MGSVVideoEpisodeBean>() : list;
        mPage = page;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.mgsv_video_episode_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MGSVVideoEpisodeBean bean = mList.get(position);
        // Example: on page 3, the cell at position 4 with no index shows (3 - 1) * 25 + 4 + 1 =
        // 55.
        String number = !TextUtils.isEmpty(bean.getIndex()) ? bean.getIndex()
                : String.valueOf((mPage - 1) * PAGE_SIZE + position + 1);
        holder.text.setText(number);
        holder.text.setSelected(bean.isSelected());
        holder.text.setTextColor(mContext.getResources().getColor(bean.isSelected() ? R.color.mgsv_DBC18C : R.color.mgsv_FFFFFF));
        // The tag and listener are set on every bind, so a recycled cell reports the episode it
        // now shows.
        holder.itemView.setTag(bean);
        holder.itemView.setOnClickListener(mClickListener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.episode_item_text);
        }
    }
}
