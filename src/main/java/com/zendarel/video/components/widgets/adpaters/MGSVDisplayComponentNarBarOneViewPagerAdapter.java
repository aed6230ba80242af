/*
 * Builds one ViewPager page per menu entry, each holding a pull-to-refresh vertical list of live
 * TV channels. Each time a page is attached it reuses the TV data cached on its menu bean, or else
 * loads it. Loading is a two-step network chain: the menu path gives a layout page, whose first
 * group's first component supplies a vomsId, and that id is used to fetch the TV data. The result
 * is cached back on the menu bean and shown through the inner LiveListRecyclerAdapter. Any failure
 * shows a retry button that reruns the same chain. setData must be called before the pager asks
 * for pages.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.refresh.interfaces.OnRefreshListener;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerViewAdapter;
import com.zendarel.video.components.widgets.bean.display.MGSVDisplayComponentNavBarOneExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MGSVDisplayComponentNarBarOneViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * The caller's list is stored by reference and is also the cache: fetched TV data is written
     * back onto its MenusBean entries.
     */
    private ArrayList<MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean> menusBeanList;

    public MGSVDisplayComponentNarBarOneViewPagerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Zero pages until setData has supplied a list.
        return menusBeanList != null ? menusBeanList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page view itself is returned as the page key, which is why isViewFromObject compares
        // by identity.
        View view = View.inflate(mContext, R.layout.mgsv_display_component_nav_bar_one_viewpager, null);
        final LRecyclerView recyclerView = (LRecyclerView) view.findViewById(R.id.recycler_view);
        final FrameLayout loadingView = (FrameLayout)view.findViewById(R.id.loading_view);
        final TextView retryBtnTextView = (TextView)view.findViewById(R.id.retry_btn_text_view);
        LinearLayoutManager recyclerManager = new LinearLayoutManager(mContext);
        recyclerManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(recyclerManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each list row gets 20 dp below it and 10 dp on the left and right.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = MGSVViewDisplayUtil.dp2px(mContext, 20);
                outRect.left = MGSVViewDisplayUtil.dp2px(mContext, 10);
                outRect.right = MGSVViewDisplayUtil.dp2px(mContext, 10);
            }
        });
        // Pull-to-refresh waits 500 ms and then refetches this page's data; the fetch ends the
        // refresh through refreshComplete on both success and failure.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAndDealData(position, recyclerView, loadingView,retryBtnTextView);
                    }
                },500);
            }
        });
        // Loading happens when the page is attached to the window, not when it is created, so
        // pages that were built but never attached make no request. Re-attaching a page that
        // already has cached data builds a fresh adapter from the cache without any network call.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                MGLog.d("LiveListTabAdapter","onViewAttachedToWindow position:"+position);
                // A null TV data bean means this menu entry was never loaded, or every earlier
                // load for it failed.
                if(menusBeanList.get(position).getMGSVTvDataBean() == null){
                    getAndDealData(position, recyclerView, loadingView,retryBtnTextView);
                }else{
                    LRecyclerViewAdapter liveListRecyclerViewAdapter = new LRecyclerViewAdapter(new LiveListRecyclerAdapter(
                            mContext,menusBeanList.get(position).getMGSVTvDataBean().getDataList(),R.layout.mgsv_display_component_nav_bar_one_viewpager_item));
                    recyclerView.setAdapter(liveListRecyclerViewAdapter);
                    loadingView.setVisibility(View.GONE);
                    retryBtnTextView.setVisibility(View.GONE);
                    recyclerView.setPullRefreshEnabled(true);
                    recyclerView.setLoadMoreEnabled(false);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        container.addView(view);
        return view;
    }

    /**
     * Shows the loading view and hides retry before starting the chain. Every failure path,
     * whether a network failure, a missing vomsId, a parse error or a null parse result, ends in
     * dealWithRequestFailed.
     */
    private void getAndDealData(final int position,final LRecyclerView recyclerView, final FrameLayout loadingView, final TextView retryBtnTextView){
        loadingView.setVisibility(View.VISIBLE);
        retryBtnTextView.setVisibility(View.GONE);
        MGSVServer.getMGSVServer(mContext.getApplicationContext())
                .getDisplayLayoutPages(menusBeanList.get(position).getPath(), false, new MGSVNetHandler() {
                    @Override
                    public void onSuccess(String msg) {
                        try{
                            // Takes vomsId from the extra data of component 0 in group 0; if
                            // either list is empty or holds the wrong type, the exception is
                            // caught and treated as a failure.
                            String vomsID = ((MGSVGroupItemComponentBean)((MGSVGroupItemBean)MGSVParseTools.parseMGSVGroupBean(msg).getGroups().get(0)).getComponents().get(0)).getExtraDataNew().optString("vomsId");
                            if(!TextUtils.isEmpty(vomsID)){
                                MGSVServer.getMGSVServer(mContext).getTVData(vomsID, new MGSVNetHandler() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        try{
                                            MGSVTVDataBean mgsvtvDataBean = MGSVParseTools.parseMGSVTVDataBean(msg);
                                            if(mgsvtvDataBean != null){
                                                // The parsed bean is cached before the UI update, so
                                                // a later attach or a failed refresh can still read
                                                // it.
                                                menusBeanList.get(position).setMGSVTvDataBean(mgsvtvDataBean);
                                                // Posting to the view runs the adapter and
                                                // visibility changes on the UI thread, whatever
                                                // thread the network callback uses.
                                                recyclerView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // On refresh an adapter already exists, so only its
                                                        // data is replaced; on first load a wrapped adapter
                                                        // is created, and pull-to-refresh is enabled while
                                                        // load-more is disabled.
                                                        if(recyclerView.getAdapter() != null){
                                                            ((LiveListRecyclerAdapter)((LRecyclerViewAdapter)recyclerView.getAdapter()).getInnerAdapter()).setData(menusBeanList.get(position).getMGSVTvDataBean().getDataList());
                                                        }else{
                                                            LRecyclerViewAdapter liveListRecyclerViewAdapter = new LRecyclerViewAdapter(new LiveListRecyclerAdapter(
                                                                    mContext,menusBeanList.get(position).getMGSVTvDataBean().getDataList(),R.layout.mgsv_display_component_nav_bar_one_viewpager_item));
                                                            recyclerView.setAdapter(liveListRecyclerViewAdapter);
                                                            recyclerView.getAdapter().notifyDataSetChanged();
                                                            recyclerView.setPullRefreshEnabled(true);
                                                            recyclerView.setLoadMoreEnabled(false);
                                                        }
                                                        loadingView.setVisibility(View.GONE);
                                                        retryBtnTextView.setVisibility(View.GONE);
                                                        // The count passed to refreshComplete is the size of
                                                        // the list just loaded.
                                                        recyclerView.refreshComplete(menusBeanList.get(position).getMGSVTvDataBean().getDataList().size());
                                                    }
                                                });

                                            }else{
                                                dealWithRequestFailed(retryBtnTextView,position,recyclerView,loadingView);
                                            }
                                        }catch (Exception e){
                                            MGSVLogUtil.w("MGSVDisplayComponentNarBarOneViewPagerAdapter","e:"+e);
                                            dealWithRequestFailed(retryBtnTextView,position,recyclerView,loadingView);
                                        }
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        dealWithRequestFailed(retryBtnTextView,position,recyclerView,loadingView);
                                    }
                                });
                            }else{
                                dealWithRequestFailed(retryBtnTextView,position,recyclerView,loadingView);
                            }
                        }catch (Exception e){
                            MGSVLogUtil.w("MGSVDisplayComponentNarBarOneViewPagerAdapter","e:"+e);
                            dealWithRequestFailed(retryBtnTextView,position,recyclerView,loadingView);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        dealWithRequestFailed(retryBtnTextView,position,recyclerView,loadingView);
                    }
                });
    }

    /**
     * Hides loading, shows the retry button and binds it to rerun the chain for the same page. It
     * still ends any running pull-to-refresh, passing the cached item count or 0 when nothing is
     * cached.
     */
    private void dealWithRequestFailed(final TextView retryBtnTextView, final int position, final LRecyclerView recyclerView, final FrameLayout loadingView){
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                retryBtnTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAndDealData(position,recyclerView,loadingView,retryBtnTextView);
                    }
                });
                retryBtnTextView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                MGSVTVDataBean cachedBean = menusBeanList.get(position).getMGSVTvDataBean();
                recyclerView.refreshComplete(cachedBean != null ? cachedBean.getDataList().size() : 0);
            }
        });
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The returned page view is removed directly; nothing else is kept per page, so a page's
        // TV data lives only in the menu bean.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when there is no list or the position is out of range, so the
        // pager's tab strip never gets null.
        if (menusBeanList != null && menusBeanList.size() > 0) {
            if (position >= 0 && position<menusBeanList.size()) {
                return menusBeanList.get(position).getTitle();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public void setData(ArrayList<MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean> menusBeanList) {
        this.menusBeanList = menusBeanList;
    }



    /**
     * Binds the channel rows for one page; all the binding is done in onBindViewHolder, so the two
     * bindData overrides do nothing.
     */
    public class LiveListRecyclerAdapter extends MGSVBaseRecyclerViewAdapter<MGSVTVDataBean.DataListItem>{

        /**
         * The first call adopts the given list as is; later calls clear the current list and copy
         * the entries of the given list into it.
         */
        public void setData(List<MGSVTVDataBean.DataListItem> data){
            if(dataList == null){
                dataList = data;
            }else{
                dataList.clear();
                dataList.addAll(data);
            }
            notifyDataSetChanged();
        }

        private LiveListRecyclerAdapter(Context context, List<MGSVTVDataBean.DataListItem> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MGSVLogUtil.d("NarBarOneViewPagerAdapter","onCreateViewHolder");
            View view = layoutInflater.inflate(layoutId, parent, false);
            return new LiveListHolder(view);
        }

        @Override
        public void bindData(MGSVBaseRecyclerViewHolder baseHolder, MGSVTVDataBean.DataListItem data) {

        }

        @Override
        public void bindData(MGSVBaseRecyclerViewHolder baseHolder, List<MGSVTVDataBean.DataListItem> list, int position) {

        }

        @Override
        public void onBindViewHolder(MGSVBaseRecyclerViewHolder baseHolder, int position) {
            MGSVLogUtil.d("NarBarOneViewPagerAdapter","onBindViewHolder position:" + position);
            final MGSVTVDataBean.DataListItem data = dataList.get(position);
            // Holders of another type and null items are left unbound.
            if(baseHolder == null || !(baseHolder instanceof LiveListHolder) || data == null){
                return;
            }
            LiveListHolder holder = (LiveListHolder)baseHolder;
            // Uses the landscape, high-resolution picture when the item has pictures, otherwise an
            // empty URL, which the Glide helper is given together with its default handling.
            String imgUrl = data.getPics() != null ? data.getPics().getImage(false, true) : "";
            MGSVGlideTools.setImageWithGlideWithDefault(mContext, imgUrl, holder.itemPics, false);
            holder.itemName.setText(data.getName());
            // The now and next rows show "start - end"; when now or next is missing, both its name
            // and its time are blanked so recycled rows show no stale text.
            holder.nowPlayName.setText(data.getNow() != null?data.getNow().getPlayName():"");
            holder.nowPlayTime.setText(data.getNow() != null?data.getNow().getStartTime() + " - " + data.getNow().getEndTime():"");
            holder.nextPlayName.setText(data.getNext() != null?data.getNext().getPlayName():"");
            holder.nextPlayTime.setText(data.getNext() != null?data.getNext().getStartTime() + " - " + data.getNext().getEndTime():"");
            // Builds a JUMP_DETAIL_PAGE action such as
            // {"type":"JUMP_DETAIL_PAGE","params":{"contentID":<pID>}} once per bind, and the
            // click handler sends it to the router together with the video type and the same
            // picture URL.
            final JSONObject action = new JSONObject();
            JSONObject params = new JSONObject();
            try {
                action.put("type", "JUMP_DETAIL_PAGE");
                params.put("contentID",data.getpID());
                action.put("params",params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGSVLogUtil.d("NarBarOneViewPagerAdapter","contentID:" + data.getpID());
                    MGSVRouterUtils.doAction(mContext,action.toString(),data.getVideoType(),data.getPics() != null ? data.getPics().getImage(false, true) : "");
                }

            });
        }

        /**
         * Holds the row's picture, channel name and the now and next programme name and time
         * views, looked up once when the holder is created.
         */
        class LiveListHolder extends MGSVBaseRecyclerViewHolder{

            private ImageView itemPics;
            private TextView itemName;
            private TextView nowPlayName;
            private TextView nowPlayTime;
            private TextView nextPlayName;
            private TextView nextPlayTime;
            private View itemView;

            private LiveListHolder(View view){
                super(view);
                itemView = view;
                itemPics = (ImageView)view.findViewById(R.id.item_pics);
                itemName = (TextView)view.findViewById(R.id.item_name);
                nowPlayName = (TextView)view.findViewById(R.id.now_play_name);
                nowPlayTime = (TextView)view.findViewById(R.id.now_play_time);
                nextPlayName = (TextView)view.findViewById(R.id.next_play_name);
                nextPlayTime = (TextView)view.findViewById(R.id.next_play_time);
            }
        }
    }
}
