/*
 * Binds SwitchOrgActivity's list field to the rv_list view, and clears it on unbind.
 */
package com.belrebex.qoffice.biz.backlog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.hncy.R;

public class SwitchOrgActivity_ViewBinding implements Unbinder {
  private SwitchOrgActivity target;

  public SwitchOrgActivity_ViewBinding(SwitchOrgActivity target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SwitchOrgActivity target = this.target;
    // A second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
  }
}
