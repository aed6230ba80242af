/*
 * Feeds a pager with one page per station group, each page a list of that group's channels built
 * from the shared channel list. The playing program id is shared by all pages: a tap on a channel
 * updates it, pushes it to every page now attached so the highlight moves across pages, then
 * reports the channel to the callback. Every data change rebuilds all pages, because
 * getItemPosition always answers POSITION_NONE.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per station group, each listing the group's channels; a tapped channel is reported with
 * its data.
 */
public class XTabChannelAdapter extends PagerAdapter {
    private final Context mContext;
    /**
     * Own copies of the caller's lists, replaced as a whole by setData.
     */
    private final List<MGSVTVDataBean.LiveListItem> mGroups = new ArrayList<>();
    private final List<MGSVTVDataBean.DataListItem> mChannels = new ArrayList<>();
    /**
     * Program id of the playing channel; pages built later read it when instantiated, and taps
     * overwrite it.
     */
    private String mPId;
    private IMGSVViewClickCallbackInterface mCallback;

    public XTabChannelAdapter(Context context) {
        mContext = context;
    }

    public void setChannelDataCallBackInterface(IMGSVViewClickCallbackInterface callback) {
        mCallback = callback;
    }

    public void setData(List<MGSVTVDataBean.LiveListItem> liveList, List<MGSVTVDataBean.DataListItem> dataList, String pId) {
        // Clearing then copying means later edits to the caller's lists don't reach the pages
        // until the next setData.
        mGroups.clear();
        mChannels.clear();
        if (liveList != null) mGroups.addAll(liveList);
        if (dataList != null) mChannels.addAll(dataList);
        mPId = pId;
        notifyDataSetChanged();
    }

    /** Channels of a group, in the order of the channel list. */
    private List<MGSVTVDataBean.DataListItem> channelsOf(MGSVTVDataBean.LiveListItem group) {
        List<MGSVTVDataBean.DataListItem> list = new ArrayList<>();
        for (MGSVTVDataBean.DataListItem item : mChannels) {
            // A group whose id list is null or empty gets every channel. For example, group ids
            // {1, 3} with channels [1, 2, 3] give a page listing 1 then 3, in channel-list order.
            if (group.getpIDs() == null || group.getpIDs().isEmpty() || group.getpIDs().contains(item.getpID())) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the group name as stored and may be null.
        return mGroups.get(position).getName();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        RecyclerView page = new RecyclerView(mContext);
        page.setLayoutManager(new LinearLayoutManager(mContext));
        final MGSVStationContentRecyclerAdapter adapter = new MGSVStationContentRecyclerAdapter(mContext);
        // The page index is passed as the adapter's station position.
        adapter.setData(channelsOf(mGroups.get(position)), position);
        adapter.setContentId(mPId);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A tap that reports -1 or a stale position gets null here and is ignored.
                MGSVTVDataBean.DataListItem item = adapter.getData(pos);
                if (item != null) {
                    mPId = item.getpID();
                    // Only pages currently attached to the container are updated; pages created
                    // afterwards pick up the new id in instantiateItem.
                    for (int i = 0; i < container.getChildCount(); i++) {
                        View child = container.getChildAt(i);
                        if (child instanceof RecyclerView && ((RecyclerView) child).getAdapter() instanceof MGSVStationContentRecyclerAdapter) {
                            ((MGSVStationContentRecyclerAdapter) ((RecyclerView) child).getAdapter()).setContentId(mPId);
                        }
                    }
                    if (mCallback != null) {
                        // The callback gets the channel data and the tapped row view.
                        mCallback.onItemClick(item, view);
                    }
                }
            }
        });
        page.setAdapter(adapter);
        // The same view is added and returned, which is what isViewFromObject compares.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be destroyed and recreated on notifyDataSetChanged, so new groups
        // or channels always show.
        return POSITION_NONE;
    }
}
