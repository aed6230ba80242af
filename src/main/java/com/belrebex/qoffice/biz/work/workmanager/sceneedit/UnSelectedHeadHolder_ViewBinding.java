/*
 * Unbinder for UnSelectedHeadHolder that looks up the required tv_title view on construction and
 * nulls it in unbind; calling unbind a second time throws IllegalStateException because the target
 * is already cleared.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.ysx.R;

public class UnSelectedHeadHolder_ViewBinding implements Unbinder {
  private UnSelectedHeadHolder target;

  public UnSelectedHeadHolder_ViewBinding(UnSelectedHeadHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    UnSelectedHeadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
  }
}
