/*
 * Binds the add icon, name text and divider of one unselected-card row to its ViewHolder fields,
 * and nulls all three in unbind.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.hncy.R;

public class UnSelectedListHolder$UnSelectedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UnSelectedListHolder.UnSelectedAdapter.ViewHolder target;

  public UnSelectedListHolder$UnSelectedAdapter$ViewHolder_ViewBinding(UnSelectedListHolder.UnSelectedAdapter.ViewHolder target,
      View source) {
    // The target is kept only so that unbind can clear the same holder's fields.
    this.target = target;

    // fi_add comes from the app R, while tv_name and view_divider come from com.belrebex.ysx.R.
    // Each throws if missing from the item layout.
    target.mFiAdd = Utils.findRequiredViewAsType(source, R.id.fi_add, "field 'mFiAdd'", FontIcon.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.belrebex.ysx.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, com.belrebex.ysx.R.id.view_divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    UnSelectedListHolder.UnSelectedAdapter.ViewHolder target = this.target;
    // The target is cleared before its fields, so calling unbind twice throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFiAdd = null;
    target.mTvName = null;
    target.mDivider = null;
  }
}
