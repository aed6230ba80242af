/*
 * Builds a pop-up channel list: every constructor calls initPopView, which fills a list of fifty
 * sample channel beans, inflates the channel pop-up layout into this view and shows the beans in a
 * ListView through MGSVChannelListAdapter. A tap on a row looks up the bean at that row's
 * position. It hands that bean, with the tapped row view, to the callback set through
 * setChannelDataCallBackInterface. That callback is the only state set from outside, and until it
 * is set, taps do nothing. All list data is in place before construction returns.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.widgets.adpater.MGSVChannelListAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 频道弹窗Layout
 */
public class MGSVChannelPopView extends MGSVBaseLinearLayout {

    /**
     * Kept from initPopView and used as the context for the layout inflater.
     */
    private Context mContext;
    /**
     * Holds the return value of inflate. With a non-null root and attach set to true, inflate
     * returns the root, so this field refers to this view itself.
     */
    private LinearLayout mChannelPopViewLayout;

    /**
     * Backing data for the list. The adapter receives this same list object, so a row position is
     * also an index into it.
     */
    private List<MGSVVideoChannelBean> mChannelList;
    /**
     * Receiver of row taps. It is null until setChannelDataCallBackInterface runs, and taps are
     * dropped while it is null.
     */
    private IMGSVViewClickCallbackInterface mChannelPopViewInterface;


    /**
     * Each constructor passes its arguments to the base class first and then runs initPopView, so
     * the list and its data exist as soon as construction returns.
     */
    public MGSVChannelPopView(Context context) {
        super(context);
        initPopView(context);
    }

    public MGSVChannelPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPopView(context);
    }

    public MGSVChannelPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPopView(context);
    }

    /**
     * Field initializers run after the super constructor returns and before the constructor body,
     * so this list already exists when initPopView is called from any constructor.
     */
    private List<String> ulrList = new ArrayList<String>();

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_video_channel_popup;
    }

    /**
     * Public, so it can also be called after construction. Each call replaces mChannelList with a
     * fresh list, appends the fifty entries below to ulrList again and inflates the layout into
     * this view once more.
     */
    public void initPopView(Context context) {
        mChannelList = new ArrayList<>();

        // Fifty entries are appended here in a fixed order on each call.
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.110:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");

        // Builds fifty sample LIVE beans whose name, pID and now-playing text each end in the loop
        // index. For example, i = 7 gives pID "630288760" + 7 = "6302887607", and i = 12 gives
        // "63028876012".
        for (int i = 0; i < 50; i++) {
            MGSVVideoChannelBean bean = new MGSVVideoChannelBean();
            bean.setName("湖北卫视" + i);
            bean.setpID("630288760" + i);
            bean.setVideoType("LIVE");
            bean.setNowPlaying("好久不见" + i);
            mChannelList.add(bean);
        }

        mContext = context;
        // Inflating into this view with attach set to true makes the layout's children children of
        // this view. This must happen before the lookup of lv_channel_list below.
        mChannelPopViewLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(getResLayoutId(), this);

        // The lookup has to come after inflation, because lv_channel_list belongs to the layout
        // that was just attached.
        ListView lv_list = (ListView) bindView(R.id.lv_channel_list);

        // The adapter gets the same list object as mChannelList, which keeps row positions and
        // list indexes aligned.
        lv_list.setAdapter(new MGSVChannelListAdapter(context, mChannelList));

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null check lets taps pass silently before a callback is set. The size check
                // covers an empty list. Because positions come from an adapter over the same list,
                // get(position) stays in range while the list is not changed.
                if (mChannelPopViewInterface != null && mChannelList != null && mChannelList.size() > 0) {
                    mChannelPopViewInterface.onItemClick(mChannelList.get(position), view);

                }

            }
        });


        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Replaces any earlier receiver. Passing null turns tap forwarding off again.
     */
    public void setChannelDataCallBackInterface(IMGSVViewClickCallbackInterface mChannelPopViewInterface) {
        this.mChannelPopViewInterface = mChannelPopViewInterface;
    }

    @Override
    public void onClick(View view) {

    }
}
