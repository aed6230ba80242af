/*
 * Called by LRecyclerView when the footer row is reached.
 */
package com.zendarel.video.components.refresh.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
