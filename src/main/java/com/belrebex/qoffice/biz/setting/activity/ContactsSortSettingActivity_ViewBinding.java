/*
 * Binds the sort settings screen. The constructor fills the activity's two check-mark fields and
 * makes the name and admin rows call setSortName and setSortAdmin through debouncing listeners. It
 * keeps both rows so unbind can clear the fields, detach the listeners and reject a second call.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hncy.R;

public class ContactsSortSettingActivity_ViewBinding implements Unbinder {
  private ContactsSortSettingActivity target;

  private View viewSortName;

  private View viewSortAdmin;

  public ContactsSortSettingActivity_ViewBinding(final ContactsSortSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookups throw if the id is missing or the view is not a TextView, with the quoted member
    // named in the message.
    target.btnSortName = Utils.findRequiredViewAsType(source, R.id.btn_check_name, "field 'btnSortName'", TextView.class);
    target.btnSortAdmin = Utils.findRequiredViewAsType(source, R.id.btn_check_admin, "field 'btnSortAdmin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_contacts_sort_name, "method 'setSortName'");
    viewSortName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSortName();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_contacts_sort_admin, "method 'setSortAdmin'");
    viewSortAdmin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSortAdmin();
      }
    });
  }

  @Override
  public void unbind() {
    ContactsSortSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means a repeated unbind throws above rather than reaching
    // null views.
    this.target = null;

    target.btnSortName = null;
    target.btnSortAdmin = null;

    viewSortName.setOnClickListener(null);
    viewSortName = null;
    viewSortAdmin.setOnClickListener(null);
    viewSortAdmin = null;
  }
}
