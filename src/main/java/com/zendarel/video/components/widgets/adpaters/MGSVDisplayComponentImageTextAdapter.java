/*
 * Shows a list of image-and-text cards in a RecyclerView, each sized from the screen's shorter
 * edge and laid out according to a component style string. Callers must call updateItems before
 * any binding, because it stores the style that onBindViewHolder reads. updateItems copies at most
 * displayCount items and, for styles other than the three BIG_STATIC_IMG ones, repeats items until
 * the count fills whole rows. Every item view carries its data bean as its tag, and clicks go
 * through this adapter to the listener given in the constructor.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;

import java.util.ArrayList;
import java.util.List;

public class MGSVDisplayComponentImageTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private Context mContext;
    private List<MGSVDisplayCompDataBean> mItems;
    private View.OnClickListener mOnClickListener;
    /**
     * Set once in the constructor and used only for grids of two or more items: true picks narrow
     * 2:3 portrait cards in thirds of the width, false picks 16:9 cards in halves.
     */
    private boolean isUseVerticalImage;
    private boolean isUseHighImage;
    private String compStyle;
    private static int ITEM_SPACE = 14;
    /**
     * Upper limit on how many leading entries updateItems copies from the list it is given, before
     * any row padding is added.
     */
    private int displayCount;

    /** 屏幕宽度 */
    private int screenWidth;
    /** 屏幕高度 */
    private int screenHeight;

    public MGSVDisplayComponentImageTextAdapter(Context context,
                                                View.OnClickListener onClickListener,
                                                boolean isUseVerticalImage,
                                                boolean isUseHighImage,
                                                int displayCount) {
        this.mContext = context;
        this.isUseVerticalImage = isUseVerticalImage;
        this.isUseHighImage = isUseHighImage;
        this.mItems = new ArrayList<>();
        this.mOnClickListener = onClickListener;
        this.displayCount = displayCount;
        // The shorter display edge is taken, so card sizes are the same whether the device is in
        // portrait or landscape when the adapter is built.
        screenWidth = Math.min(this.mContext.getResources().getDisplayMetrics().widthPixels, this.mContext.getResources().getDisplayMetrics().heightPixels);
        screenHeight = Math.max(this.mContext.getResources().getDisplayMetrics().widthPixels, this.mContext.getResources().getDisplayMetrics().heightPixels);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single layout serves every position, so viewType is ignored and each holder exposes
        // the same set of child views.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.mgsv_display_top_image, parent, false);
        return new ContentListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mItems == null) {
            return;
        }
        // Positions past the end and null beans are skipped silently, so that holder keeps
        // whatever it showed before.
        if (mItems.size() > position) {
            MGSVDisplayCompDataBean dataBean = mItems.get(position);
            if (dataBean == null) {
                return;
            }
            ContentListViewHolder contentViewHolder = (ContentListViewHolder) holder;
            int image_width;
            int image_height;
            String url;
            // A lone item spans the full width at 16:9 and uses the first resolution picture; with
            // a 1080 px edge it becomes 1080 x 607, because 9720 / 16 is rounded down by integer
            // division.
            if (mItems.size() == 1) {
                image_width = screenWidth;
                image_height = (image_width * 9) / 16;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(image_width, image_height);
                contentViewHolder.image.setLayoutParams(lp);
                url = dataBean.getPics().getGkResolution1();
                MGSVGlideTools.setImageWithGlide(mContext, url, contentViewHolder.image);
            } else {
                // With a 1080 px edge, vertical mode gives 360 x 540 and horizontal mode gives 540
                // x 303, with integer division dropping the fraction.
                if (isUseVerticalImage) {
                    image_width = screenWidth / 3;
                    image_height = (image_width * 3) / 2;
                } else {
                    image_width = screenWidth / 2;
                    image_height = (image_width * 9) / 16;
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(image_width, image_height);
                contentViewHolder.image.setLayoutParams(lp);
                url = dataBean.getPics().getImage(isUseVerticalImage, isUseHighImage);
                MGSVGlideTools.setImageWithGlide(mContext, url, contentViewHolder.image);
            }
            // Name and title stay visible even when blank; their text is set to empty so a
            // recycled holder does not keep the previous item's text.
            if (!TextUtils.isEmpty(dataBean.getName())) {
                contentViewHolder.name.setText(dataBean.getName());
                contentViewHolder.name.setVisibility(View.VISIBLE);
            } else {
                contentViewHolder.name.setText("");
                contentViewHolder.name.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(dataBean.getTitle())) {
                contentViewHolder.title.setText(dataBean.getTitle());
                contentViewHolder.title.setVisibility(View.VISIBLE);
            } else {
                contentViewHolder.title.setText("");
                contentViewHolder.title.setVisibility(View.VISIBLE);
            }
            // Both the right and left tag views get the same tip code and message; which one stays
            // on screen is decided by the style branches below.
            MGSVViewTools.setTag(contentViewHolder.vipTag, dataBean.getTip_code(), dataBean.getTip_msg());
            MGSVViewTools.setTag(contentViewHolder.vipTagLeft, dataBean.getTip_code(), dataBean.getTip_msg());
            contentViewHolder.updateTime.setVisibility(View.VISIBLE);
            MGSVViewTools.setTimeScore(mContext, contentViewHolder.updateTime, dataBean);
            MGSVViewTools.setTimeScore(mContext, contentViewHolder.updateLeft, dataBean);
            // For BIG_STATIC_IMG-01 the name is shown in updateLeft in place of the hidden name,
            // title, time, ticket and right tag views.
            if (compStyle.equals("BIG_STATIC_IMG-01")) {
                contentViewHolder.updateTime.setVisibility(View.INVISIBLE);
                contentViewHolder.ticketTag.setVisibility(View.INVISIBLE);
                contentViewHolder.vipTag.setVisibility(View.INVISIBLE);

                contentViewHolder.name.setVisibility(View.GONE);
                contentViewHolder.title.setVisibility(View.GONE);
                contentViewHolder.updateLeft.setVisibility(View.VISIBLE);
                contentViewHolder.updateLeft.setText(TextUtils.isEmpty(dataBean.getName()) ? "" : dataBean.getName());

            } else if (compStyle.equals("BIG_STATIC_IMG-02")) {

            } else if (compStyle.equals("BIG_STATIC_IMG-03")) {
                // BIG_STATIC_IMG-03 hides the time, ticket and right tag views and shows
                // updateLeft, which holds the time or score set above.
                contentViewHolder.updateTime.setVisibility(View.INVISIBLE);
                contentViewHolder.ticketTag.setVisibility(View.INVISIBLE);
                contentViewHolder.vipTag.setVisibility(View.INVISIBLE);
                if (compStyle.equals("BIG_STATIC_IMG-01") || compStyle.equals("BIG_STATIC_IMG-02") || compStyle.equals("BIG_STATIC_IMG-03")) {
                    contentViewHolder.updateLeft.setVisibility(View.VISIBLE);
                }
            } else {
                // Any style outside the BIG_STATIC_IMG family keeps the right-side tag and hides
                // the left one.
                contentViewHolder.vipTagLeft.setVisibility(View.INVISIBLE);
            }
            // The bean stored as the tag lets the outer click listener learn which item was tapped
            // from the view alone.
            contentViewHolder.mView.setTag(dataBean);
            contentViewHolder.mView.setOnClickListener(this);
        }

    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * A null list returns before anything is cleared, so the earlier items and style stay as they
     * were.
     */
    public void updateItems(List<MGSVDisplayCompDataBean> components, String compStyle) {
        if (components == null) {
            return;
        }
        mItems.clear();
        // Copies min(size, displayCount) entries; a displayCount of 0 leaves the list empty, and
        // because 0 is a multiple of any N, no padding follows.
        int length = components.size() > displayCount ? displayCount : components.size();
        for (int i = 0; i < length; i++) {
            mItems.add(components.get(i));
        }

        this.compStyle = compStyle;
        // Only styles outside the three BIG_STATIC_IMG values get the row padding below.
        boolean isADPoster = !compStyle.equals("BIG_STATIC_IMG-01") && !compStyle.equals("BIG_STATIC_IMG-02") && !compStyle.equals("BIG_STATIC_IMG-03");
        if (isADPoster && components.size() > 0) {//重复添加条目，直到数量为每行列数的整数倍
            // N is the number of cards per row: 3 for TOP_IMG_BOTTOM_TXT-02, and 2 for -01 and for
            // every other style.
            int N = 2;
            if ("TOP_IMG_BOTTOM_TXT-01".equals(compStyle)) {
                N = 2;
            } else if ("TOP_IMG_BOTTOM_TXT-02".equals(compStyle)) {
                N = 3;
            }
            // Padding is taken from the start of the full source list. Example: displayCount 5,
            // five components, N 3 → five copied, then component 0 is appended, giving 6 and
            // stopping.
            while (mItems.size() % N != 0) {
                for (int j = 0; j < components.size(); j++) {
                    mItems.add(components.get(j));
                    if (mItems.size() % N == 0) {
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The adapter is the shared listener for every item view and passes the clicked view, with its
     * bean tag, to the outer listener when one was given.
     */
    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

    /**
     * Caches the child views of the item layout once per holder, so binding does no repeated view
     * lookups.
     */
    private class ContentListViewHolder extends RecyclerView.ViewHolder {

        View mView;
        ImageView image;
        TextView updateTime;
        TextView vipTag;
        TextView vipTagLeft;
        ImageView ticketTag;
        TextView name;
        TextView title;
        TextView updateLeft;

        public ContentListViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            image = (ImageView) mView.findViewById(R.id.image);
            updateTime = (TextView) mView.findViewById(R.id.update_time);
            vipTag = (TextView) mView.findViewById(R.id.vip_tag);
            vipTagLeft = (TextView) mView.findViewById(R.id.vip_tag_left);
            ticketTag = (ImageView) mView.findViewById(R.id.ticket_tag);
            name = (TextView) mView.findViewById(R.id.name);
            title = (TextView) mView.findViewById(R.id.title);
            updateLeft = (TextView) mView.findViewById(R.id.update_left);
        }
    }
}
