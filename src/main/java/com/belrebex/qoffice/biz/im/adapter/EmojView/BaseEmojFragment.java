package com.belrebex.qoffice.biz.im.adapter.EmojView;

import android.support.v4.app.Fragment;

/**
 * A page of one sticker group in the emoji panel. Each group says how many pages it fills and which
 * icon stands for it in the smile bar.
 */
public abstract class BaseEmojFragment extends Fragment {

    public abstract int getPageCount();

    public abstract int getIconResId();
}
