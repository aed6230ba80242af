/*
 * Shows one page of the built-in smileys in a grid sized from the static rows and columns. The
 * last cell of each page is a delete key. onCreate reads the page index and height from the
 * arguments and fills descriptions, which runs parallel to smileIds. createPage builds the grid,
 * and the adapter picks each cell's image and description by page offset. On a tap, the
 * description goes to onSmileSelected, or onAddClick fires for the delete key.
 */
package com.belrebex.qoffice.biz.im.adapter.EmojView;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.belrebex.base.core.util.AppUtils;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.hncy.R;

public class EmojSmileFragment extends BaseEmojFragment{
    private OnSmileSelectListener listener;
    /**
     * The shared id table; its order sets the paging order of smileys, and descriptions is indexed
     * the same way.
     */
    private int[] smileIds = SmileUtils.smileIds;
    private String[] descriptions = null;
    /**
     * Static and public, so changing either value changes the grid for every instance.
     */
    public static int columns = 7; // number of columns
    public static int rows = 4; // number of rows
    private int width;
    private int height;
    int position;

    public static EmojSmileFragment newInstance(int position, OnSmileSelectListener listener, int height) {
        EmojSmileFragment instance = new EmojSmileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("height", height);
        instance.setArguments(bundle);
        instance.setListener(listener);
        return instance;
    }

    /**
     * After this runs, descriptions[i] is the text for smileIds[i]; an id that has no entry gives
     * null, and its cell sends nothing when tapped.
     */
    public void loadDescriptions() {
        descriptions = new String[smileIds.length];
        int index = 0;
        for (int id : smileIds) {
            descriptions[index++] = SmileUtils.descriptions.get(id);
        }
    }

    public void setListener(OnSmileSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = (Integer) getArguments().get("position");
        height = getArguments().getInt("height");
        // Takes off a 50dp strip; createPage divides the remaining height evenly among the rows.
        height -= AppUtils.dp2px(getActivity(), 50.0F);
        loadDescriptions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createPage(position, getActivity());
        return rootView;
    }

    @Override
    public int getPageCount() {
        // 每页表情间 + 表情页间均留出空格
        int count = smileIds.length/(columns*rows);
        int totalCount = smileIds.length + (count + 1)*1;
        return (totalCount/(columns*rows) + 1);
    }

    @Override
    public int getIconResId() {
        return R.drawable.smile_bar_1;
    }

    public RecyclerView createPage(int position, Context context) {
        // Runs again here, so descriptions is filled even if createPage is called before onCreate.
        loadDescriptions();

        width = context.getResources().getDisplayMetrics().widthPixels;

        // 1080px / 7 gives cells 154px wide; 400px of height / 4 gives rows 100px tall.
        int itemWidth = width / columns;
        int itemHeight = height / rows;
        RecyclerView rootView = new RecyclerView(context);
        RecycleAdapter adapter = new RecycleAdapter(itemWidth, itemHeight);
        adapter.page = position;
        rootView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
        rootView.setLayoutManager(layoutManager);
        return rootView;
    }


    protected class RecycleAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private int page;
        private int itemHeight;
        private int itemWidth;
        public RecycleAdapter(int width, int height) {
            itemWidth = width;
            itemHeight = height;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           return new SmileViewHolder(new ImageView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SmileViewHolder) {
                ImageView itemView =(ImageView)holder.itemView;
                itemView.setFocusable(false);
                itemView.setFocusableInTouchMode(false);
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                itemView.setBackgroundResource(com.belrebex.ysx.R.drawable.white_item_click_transparent);
                // The last cell of every page is the delete key, so each page holds only 27
                // smileys.
                if (position == (rows*columns - 1)) {
                    itemView.setImageResource(R.drawable.smile_delete);
                } else {
                    // Skips one index for each earlier page's delete cell: page 2, cell 5 gives 28
                    // * 2 + 5 - 2 = 59, which equals 27 * page + cell.
                    int p = rows * columns * page + position - page;
                    if (p < smileIds.length) {
                        itemView.setImageResource(smileIds[p]);
                        // The description goes under a separate tag key because the plain tag
                        // holds the cell position.
                        itemView.setTag(com.belrebex.ysx.R.id.action_bar, descriptions[p]);
                    }
                }
                // onClick reads this Integer position to tell the delete cell from smiley cells.
                itemView.setTag(position);
                itemView.setOnClickListener(this);
                itemView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            }
        }

        @Override
        public int getItemCount() {
            return columns*rows;
        }

        @Override
        public void onClick(View view) {
            if (listener == null) {
                return;
            }
            int position = (int) view.getTag();
            if (position == (rows*columns - 1)) {
                // The delete cell reports through onAddClick.
                listener.onAddClick();
            } else { // text
                String description = (String) view.getTag(com.belrebex.ysx.R.id.action_bar);
                // Cells past the end of smileIds have no description, so tapping them does
                // nothing.
                if (!TextUtils.isEmpty(description)) {
                    listener.onSmileSelected(description);
                }
            }
        }

        private class SmileViewHolder extends RecyclerView.ViewHolder {
            public SmileViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public interface OnSmileSelectListener {
        void onSmileSelected(String name);

        void onAddClick();
    }
}
