/*
 * ButterKnife binding for ConferenceRoomListActivity. The constructor assigns the back icon, the
 * title and the recycler view from the source view by id, and unbind sets them back to null.
 */
package com.belrebex.qoffice.biz.ysx;

import android.view.View;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.ysx.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


/**
 * Binds the views and click handlers of ConferenceRoomListActivity (ButterKnife).
 */
public class ConferenceRoomListActivity_ViewBinding implements Unbinder {
  private ConferenceRoomListActivity target;


  public ConferenceRoomListActivity_ViewBinding(final ConferenceRoomListActivity target, View source) {
    this.target = target;

    View view;
    target.backFi = Utils.findRequiredViewAsType(source, R.id.back, "field 'backFi'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    // Fails when recycler_view is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ConferenceRoomListActivity target = this.target;
    // Calling unbind twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backFi = null;
    target.titleTv = null;
    target.recyclerView = null;
  }
}
