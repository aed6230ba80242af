package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.hncy.R;

public class UnSelectedListHolder_ViewBinding implements Unbinder {
  private UnSelectedListHolder target;

  public UnSelectedListHolder_ViewBinding(UnSelectedListHolder target, View source) {
    this.target = target;

    // Throws if the item layout has no rv_list RecyclerView, naming the field in the message.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UnSelectedListHolder target = this.target;
    // Only one unbind is allowed, because target is nulled before the field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
  }
}
