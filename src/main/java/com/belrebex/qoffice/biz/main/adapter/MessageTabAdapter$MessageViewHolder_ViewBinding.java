/*
 * Connects the four view fields of a MessageViewHolder to views in its item layout, then releases
 * them. The constructor looks up each view by id and type, failing at once if one is missing or of
 * the wrong type. unbind nulls those fields and drops the holder reference, so a holder can be
 * unbound only once.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.ysx.R;

public class MessageTabAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private MessageTabAdapter.MessageViewHolder target;

  public MessageTabAdapter$MessageViewHolder_ViewBinding(MessageTabAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.txt_name, "field 'mTvName'", TextView.class);
    target.appDotnew = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.app_dot_new, "field 'appDotnew'", TextView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MessageTabAdapter.MessageViewHolder target = this.target;
    // A second unbind finds target already null and throws here, rather than silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTvName = null;
    target.appDotnew = null;
    target.mLlContainer = null;
  }
}
