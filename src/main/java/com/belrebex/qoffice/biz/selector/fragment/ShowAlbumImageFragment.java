package com.belrebex.qoffice.biz.selector.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.component.widget.photoview.PhotoView;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.selector.support.MultiItem;

public class ShowAlbumImageFragment extends BaseFragment {

    private PhotoView photoView;
    private View videoView;
    private View.OnClickListener clickListener;
    private MultiItem item;

    private static final String ARG_PATH = "path";
    private static final String ARG_IS_VIDEO = "is_video";

    /**
     * The item is kept in a field, and its path and video flag are also kept in the fragment
     * arguments, so a fragment the system rebuilds through the no-arg constructor still shows it.
     */
    public static ShowAlbumImageFragment newInstance(MultiItem item) {
        ShowAlbumImageFragment f = new ShowAlbumImageFragment();
        f.item = item;
        if (item != null) {
            Bundle args = new Bundle();
            args.putString(ARG_PATH, item.getPath());
            args.putBoolean(ARG_IS_VIDEO, item.isVideo);
            f.setArguments(args);
        }
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_album_image_item, container, false);
        videoView = view.findViewById(R.id.show_album_vedio);
        photoView = view.findViewById(R.id.show_album_image);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Must run after both views are looked up: showItem uses videoView and photoView directly.
        Bundle args = getArguments();
        if (item == null && args != null) {
            showMedia(args.getString(ARG_PATH), args.getBoolean(ARG_IS_VIDEO));
        } else {
            showItem(item);
        }
        photoView.setOnPhotoTapListener((view1, x, y) -> onPhotoTap(view1, x, y));
        return view;
    }

    /**
     * The listener is checked at tap time, so setClickListener may be called before or after the
     * view exists.
     */
    private void onPhotoTap(View view, float x, float y) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * A null item leaves both views as they are. Callers must wait until onCreateView has run, or
     * the views are still null.
     */
    public void showItem(MultiItem item) {
        if (item != null) {
            showMedia(item.getPath(), item.isVideo);
        }
    }

    private void showMedia(final String url, boolean isVideo) {
        if (isVideo) {
            videoView.setVisibility(View.VISIBLE);
            photoView.loadVideoUrl(url, 300, null, null);
        } else {
            videoView.setVisibility(View.GONE);
            // A small preview is shown first, then the larger image is loaded over it
            photoView.loadUrl(url, 300, null, () -> loadImage(url));
        }
    }

    /**
     * Reached only from the completion callback of the first load in showMedia, never for videos.
     */
    private void loadImage(String url) {
        photoView.loadUrl(url, 1800, photoView.getDrawable(), null);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
