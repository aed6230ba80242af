/*
 * ButterKnife binding for AddConferenceRoomActivity. The constructor looks up the activity's six
 * views by id and assigns them to its fields, and unbind sets those fields back to null.
 */
package com.belrebex.qoffice.biz.ysx;

import android.view.View;

import android.widget.EditText;
import android.widget.TextView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.ysx.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


/**
 * Binds the views and click handlers of AddConferenceRoomActivity (ButterKnife).
 */
public class AddConferenceRoomActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null here marks bindings already released.
   */
  private AddConferenceRoomActivity target;


  public AddConferenceRoomActivity_ViewBinding(final AddConferenceRoomActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.backFi = Utils.findRequiredViewAsType(source, R.id.back, "field 'backFi'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.roomNameEt = Utils.findRequiredViewAsType(source, R.id.room_name_et, "field 'roomNameEt'", EditText.class);
    target.deviceCodeEt = Utils.findRequiredViewAsType(source, R.id.device_code_et, "field 'deviceCodeEt'", EditText.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", EditText.class);
    target.confirmTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AddConferenceRoomActivity target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backFi = null;
    target.titleTv = null;
    target.roomNameEt = null;
    target.deviceCodeEt = null;
    target.remarkEt = null;
    target.confirmTv = null;
  }
}
