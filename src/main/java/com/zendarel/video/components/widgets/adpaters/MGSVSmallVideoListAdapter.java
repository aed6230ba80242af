/*
 * Renders a RecyclerView list of video items. onCreateViewHolder inflates the layout given to the
 * constructor and wraps it in the private holder, which looks up the cover image and title views
 * once. bindData then fills those views from one MGSVDisplayCompDataBean. setItemData swaps in a
 * new data list and asks for a full redraw, and the click listener given to the constructor is
 * attached to each holder on every bind.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.util.List;

/**
 * 视频列表的adapter
 *
 */
public class MGSVSmallVideoListAdapter extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {
    /**
     * Passed in at construction and attached to each holder in bindData; the adapter stores it but
     * calls nothing on it itself.
     */
    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mItemCommonClickListener;

    public MGSVSmallVideoListAdapter(Context context, int layoutId, MGSVBaseRecyclerViewHolder.onItemCommonClickListener itemCommonClickListener) {
        super(context, layoutId);
        this.mItemCommonClickListener = itemCommonClickListener;
    }

    /**
     * 绑定tag中的数据
     *
     * @param holder item的容器
     * @param bean   数据bean
     */
    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean bean) {
        // Returns without touching the views when either argument is null, so a recycled row keeps
        // whatever it showed before.
        if (holder == null || bean == null) {
            return;
        }

        int dimensionH = (int) mContext.getResources().getDimension(R.dimen.mgsv_345dp);
        int dimensionW = (int) mContext.getResources().getDimension(R.dimen.mgsv_230dp);

        // The cast holds because onCreateViewHolder only creates MGSVSmallVideoListHolder
        // instances.
        MGSVSmallVideoListHolder videoListHolder = (MGSVSmallVideoListHolder) holder;
        videoListHolder.mVideoListView.setTag(bean);

        // Only holder and bean are null-checked above, so each bean needs its picture bean set
        // before binding.
        String videoImage = bean.getPics().getImage(false, true);
        MGSVGlideTools.setImageWithGlide(mContext, videoImage, videoListHolder.mVideoListCoverImg, 5);
        // LayoutParams takes width then height, so the cover is sized 345dp wide by 230dp tall.
        RelativeLayout.LayoutParams parmas = new RelativeLayout.LayoutParams(dimensionH, dimensionW);
        videoListHolder.mVideoListCoverImg.setLayoutParams(parmas);

        videoListHolder.mVideoTxt.setText(bean.getDetail());
        videoListHolder.setRecycleViewItemClickListener(mItemCommonClickListener);

    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVDisplayCompDataBean> dataList, int position) {

    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself; parent is still
        // passed so the layout's root params are built for it.
        View view = layoutInflater.inflate(layoutId, parent, false);
        MGSVSmallVideoListHolder holder = new MGSVSmallVideoListHolder(view);
        return holder;
    }

    private class MGSVSmallVideoListHolder extends MGSVBaseRecyclerViewHolder {
        private View mVideoListView;
        private ImageView mVideoListCoverImg;
        private TextView mVideoTxt;

        public MGSVSmallVideoListHolder(View itemView) {
            super(itemView);
            mVideoListView = itemView;
            mVideoListCoverImg = (ImageView) mVideoListView.findViewById(R.id.small_video_cover_image);
            mVideoTxt = (TextView) mVideoListView.findViewById(R.id.small_video_title);
        }
    }

    /**
     * 重新绑定数据
     *
     * @param dataList
     */
    public void setItemData(List<MGSVDisplayCompDataBean> dataList) {
        // A null list is ignored: the current data stays and no redraw is requested.
        if (dataList == null) {
            return;
        }

        // Unless the same list object is passed again, this empties the list object held so far,
        // in place. The new list is then stored as it is, not copied.
        if (this.dataList != null && this.dataList != dataList && this.dataList.size() > 0) { //添加之前，先删除以前的数据
            this.dataList.clear();
        }

        this.dataList = dataList;
        // Every row is rebound, since the whole list may have changed.
        notifyDataSetChanged();
    }


}
