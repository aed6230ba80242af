/*
 * Shows an image-and-text component as a RecyclerView list or grid; the column count and the
 * adapter flags come from the component's style string. setData loads the first set of items.
 * changeData asks MGSVServer for the next page of a resource, and the reply is posted through
 * MyHandler to setDataSuccess, which merges or replaces the items, shuffles them and pushes them
 * to the adapter again. pageIndex is shared between these steps: setData resets it to 1, and each
 * changeData call advances it before the request. Item clicks come back to onClick, which expects
 * the clicked view's tag to hold an item bean and routes it.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentImageTextAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 描述      图文组件的显示，列表样式显示
 */

public class MGSVDisplayComponentImageText extends MGSVBaseLinearLayout implements View.OnClickListener{
    private Context mContext;
    private RecyclerView recyclerView;
    private MGSVDisplayComponentImageTextAdapter adapter;
    /**
     * The current item set; setDataSuccess replaces it, appends to it and shuffles it.
     */
    MGSVDisplayCompBean mMGSVDisplayCompBean;
    /**
     * The page last requested from the server; it is 1 after setData.
     */
    private int pageIndex = 0;
    private MyHandler handler;
    private String compStyle;


    /**
     * Message codes MyHandler uses to tell a server reply from a failure.
     */
    private static final int HANDLER_FINSIH_SUCCESS = 1;
    private static final int HANDLER_FINSIH_FAIL = 2;

    public MGSVDisplayComponentImageText(Context context, MGSVGroupItemComponentBean comp) {
        super(context);
        init(context,comp);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_image_text;
    }

    @Override
    public void onClick(View view) {
        // A view with no tag, or a null tag, is ignored; a tag of any other type would fail the
        // cast.
        MGSVDisplayCompDataBean data = (MGSVDisplayCompDataBean)view.getTag();
        if(null != data){
            MGSVRouterUtils.doAction(mContext,data);
        }
    }

