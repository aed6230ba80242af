/*
 * Shows one page of a paged grid of chat add-on items, with at most rowCount × columnCount (8)
 * cells per page. newInstance stores the page index and panel height as arguments, and onCreate
 * reads them back. createRecyclerView derives each cell's pixel size from those values and the
 * screen width. setItems supplies the full list shared by every page plus one click listener, and
 * the adapter reads the window of that list that starts at page × 8.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.im.bean.ChatSelectItem;

import java.util.List;

/**
 * 聊天添加项
 *
 */
public class ChatAddFragment extends Fragment {

    /**
     * Static and public, so changing either value changes the grid and the page window of every
     * instance at once; their product is the page size used for offsets and counts.
     */
    public static int columnCount = 4;
    public static int rowCount = 2;

    private int page;
    private int itemWidth;
    private int itemHeight;
    /**
     * Whole panel height in pixels from the arguments; 100dp of it is reserved and the rest is
     * split evenly between the rows.
     */
    private int height;

    private List<ChatSelectItem> items;
    private View.OnClickListener itemClickListener;

    public static ChatAddFragment newInstance(int page, int height) {
        ChatAddFragment instance = new ChatAddFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("position", page);
        bundle.putInt("height", height);
        instance.setArguments(bundle);

        return instance;
    }

    /**
     * The list holds the items of every page, not just this one; until it is set, getItemCount
     * reports zero, so no cell is bound.
     */
    public void setItems(List<ChatSelectItem> items, View.OnClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = (Integer) getArguments().get("position");
        height = getArguments().getInt("height");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createRecyclerView(getActivity());
    }

    public RecyclerView createRecyclerView(Context context) {
        // Example: a 1080px screen at density 3 gives 48px padding and itemWidth (1080 − 48) / 4 =
        // 258; a 900px height minus 300px gives itemHeight 600 / 2 = 300. Integer division drops
        // remainders.
        int btnLayoutHeight = AppUtils.dp2px(getActivity(), 100.0F);
        int menuPaddingLeft = AppUtils.dp2px(getActivity(), 16.0F);
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels - menuPaddingLeft) / columnCount;
        itemHeight = (height - btnLayoutHeight) / rowCount;

        RecyclerView recyclerView = new RecyclerView(context);
        RecycleAdapter recycleAdapter = new RecycleAdapter();
        recyclerView.setAdapter(recycleAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        return recyclerView;
    }

    protected class RecycleAdapter extends RecyclerView.Adapter {

        public RecycleAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent; the cell size comes from the layout params set in
            // onBindViewHolder.
            return new AddViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.chat_select_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AddViewHolder) {
                AddViewHolder addHolder = (AddViewHolder) holder;
                // Position is local to the page, and getItemCount keeps it below this page's own
                // count, so offset + position stays inside the list. Example: page 1, position 2
                // reads index 8 + 2 = 10.
                if (position >= 0 && position < items.size()) {
                    int offset = page * (rowCount * columnCount);
                    ChatSelectItem item = items.get(offset + position);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                    addHolder.rootView.setLayoutParams(layoutParams);
                    addHolder.rootView.setOnClickListener(itemClickListener);
                    // The tag carries the icon id, which is the only per-item value the shared
                    // click listener receives.
                    addHolder.rootView.setTag(item.iconResId);
                    addHolder.imageView.setImageResource(item.iconResId);
                    addHolder.textView.setText(item.title);

                    // Reset first because holders are recycled: a dot left visible by an earlier
                    // binding would otherwise stay on another item.
                    addHolder.dotView.setVisibility(View.GONE);
                    // Both flags default to true, so the dot shows until the matching preference
                    // is stored as false.
                    if (item.iconResId == com.belrebex.ysx.R.drawable.mess_red
                            && PreferenceUtils.getInstance().getBoolean("firstusehongbao", true)) {
                        addHolder.dotView.setVisibility(View.VISIBLE);
                    } else if (item.iconResId == com.belrebex.ysx.R.drawable.mess_mess
                            && PreferenceUtils.getInstance().getBoolean("firstusebida", true)) {
                        addHolder.dotView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Example with 11 items: page 0 gives 11, capped to 8; page 1 gives 11 − 8 = 3. A null
            // list gives 0.
            int pageSize = rowCount * columnCount;
            int count = items == null ? 0 : items.size() - (rowCount * columnCount * page);
            return count > pageSize ? pageSize : count;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Looks up the four subviews once per inflated cell, so binding does not search the view
         * tree again.
         */
        public class AddViewHolder extends RecyclerView.ViewHolder {

            View rootView;
            ImageView imageView;
            TextView textView;
            ImageView dotView;

            public AddViewHolder(View itemView) {
                super(itemView);
                rootView = itemView.findViewById(R.id.chat_add_root);
                imageView = (ImageView) itemView.findViewById(R.id.chat_select_image);
                textView = (TextView) itemView.findViewById(R.id.chat_select_text);
                dotView = (ImageView) itemView.findViewById(R.id.dot_view);
            }
        }
    }
}
