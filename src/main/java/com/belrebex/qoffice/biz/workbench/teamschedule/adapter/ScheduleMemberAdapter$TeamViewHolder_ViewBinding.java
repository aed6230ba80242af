/*
 * Binds a team row holder's title text, edit icon and check icon to the views in its row, and
 * clears all three on unbind. Each view is required by id and type, so a layout missing any of
 * them fails at holder creation; unbind may run only once.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.cmcc.R;

public class ScheduleMemberAdapter$TeamViewHolder_ViewBinding implements Unbinder {
  private ScheduleMemberAdapter.TeamViewHolder target;

  public ScheduleMemberAdapter$TeamViewHolder_ViewBinding(ScheduleMemberAdapter.TeamViewHolder target,
      View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.editFi = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.edit_fi, "field 'editFi'", FontIcon.class);
    target.checkFi = Utils.findRequiredViewAsType(source, com.belrebex.ysx.R.id.check_fi, "field 'checkFi'", FontIcon.class);
  }

  @Override
  public void unbind() {
    ScheduleMemberAdapter.TeamViewHolder target = this.target;
    // After the first unbind target is null, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All three fields are nulled so the holder no longer keeps the row views alive.
    target.titleTv = null;
    target.editFi = null;
    target.checkFi = null;
  }
}
