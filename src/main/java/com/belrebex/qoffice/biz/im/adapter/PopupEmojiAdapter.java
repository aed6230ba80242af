/*
 * Pages emoji for the keyboard popup. Each of the 4 ViewPager pages is a RecyclerView grid of
 * rowCount x columnCount (4 x 6 = 24) cells, filled by the inner RecycleAdapter from
 * EmojiUtils.emojiResIds. While collapsed, the last cell of each page is a collapse button, so
 * only 23 emoji fit on a page. setExpanded switches between the two layouts, and because
 * getItemPosition returns POSITION_NONE, every page is rebuilt when it does. Clicks are passed to
 * the EmojiClickListener.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.core.util.AppUtils;
import com.belrebex.core.util.EmojiUtils;
import com.belrebex.hncy.R;

/**
 * 弹出键盘表情viewpager
 */
public class PopupEmojiAdapter extends PagerAdapter {
    public static int rowCount = 4;
    public static int columnCount = 6;
    /**
     * A static field shared by every instance, reset to 24dp in pixels each time an adapter is
     * constructed.
     */
    public static int iconSize;

    private int[] emojiIds = EmojiUtils.emojiResIds;
    private Context context;
    private boolean expanded = false;
    private EmojiClickListener listener;

    public PopupEmojiAdapter(Context context, EmojiClickListener listener) {
        this.context = context;
        this.listener = listener;
        iconSize = AppUtils.dp2px(24.0F);
    }

    public void setExpanded(boolean expand) {
        this.expanded = expand;
        this.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page gets a fresh RecyclerView whose adapter knows its pageIndex. The view itself
        // is returned as the page key, which is what isViewFromObject compares against.
        RecyclerView recyclerView = new RecyclerView(context);
        RecycleAdapter adapter = new RecycleAdapter();
        adapter.pageIndex = position;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-create every page on
        // notifyDataSetChanged, which is how a change made by setExpanded reaches pages already
        // shown.
        return POSITION_NONE;
    }

    protected class RecycleAdapter extends RecyclerView.Adapter {
        private int pageIndex;

        public RecycleAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_emoji_view, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ViewHolder) {
                ImageView iconView = ((ViewHolder) holder).emojiIcon;
                iconView.setFocusable(false);
                iconView.setFocusableInTouchMode(false);
                iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // 处理表情和收起图标
                if (!expanded && position == rowCount * columnCount - 1) {
                    // 收起按钮
                    iconView.setVisibility(View.VISIBLE);
                    // Only while collapsed does the last cell of each page (position 23 of 24)
                    // show the collapse icon instead of an emoji. Clicking it calls onMoreClick.
                    iconView.setImageResource(R.drawable.popup_collapse);
                    iconView.setBackgroundResource(com.belrebex.ysx.R.drawable.white_item_click_transparent);
                    iconView.setOnClickListener(v -> onCollapseClick(v));
                } else {
                    // 表情图标
                    int emojiPosition = (rowCount * columnCount) * pageIndex + position - (expanded ? 0 : pageIndex);
                    // Emoji index: each page starts 24 cells further on, minus one for each
                    // earlier page while collapsed, since each of those pages used a cell for the
                    // collapse button. Collapsed, page 1 cell 0 maps to 24 + 0 - 1 = 23; expanded,
                    // it maps to 24. Indexes past the end of the array leave the cell blank.
                    if (emojiPosition < emojiIds.length) {
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageResource(emojiIds[emojiPosition]);
                        iconView.setBackgroundResource(com.belrebex.ysx.R.drawable.white_item_click_transparent);
                        iconView.setOnClickListener(v -> onEmojiClick(emojiPosition, v));
                    } else {
                        // The background and click listener are cleared as well, because a reused
                        // holder may still carry an emoji's.
                        iconView.setVisibility(View.INVISIBLE);
                        iconView.setBackground(null);
                        iconView.setOnClickListener(null);
                    }
                }
                iconView.setTag(position);
            }
        }

        private void onCollapseClick(View view) {
            if (listener != null) {
                listener.onMoreClick();
            }
        }

        private void onEmojiClick(int position, View view) {
            if (listener != null) {
                // Translates the drawable resource id at that index into an emoji id through
                // EmojiUtils.emojiIdMap before notifying the listener.
                int emojiId = EmojiUtils.emojiIdMap.get(emojiIds[position]);
                listener.onEmojiSelected(emojiId);
            }
        }

        @Override
        public int getItemCount() {
            return columnCount * rowCount;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.emoji_icon)
            ImageView emojiIcon;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public interface EmojiClickListener {
        void onMoreClick();

        void onEmojiSelected(int id);
    }
}