    private void init(Context context, MGSVGroupItemComponentBean comp){
        mContext = context;
        recyclerView = (RecyclerView)bindView(R.id.recycler_view);
        compStyle = comp.getCompStyle();
        // A Handler built with no Looper argument binds to the current thread's Looper, so server
        // replies are applied on the thread that built this view.
        handler = new MyHandler(MGSVDisplayComponentImageText.this);
        boolean changerAble = false;
        boolean isImgTopStyle = false;
        // Style mapping: TOP_IMG_BOTTOM_TXT_01 gets 2 columns, TOP_IMG_BOTTOM_TXT_02 gets 3
        // columns and is marked changeable, and the three BIG_STATIC_IMG styles get 1 column. Only
        // TOP_IMG_BOTTOM_TXT_02 passes changerAble as true.
        if(MGSVDisplayKey.STYLE_TOP_IMG_BOTTOM_TXT_01.equals(comp.getCompStyle())){
            recyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
            changerAble = false;
            isImgTopStyle = true;
        }
        else if(MGSVDisplayKey.STYLE_TOP_IMG_BOTTOM_TXT_02.equals(comp.getCompStyle())){
            recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
            changerAble = true;
            isImgTopStyle = true;
        } else  if(MGSVDisplayKey.STYLE_BIG_STATIC_IMG_01.equals(comp.getCompStyle())
                ||MGSVDisplayKey.STYLE_BIG_STATIC_IMG_02.equals(comp.getCompStyle())
                || MGSVDisplayKey.STYLE_BIG_STATIC_IMG_03.equals(comp.getCompStyle())){
            recyclerView.setLayoutManager(new GridLayoutManager(mContext,1));
            changerAble = false;
            isImgTopStyle = true;
        } else{
            // No layout manager is set in this branch, so getSpanCount returns -1 for these styles
            // and items get only the bottom gap.
            changerAble = false;
            isImgTopStyle = false;
        }
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                try {
                    // Every item gets an 8dp bottom gap. With one column or no grid manager the
                    // method returns here, so no side margins are added.
                    outRect.bottom = MGSVViewDisplayUtil.dp2px(mAppContext, 8);
                    int spanCount = getSpanCount(parent);
                    if (spanCount <= 1) {
                        return;
                    }
                    int position = parent.getChildAdapterPosition(view);
                    int margin = MGSVViewDisplayUtil.dp2px(mAppContext, 2);
                    // The column comes from the adapter position, which assumes every item takes
                    // one column. With 3 columns, position 3 is column 0 (left 0, right 2dp),
                    // position 4 is a middle column (2dp on both sides) and position 5 is column 2
                    // (left 2dp, right 0).
                    int tmp = position % spanCount;

                    if (tmp == 0) {
                        // 最左边
                        outRect.right = margin;
                        outRect.left = 0;
                    } else if (tmp == spanCount-1) {
                        // 最右边
                        outRect.right = 0;
                        outRect.left = margin;
                    } else {
                        outRect.right = margin;
                        outRect.left = margin;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The adapter gets this view as its click listener, along with the style flags and the
        // component's display count.
        adapter = new MGSVDisplayComponentImageTextAdapter(mContext,this, changerAble, isImgTopStyle,comp.getDisplayCount());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns the column count of a grid or staggered manager, and -1 for any other manager or on
     * an exception.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        try {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spanCount;
    }

    public void setData(MGSVDisplayCompBean data){
        this.mMGSVDisplayCompBean = data;
        // pageIndex is reset even when data is null, so the next changeData asks for page 2.
        pageIndex = 1;
        if(null == this.mMGSVDisplayCompBean){
            return;
        }
        adapter.updateItems(this.mMGSVDisplayCompBean.getData(), compStyle);
    }

    public void changeData(String resourceID){
        // The counter goes up before the request and is not rolled back on failure, so a failed
        // page is skipped next time.
        pageIndex ++;
        MGSVServer.getMGSVServer(mContext).getDisplayLayoutComps(resourceID,pageIndex,new MGSVNetHandler(){

            @Override
            public void onSuccess(String jsonStr) {
                // The callback only packs the result into a message; the handler applies it, so no
                // view work runs on the callback's thread.
                Message message = handler.obtainMessage();
                message.what = HANDLER_FINSIH_SUCCESS;
                message.obj = jsonStr;
                message.sendToTarget();
            }

            @Override
            public void onFail(String failStr) {
                Message message = handler.obtainMessage();
                message.what = HANDLER_FINSIH_FAIL;
                message.obj = failStr;
                message.sendToTarget();
            }
        });
    }

    private void setDataSuccess(String value){
        MGSVDisplayCompBean data = MGSVParseTools.parseComp(value);
        if(null != data && null != mMGSVDisplayCompBean){
            // A reply with at least as many items as the current set replaces it; a smaller one is
            // appended. With 6 current items, a reply of 4 gives 10, and a reply of 6 replaces all
            // 6.
            if(data.getData().size() >= mMGSVDisplayCompBean.getData().size()){
                mMGSVDisplayCompBean = data;
            }else{
                for (int i = 0 ; i < data.getData().size() ;i++){
                    mMGSVDisplayCompBean.addCompData(data.getData().get(i));
                }
            }
        }
        // If nothing was loaded through setData, even a parsed reply is dropped and the failure
        // toast is shown.
        if(null != mMGSVDisplayCompBean){
            List<MGSVDisplayCompDataBean>dataList = mMGSVDisplayCompBean.getData();
            // Shuffles by moving items to a fresh list: the old list is detached and a random
            // remaining item is moved across on each pass until it is empty. With 3 items, the
            // first pick is from indices 0..2, then 0..1, then 0.
            mMGSVDisplayCompBean.setData(new ArrayList<MGSVDisplayCompDataBean>());
            while (dataList.size()>0){
                int choose = Math.abs(new Random().nextInt())%dataList.size();
                MGSVDisplayCompDataBean item = dataList.get(choose);
                mMGSVDisplayCompBean.addCompData(item);
                dataList.remove(choose);
            }
            // The adapter gets the shuffled list with the same style that init used.
            adapter.updateItems(mMGSVDisplayCompBean.getData(), compStyle);
        }else{
            setDataFail("解析数据错误");
        }
    }

    private void setDataFail(String value){
        // The toast shows a fixed string resource through the base class's mAppContext.
        MGSVViewDisplayUtil.ToastTips(mAppContext,mAppContext.getResources().getString(R.string.change_errr_tip),false);
    }


    /**
     * Static, holding the view only through a WeakReference, so a pending message does not keep
     * the view alive; if the view has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MGSVDisplayComponentImageText> mMGSVDisplayComponentImageTexts;
        private MyHandler(MGSVDisplayComponentImageText mMGSVDisplayComponentImageText) {
            mMGSVDisplayComponentImageTexts = new WeakReference<>(mMGSVDisplayComponentImageText);
        }
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            MGSVDisplayComponentImageText activity = mMGSVDisplayComponentImageTexts.get();
            if (activity != null) {
                switch (message.what) {
                    case HANDLER_FINSIH_SUCCESS:
                        // obj holds the reply or failure string that changeData stored.
                        activity.setDataSuccess(message.obj.toString());
                        break;
                    case HANDLER_FINSIH_FAIL:
                        activity.setDataFail(message.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
