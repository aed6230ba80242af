/*
 * Binds the four child views of one selected-card row to its ViewHolder fields when constructed
 * with the row's root view, and drops them again in unbind.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.hncy.R;

/**
 * tv_name and view_divider are looked up from com.belrebex.ysx.R, and the other two ids from the
 * app R. All four must exist in the inflated item layout.
 */
public class SelectedListHolder$SelectedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectedListHolder.SelectedAdapter.ViewHolder target;

  public SelectedListHolder$SelectedAdapter$ViewHolder_ViewBinding(SelectedListHolder.SelectedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not the requested type, so
    // a mismatched layout fails when the row holder is created rather than later during binding.
    target.mFiDelete = Utils.findRequiredViewAsType(source, R.id.fi_delete, "field 'mFiDelete'", FontIcon.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.belrebex.ysx.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mFiDrag = Utils.findRequiredViewAsType(source, R.id.fi_drag, "field 'mFiDrag'", FontIcon.class);
    target.mDivider = Utils.findRequiredView(source, com.belrebex.ysx.R.id.view_divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    SelectedListHolder.SelectedAdapter.ViewHolder target = this.target;
    // unbind can run only once: the target is nulled before its fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFiDelete = null;
    target.mTvName = null;
    target.mFiDrag = null;
    target.mDivider = null;
  }
}
