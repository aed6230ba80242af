/*
 * List adapter that inflates a channel row per position, reusing recycled rows, and fills the
 * row's two texts from the channel bean at that position.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoChannelBean;

import java.util.List;

/**
 * Rows of the channel list: channel name and the programme now playing.
 */
public class MGSVChannelListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MGSVVideoChannelBean> mList;

    public MGSVChannelListAdapter(Context context, List<MGSVVideoChannelBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a channel when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated; a recycled row keeps its layout and just has its texts
            // replaced.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mgsv_station_content_item, parent, false);
        }
        MGSVVideoChannelBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.station_channel_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.station_channel_now)).setText(bean.getNowPlaying());
        return convertView;
    }
}
