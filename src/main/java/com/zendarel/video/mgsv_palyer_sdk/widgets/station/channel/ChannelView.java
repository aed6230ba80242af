/*
 * Shows a vertical list of a station's TV channels and reports which one the user taps.
 * `initChannelListView` stores the request and selection IDs, binds the child views and the
 * adapter, then starts the first fetch. A fetch shows the progress bar and asks `MGSVServer` for
 * data keyed by `vomsID`. On success it parses the JSON and, in a task posted to the list, fills
 * the adapter, marks the entry whose ID matches `pId` and scrolls to it. On failure it swaps the
 * progress bar for a retry panel whose button runs the fetch again, and item clicks go to the
 * callback set through `setChannelDataCallBackInterface`, if any.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.channel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.adapters.MGSVStationContentRecyclerAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener;

public class ChannelView extends MGSVBaseLinearLayout {
    private IMGSVViewClickCallbackInterface mChannelPopViewInterface;
    private MGSVStationContentRecyclerAdapter mMGSVStationContentRecyclerAdapter;
    private RecyclerView channelContent;
    /**
     * Key of the channel-list request; kept so the retry button can send the same request again.
     */
    private String vomsID;
    /**
     * Content ID of the channel to mark as selected and scroll to once the list has loaded.
     */
    private String pId;
    private Context context;
    /**
     * Last parsed response, null until the first successful fetch; the item-click handler reads
     * entry IDs from it.
     */
    private MGSVTVDataBean mMGSVTVDataBean;

    private ProgressBar loadingView;
    private LinearLayout errViewRetry;

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_station_content;
    }

    public ChannelView(Context context) {
        super(context);
    }

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called after the layout is inflated and before the view is used, because every child
     * view and the adapter are bound here; the fetch results are applied in a task posted to the
     * list, so the adapter and layout manager set below are in place by then.
     */
    public void initChannelListView(Context context, String vomsID, String pId) {
        this.context = context;
        this.vomsID = vomsID;
        this.pId = pId;
        channelContent = (RecyclerView) findViewById(R.id.rv_channel_content);
        loadingView = (ProgressBar) bindView(R.id.pb_loading_channels);
        errViewRetry = (LinearLayout) bindView(R.id.err_view_retry_channels);
        // Registers this view as the retry button's click listener; the click is handled in
        // `onClick`.
        bindView(R.id.retry_button_tv_channels, this);
        mMGSVStationContentRecyclerAdapter = new MGSVStationContentRecyclerAdapter(context);
        mMGSVStationContentRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter's item at the tapped position is forwarded, while the selected
                // content ID is taken from the parsed list at the same position so the adapter can
                // mark that entry.
                MGSVTVDataBean.DataListItem mDataListItem = mMGSVStationContentRecyclerAdapter.getData(position);
                mMGSVStationContentRecyclerAdapter.setContentId(mMGSVTVDataBean.getDataList().get(position).getpID());
                if (mChannelPopViewInterface != null) {
                    mChannelPopViewInterface.onItemClick(mDataListItem, view);
                }
            }
        });
        setTVData(vomsID);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        channelContent.setAdapter(mMGSVStationContentRecyclerAdapter);
        channelContent.setHasFixedSize(true);
        channelContent.setLayoutManager(mLayoutManager);
    }

    /**
     * The two flags drive the progress bar and retry panel independently: (true, false) while
     * fetching, (false, false) after success, (false, true) after a failure.
     */
    private void setLoading(boolean loading, boolean error) {
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        errViewRetry.setVisibility(error ? VISIBLE : GONE);
    }

    private void setTVData(String vomsID) {
        setLoading(true, false);
        // The thread the callbacks run on is not fixed here, so both branches post their view
        // changes to the list instead of touching views directly.
        MGSVServer.getMGSVServer(context).getTVData(vomsID, new MGSVNetHandler() {
            @Override
            public void onSuccess(String jsonStr) {
                mMGSVTVDataBean = MGSVParseTools.parseMGSVTVDataBean(jsonStr);
                channelContent.post(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter gets the new list with its current selection, then `pId`
                        // becomes the selected ID and its index in the list is the scroll target.
                        mMGSVStationContentRecyclerAdapter.setData(mMGSVTVDataBean.getDataList(), mMGSVStationContentRecyclerAdapter.getSelectStationPosition());
                        mMGSVStationContentRecyclerAdapter.setContentId(pId);
                        channelContent.smoothScrollToPosition(mMGSVStationContentRecyclerAdapter.getSelectedStationPosition(pId));
                        setLoading(false, false);
                    }
                });
            }

            @Override
            public void onFail(String errorMessage) {
                channelContent.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false, true);
                    }
                });
            }
        });
    }

    public void setChannelDataCallBackInterface(IMGSVViewClickCallbackInterface callbackInterface) {
        mChannelPopViewInterface = callbackInterface;
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is handled; with a null or empty `vomsID` there is nothing to
        // request, so the error panel stays shown instead of a fetch starting.
        if (v.getId() == R.id.retry_button_tv_channels) {
            if (!TextUtils.isEmpty(vomsID)) {
                setTVData(vomsID);
            } else {
                setLoading(false, true);
            }
        }
    }
}
