/*
 * ButterKnife binding for VideoRoomListAdapter.RoomViewHolder. The constructor assigns the
 * holder's name, delete, start and in-meeting views and its divider from the item view by id, and
 * unbind sets them back to null.
 */
package com.belrebex.qoffice.biz.ysx.adapter;

import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.ysx.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of VideoRoomListAdapter.RoomViewHolder (ButterKnife; the binary name of the
 * holder plus _ViewBinding, as ButterKnife looks it up).
 */
public class VideoRoomListAdapter$RoomViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private VideoRoomListAdapter.RoomViewHolder target;

  public VideoRoomListAdapter$RoomViewHolder_ViewBinding(VideoRoomListAdapter.RoomViewHolder target, View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", CustomizedButton.class);
    target.startTv = Utils.findRequiredViewAsType(source, R.id.start_tv, "field 'startTv'", CustomizedButton.class);
    target.inMeetTv = Utils.findRequiredViewAsType(source, R.id.tv_in_meet, "field 'inMeetTv'", TextView.class);
    // The divider is looked up without a type check and kept as a plain View.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
  }

  @Override
  public void unbind() {
    VideoRoomListAdapter.RoomViewHolder target = this.target;
    // Calling unbind twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.deleteTv = null;
    target.startTv = null;
    target.inMeetTv = null;
    target.lineView = null;
  }
}
