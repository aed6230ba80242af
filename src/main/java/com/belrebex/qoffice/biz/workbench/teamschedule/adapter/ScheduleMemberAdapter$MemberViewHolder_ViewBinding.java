/*
 * Binds the title text and check icon of a member row holder to the views in its row, and clears
 * them on unbind. Both lookups require the view to exist with the stated type, so a layout without
 * either id fails when the holder is built.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.cmcc.R;

public class ScheduleMemberAdapter$MemberViewHolder_ViewBinding implements Unbinder {
  private ScheduleMemberAdapter.MemberViewHolder target;

  public ScheduleMemberAdapter$MemberViewHolder_ViewBinding(
      ScheduleMemberAdapter.MemberViewHolder target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.checkFi = Utils.findRequiredViewAsType(source, com.belrebex.ysx.R.id.check_fi, "field 'checkFi'", FontIcon.class);
  }

  @Override
  public void unbind() {
    ScheduleMemberAdapter.MemberViewHolder target = this.target;
    // A second unbind throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's hold on the row views.
    target.titleTv = null;
    target.checkFi = null;
  }
}
