/*
 * Binds the channels of one station group to rows that show the channel name and the programme now
 * on air. setContentId picks the playing channel by program id, and every bind recolours and
 * reselects rows from that id, so recycled holders never keep a stale highlight. A row tap reports
 * the holder's live adapter position to the listener, and getData turns it back into a channel.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Channels of one station group: name and the programme on air; the playing channel is
 * highlighted.
 */
public class MGSVStationContentRecyclerAdapter extends RecyclerView.Adapter<MGSVStationContentRecyclerAdapter.Holder> {
    private final Context mContext;
    /**
     * Starts empty so getItemCount and getData work before setData is called.
     */
    private List<MGSVTVDataBean.DataListItem> mData = new ArrayList<>();
    private String mContentId;
    /**
     * -1 until setData runs; it is only stored and returned, never used while binding rows.
     */
    private int mSelectStationPosition = -1;
    private OnItemClickListener mListener;

    public MGSVStationContentRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<MGSVTVDataBean.DataListItem> data, int selectStationPosition) {
        // A null list becomes an empty one; any other list is kept by reference, not copied.
        mData = data == null ? new ArrayList<MGSVTVDataBean.DataListItem>() : data;
        mSelectStationPosition = selectStationPosition;
        notifyDataSetChanged();
    }

    public MGSVTVDataBean.DataListItem getData(int position) {
        // An out-of-range position yields null, e.g. a tap on a row being removed reports -1 and
        // gets null instead of an exception.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Marks the channel with this program id as playing. */
    public void setContentId(String contentId) {
        mContentId = contentId;
        // A full refresh is used because both the old and the new playing rows need rebinding.
        notifyDataSetChanged();
    }

    public int getSelectStationPosition() {
        return mSelectStationPosition;
    }

    /** Position of the channel with the program id, 0 when it is not in the list. */
    public int getSelectedStationPosition(String pId) {
        for (int i = 0; i < mData.size(); i++) {
            // TextUtils.equals treats two nulls as equal, so a null pId matches a channel whose id
            // is null; with duplicate ids the first one wins.
            if (TextUtils.equals(mData.get(i).getpID(), pId)) {
                return i;
            }
        }
        // A result of 0 means either that the first channel matched or that none did.
        return 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.mgsv_station_content_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        MGSVTVDataBean.DataListItem item = mData.get(position);
        holder.name.setText(item.getName());
        // A channel with no current programme shows empty text.
        holder.now.setText(item.getNow() != null ? item.getNow().getPlayName() : "");
        // With no content id set, no row is highlighted; the match is exact and case-sensitive.
        boolean playing = mContentId != null && mContentId.equals(item.getpID());
        holder.itemView.setSelected(playing);
        // Both colours are set on every bind because holders are recycled between playing and
        // non-playing rows.
        holder.name.setTextColor(mContext.getResources().getColor(playing ? R.color.mgsv_DBC18C : R.color.mgsv_FFFFFF));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time, not bind time, so a row that moved since
                    // binding still reports where it is now.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView now;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.station_channel_name);
            now = (TextView) itemView.findViewById(R.id.station_channel_now);
        }
    }
}
