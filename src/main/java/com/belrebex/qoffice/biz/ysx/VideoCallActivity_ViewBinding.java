/*
 * ButterKnife binding for VideoCallActivity. The constructor assigns the caller's avatar and name
 * views and the refuse and accept layouts from the source view by id, and unbind sets all four
 * back to null.
 */
package com.belrebex.qoffice.biz.ysx;

import android.view.View;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.ysx.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


/**
 * Binds the views and click handlers of VideoCallActivity (ButterKnife).
 */
public class VideoCallActivity_ViewBinding implements Unbinder {
  private VideoCallActivity target;


  public VideoCallActivity_ViewBinding(final VideoCallActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when its id is missing or the view has another type, with the quoted field
    // name in the error.
    target.fromAvatarView = Utils.findRequiredViewAsType(source, R.id.from_avatar_view, "field 'fromAvatarView'", AvatarImageView.class);
    target.fromNameTv = Utils.findRequiredViewAsType(source, R.id.from_name_tv, "field 'fromNameTv'", TextView.class);
    target.refuseLayout = Utils.findRequiredViewAsType(source, R.id.refuse_layout, "field 'refuseLayout'", LinearLayout.class);
    target.acceptLayout = Utils.findRequiredViewAsType(source, R.id.accept_layout, "field 'acceptLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoCallActivity target = this.target;
    // Calling unbind twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fromAvatarView = null;
    target.fromNameTv = null;
    target.refuseLayout = null;
    target.acceptLayout = null;
  }
}
