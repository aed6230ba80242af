/*
 * Shows channels grouped into tabs over a paged view, filled from TV data fetched over the
 * network. initPopView must be called first: it stores the position and IDs, creates the handler,
 * links XTabLayout to the ViewPager through XTabChannelAdapter and starts the fetch. The network
 * callback parses the reply and sends a success or failure message to the handler, which runs
 * setStationDataSuccess or setStationDataFail on the handler's thread. Success fills the adapter
 * and selects a page, and failure shows the retry view. The retry button repeats the fetch with
 * the same ID, and taps in the adapter reach the outside callback together with the selected tab
 * index.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.androidkun.xtablayout.XTabLayout;
import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.adapters.XTabChannelAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;

import java.lang.ref.WeakReference;

/**
 * @see :频道弹窗+站位
 */

public class MGSVChannelsPopView extends MGSVBaseLinearLayout {
    private Context mContext;
    private XTabLayout xTabLayout;
    private ViewPager vpChannelContent;

    /**
     * vomsID is the ID sent to getTVData, both on the first load and on retry. pId is passed
     * unchanged to the adapter's setData.
     */
    private String vomsID, pId;
    /**
     * Page to select once data arrives. The value -1 means page 1.
     */
    private int stationPosition;

    /**
     * Message codes checked in MyHandler.handleMessage. Any other code is ignored.
     */
    private static final int HANDLER_GET_STATION_SUCCESS = 3;
    private static final int HANDLER_GET_STATION_FAIL = 4;
    private ProgressBar loadingView;
    private LinearLayout errViewRetry;
    private MGSVTVDataBean mMGSVTVDataBean;
    private XTabChannelAdapter mChannelAdapter;
    private IMGSVViewClickCallbackInterface mChannelPopViewInterface;
    private MyHandler handler;

    /**
     * The constructors do no setup. initPopView must run before the other methods, because it
     * creates the handler and looks up the views they use.
     */
    public MGSVChannelsPopView(Context context) {
        super(context);
    }

    public MGSVChannelsPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGSVChannelsPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_video_channels_popup;
    }

    /**
     * arg becomes stationPosition, vid becomes vomsID and xId becomes pId. The fetch starts at the
     * end, after every view and the handler are ready.
     */
    public void initPopView(Context context, int arg, String vid, String xId) {
        mContext = context;
        stationPosition = arg;
        vomsID = vid;
        pId = xId;

        // A Handler created with no arguments binds to the Looper of the calling thread, so
        // results are handled on the thread that called initPopView.
        handler = new MyHandler(this);

        xTabLayout = (XTabLayout) findViewById(R.id.xTablayout_item);
        vpChannelContent = (ViewPager) findViewById(R.id.vp_channel_content);
        mChannelAdapter = new XTabChannelAdapter(getContext());
        // Wraps the adapter's callback so the outside receiver gets the tapped bean with the
        // selected tab index in place of the view. For example, a tap while tab 2 is selected
        // yields onItemClick(bean, 2).
        mChannelAdapter.setChannelDataCallBackInterface(new IMGSVViewClickCallbackInterface() {
            @Override
            public void onItemClick(Object dataBean, Object view) {
                if (mChannelPopViewInterface != null) {
                    Integer selectedTabPosition = xTabLayout.getSelectedTabPosition();
                    mChannelPopViewInterface.onItemClick(dataBean, selectedTabPosition);

                }
            }
        });

        xTabLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        vpChannelContent.setAdapter(mChannelAdapter);
        //关联Tablayout与ViewPager
        xTabLayout.setupWithViewPager(vpChannelContent);
        vpChannelContent.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //数据获取时的loading与重新数据加载
        loadingView = (ProgressBar) bindView(R.id.pb_loading_channel);
        errViewRetry = (LinearLayout) bindView(R.id.err_view_retry);
        // The retry button's clicks are routed to this view's onClick.
        bindView(R.id.retry_button_tv, this);

        setTVData(vomsID);
    }

    //数据获取时的loading与重新数据加载
    private void setLoading(boolean isLoading, boolean isError) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        errViewRetry.setVisibility(isError ? View.VISIBLE : View.GONE);
    }

    private void setTVData(String vid) {
        setLoading(true, false);
        // The callback may run off the handler's thread, so both branches only build a message and
        // let the handler apply the result. A reply that parses to null takes the failure path and
        // shows the retry view.
        MGSVServer.getMGSVServer(mContext).getTVData(vid, new MGSVNetHandler() {
            @Override
            public void onSuccess(String s) {
                mMGSVTVDataBean = MGSVParseTools.parseMGSVTVDataBean(s);
                Message message = handler.obtainMessage();
                if (mMGSVTVDataBean != null) {
                    message.obj = mMGSVTVDataBean;
                    message.what = HANDLER_GET_STATION_SUCCESS;
                } else {
                    message.what = HANDLER_GET_STATION_FAIL;
                }
                message.sendToTarget();
            }

            @Override
            public void onFail(String err) {
                Message message = handler.obtainMessage();
                message.what = HANDLER_GET_STATION_FAIL;
                message.sendToTarget();
            }
        });
    }

    public void setChannelDataCallBackInterface(IMGSVViewClickCallbackInterface bi) {
        this.mChannelPopViewInterface = bi;
    }

    @Override
    public void onClick(View view) {
        // A retry sends a request only when vomsID is non-empty. A null or empty ID shows the
        // error view again without any request.
        if (view.getId() == R.id.retry_button_tv) {
            if (!TextUtils.isEmpty(vomsID)) {
                setTVData(vomsID);
            } else {
                setLoading(false, true);
            }
        }

    }

    /**
     * Static, and it holds the view only through a WeakReference, so queued messages do not keep
     * the view alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MGSVChannelsPopView> mMGSVChannels;

        private MyHandler(MGSVChannelsPopView bottomLayout) {
            mMGSVChannels = new WeakReference<MGSVChannelsPopView>(bottomLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MGSVChannelsPopView mgsvChannels = mMGSVChannels.get();
            // If the view has been collected, the message is dropped.
            if (mgsvChannels != null) {
                switch (msg.what) {
                    case HANDLER_GET_STATION_SUCCESS:
                        mgsvChannels.setStationDataSuccess(msg.obj);
                        break;
                    case HANDLER_GET_STATION_FAIL:
                        mgsvChannels.setStationDataFail();
                        break;
                }
            }

        }
    }

    private void setStationDataFail() {
        setLoading(false, true);
    }

    /**
     * Both views are hidden first. The adapter is fed from mMGSVTVDataBean, set in the network
     * callback, and o only decides whether that happens.
     */
    private void setStationDataSuccess(Object o) {
        setLoading(false, false);
        if (o == null) {
            return;
        } else {
            mChannelAdapter.setData(mMGSVTVDataBean.getLiveList(), mMGSVTVDataBean.getDataList(), pId);
            // Posting defers the page change until after the current message finishes, so the
            // adapter's new pages are in place before setCurrentItem runs.
            vpChannelContent.post(new Runnable() {
                @Override
                public void run() {
                    // -1 selects page 1, the second page. Any other value is used as is, so 3
                    // selects page 3.
                    if (stationPosition == -1) {
                        vpChannelContent.setCurrentItem(1);
                    } else {
                        vpChannelContent.setCurrentItem(stationPosition);
                    }
                }
            });
        }
    }
}
