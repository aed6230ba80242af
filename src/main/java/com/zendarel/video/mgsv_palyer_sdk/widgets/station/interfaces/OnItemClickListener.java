/*
 * Callback for a tapped row, given its view and adapter position.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
