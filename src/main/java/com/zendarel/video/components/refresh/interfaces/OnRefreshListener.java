/*
 * Called by LRecyclerView when a pull or forceToRefresh starts a refresh.
 */
package com.zendarel.video.components.refresh.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
