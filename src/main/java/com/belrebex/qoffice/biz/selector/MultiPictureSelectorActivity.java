/*
 * Lists the phone's photos and videos from the media store in one grid, newest first, and returns
 * the one the user confirms. Each item's date added is kept beside it in an identity map while
 * both queries run, and the merged list is then sorted on that date. Tapping a cell remembers the
 * item as previewItem and shows it full screen in ShowAlbumImageFragment. Tapping the picture or
 * pressing back hides the preview and forgets the item. Confirm puts the remembered item's path,
 * as a one-entry list, in EXTRA_PATHS and finishes.
 */
package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.selector.fragment.ShowAlbumImageFragment;
import com.belrebex.qoffice.biz.selector.support.MultiItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a picture from the phone's album (the media store's photos and videos, newest first): a
 * tap opens the item full screen (ShowAlbumImageFragment); confirm there returns its path in
 * EXTRA_PATHS; a tap on the picture goes back to the album.
 */
public class MultiPictureSelectorActivity extends AppBaseActivity {

    /** The picked paths (ArrayList of String) in the result. */
    public static final String EXTRA_PATHS = "paths";

    private View previewLayout;
    private MultiItem previewItem;
    /**
     * The same list the adapter shows, filled once in onCreate before the adapter is built.
     */
    private final List<MultiItem> items = new ArrayList<>();
    /**
     * Keyed by object identity, because MultiItem does not override equals, so two items with the
     * same path keep their own dates; filled by query().
     */
    private final Map<MultiItem, Long> addedDates = new IdentityHashMap<>();

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MultiPictureSelectorActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_picture_selector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previewLayout = findViewById(R.id.ll_album_preview);
        items.addAll(query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false));
        items.addAll(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true));
        // Each query is newest first only within its own type; this merges photos and videos by
        // date added, descending. Example: a photo added at 100 and a video added at 200 sort with
        // the video first.
        Collections.sort(items, (a, b) -> Long.compare(addedDates.get(b), addedDates.get(a)));
        RecyclerView recyclerView = findViewById(R.id.rv_album);
        // Four cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        CommonAdapter<MultiItem> adapter = new CommonAdapter<MultiItem>(this, R.layout.item_album_picture, items) {
            @Override
            protected void convert(ViewHolder holder, MultiItem item) {
                ImageView imageView = holder.getView(R.id.iv_album_picture);
                Glide.with(MultiPictureSelectorActivity.this).load(item.getPath()).centerCrop().into(imageView);
                // Shows the video marker only on video cells.
                holder.getView(R.id.tv_album_video).setVisibility(item.isVideo ? View.VISIBLE : View.GONE);
            }
        };
        adapter.setItemClickable(true);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                showPreview((MultiItem) item);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_album_confirm).setOnClickListener(v -> {
            ArrayList<String> paths = new ArrayList<>();
            // Only the previewed item is returned, as a one-element list.
            paths.add(previewItem.getPath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PATHS, paths));
            finish();
        });
        initBack();
    }

    private List<MultiItem> query(Uri uri, boolean video) {
        List<MultiItem> list = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_ADDED}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            // A null cursor gives an empty list; try-with-resources closes the cursor either way.
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 is DATA (the file path) and column 1 is DATE_ADDED, in the order of the
                // projection above.
                MultiItem item = new MultiItem(cursor.getString(0), video);
                addedDates.put(item, cursor.getLong(1));
                list.add(item);
            }
        }
        return list;
    }

    private void showPreview(MultiItem item) {
        previewItem = item;
        ShowAlbumImageFragment fragment = ShowAlbumImageFragment.newInstance(item);
        fragment.setClickListener(v -> closePreview());
        // commitNow puts the new fragment in place of any earlier preview at once, before the
        // layout is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_album_preview, fragment).commitNow();
        previewLayout.setVisibility(View.VISIBLE);
    }

    private void closePreview() {
        previewLayout.setVisibility(View.GONE);
        previewItem = null;
    }

    /** The items the album shows. */
    public List<MultiItem> getItems() {
        // Returns the live list, not a copy.
        return items;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview and only leaves the screen when none is shown.
        if (previewLayout.getVisibility() == View.VISIBLE) {
            closePreview();
        } else {
            super.onBackPressed();
        }
    }
}
