/*
 * Shows one page of the user's custom stickers in the emoji panel as a four-column, two-row grid.
 * Cell zero of page zero is an add button, and list items follow it across pages. newInstance
 * passes the height and page index as arguments and hands over the list and listener directly.
 * onCreate derives spacing and cell sizes from the height and screen width, and onCreateView
 * builds the grid with them. The adapter maps each cell to a list index stored in the view tag,
 * and onClick turns that tag back into an add or sticker callback.
 */
package com.belrebex.qoffice.biz.im.adapter.EmojView;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.util.CoreUtils;
import com.belrebex.hncy.R;

import java.io.File;
import java.util.List;

public class EmojCustomFragment extends BaseEmojFragment {
    private RecyclerView recyclerView = null;
    private CustomAdapter adapter = null;
    private int height = 0; // 整个emoj高度
    private int position = 0;  // 页号

    //重设参数
    private int itemHeight = 0;
    private int itemWidth = 0;
    private int spacing = 0; // 间距

    /**
     * Receives add-button and sticker taps; onClick checks it for null first, so a fragment
     * without one ignores every tap.
     */
    private OnCustomSmileListener listener = null;
    /**
     * Kept only in this field, not in the arguments bundle; while it is null, every cell except
     * the add button renders blank.
     */
    private List<CustomSmileEntity> customSmiles = null;

    /**
     * Height and page index go into the arguments, while the list and listener are set on the
     * instance directly.
     */
    public static EmojCustomFragment newInstance(int height, int position, List<CustomSmileEntity> list, OnCustomSmileListener listener) {
        EmojCustomFragment instance = new EmojCustomFragment();
        instance.customSmiles = list;
        Bundle bundle = new Bundle();
        bundle.putInt("height", height);
        bundle.putInt("position", position);
        instance.setArguments(bundle);
        instance.setListener(listener);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        height = getArguments().getInt("height");
        position = getArguments().getInt("position");
        // Takes a 50dp strip off the panel height; the rest is split into two rows of cells.
        height -= AppUtils.dp2px(getActivity(), 50.0F);
        // With 400px passed in and 50dp = 100px, height becomes 300 and spacing 300 / 25 = 12.
        spacing = height / 25;
        int columnWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Four columns with four spacings removed: a 1080px-wide screen with spacing 12 gives
        // (1080 - 48) / 4 = 258px per cell.
        columnWidth = (columnWidth - spacing*(2 + 2)) / (2 + 2);
        itemWidth = columnWidth;
        // Two rows share the height less one spacing: (300 - 12) / 2 = 144px per row.
        int rowHeight = (height - spacing)/ 2;
        itemHeight = rowHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_customsmile, null);
        recyclerView = root.findViewById(R.id.view);
        adapter = new CustomAdapter();
        // The page index lets the adapter offset its eight cells into the combined
        // add-button-plus-list sequence.
        adapter.page = position;
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        return root;
    }

    @Override
    public int getPageCount() {
        if (customSmiles!= null && customSmiles.size() > 0) {
            // The add button counts as one slot: 15 stickers make 16 slots, exactly 2 pages, while
            // 16 stickers make 17 slots, so 17 / 8 + 1 = 3 pages.
            if  ((customSmiles.size() + 1)%8 == 0) {
                return (customSmiles.size() + 1)/8;
            }
            return (customSmiles.size() + 1)/8 + 1;
        }
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the grid the same way onCreateView does, so list changes show after returning
        // from another activity; getView must be non-null at this point.
        recyclerView = getView().findViewById(R.id.view);
        adapter = new CustomAdapter();
        adapter.page = position;
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setListener(OnCustomSmileListener listener) {
        this.listener = listener;
    }

    /**
     * Always draws eight cells and maps each one to the add button, a sticker or a blank, using
     * page * 8 + cell.
     */
    private class CustomAdapter extends RecyclerView.Adapter implements View.OnClickListener{
        private int page = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_item, null, false);
            view.setLayoutParams(new GridLayoutManager.LayoutParams(itemWidth, itemHeight));
            return new CustomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CustomViewHolder) {
                CustomViewHolder customHolder = (CustomViewHolder)holder;
                // Cell 3 on page 1 becomes slot 11, which after skipping the add button is list
                // index 10.
                position = page * 8 + position;
                if (position == 0){ // 添加键
                    customHolder.image.setVisibility(View.GONE);
                    customHolder.icon.setVisibility(View.VISIBLE);
                    customHolder.itemView.setTag("add");
                } else if (customSmiles != null){
                    // Steps past the add button so the value becomes a list index.
                    position --;
                    if (position < customSmiles.size()) { // 自定义表情
                        customHolder.image.setVisibility(View.VISIBLE);
                        customHolder.icon.setVisibility(View.GONE);
                        CustomSmileEntity item = customSmiles.get(position);
                        String url = item.getUrl();
                        // Uses the local file when its path is set and the file exists; otherwise
                        // it loads the remote URL.
                        String showUrl = (!TextUtils.isEmpty(item.getPath()) && (new File(item.getPath())).exists()) ? "file://" + item.getPath() : url;
                        CoreUtils.loadImage(showUrl, item.getIsGif(), customHolder.image, false);
                        // The list index is stored as a string tag, which onClick parses back.
                        customHolder.itemView.setTag("" + position);
                    } else {  //空位
                        customHolder.image.setVisibility(View.GONE);
                        customHolder.icon.setVisibility(View.GONE);
                    }
                } else { // 四周空位
                    customHolder.image.setVisibility(View.GONE);
                    customHolder.icon.setVisibility(View.GONE);
                }

                // Blank cells get the listener too; onClick ignores views that carry no tag.
                customHolder.itemView.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            // Eight cells on every page, blanks included, so the last page keeps its 4x2 shape.
            return 8;
        }

        @Override
        public void onClick(View view) {
            if (listener == null) {
                return;
            }
            if (view != null && view.getTag() != null) {
                String tag = view.getTag().toString();
                if ("add".equals(tag)) {
                    listener.onAddClick();
                } else {
                    // Any tag other than "add" is a numeric index set during binding; the bounds
                    // check guards against a list that has shrunk since then.
                    int index = Integer.valueOf(tag);
                    if (index >= 0 && customSmiles != null && customSmiles.size() > index) {
                        listener.onSmileClick(customSmiles.get(index));
                    }
                }
            }
        }
        private class CustomViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView image;
            FontIcon icon;
            public CustomViewHolder(View itemView) {
                super(itemView);
                image = (SimpleDraweeView) itemView.findViewById(com.belrebex.ysx.R.id.image);
                icon = (FontIcon) itemView.findViewById(com.belrebex.ysx.R.id.icon);
            }
        }
    }

    @Override
    public int getIconResId() {
        return R.drawable.smile_bar_custom;
    }

    /**
     * Implemented by the host to handle the add button and the chosen sticker.
     */
    public interface OnCustomSmileListener {
        void onAddClick();

        void onSmileClick(CustomSmileEntity customSmile);
    }

}
