/*
 * Binds SelectPersonActivity's list and confirm button from the given root view and routes clicks
 * on that button to onConfirm. unbind clears both fields and removes the click listener.
 */
package com.belrebex.qoffice.biz.contacts;

import android.view.View;

import android.widget.Button;
import android.widget.ListView;
import com.belrebex.hncy.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


/**
 * Binds the views and click handlers of SelectPersonActivity (ButterKnife).
 */
public class SelectPersonActivity_ViewBinding implements Unbinder {
  private SelectPersonActivity target;

  private View view0;

  public SelectPersonActivity_ViewBinding(final SelectPersonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, naming
    // the field in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.select_person_list, "field 'listView'", ListView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.select_person_confirm, "field 'confirmBtn'", Button.class);
    // The confirm button is looked up a second time for the click binding and kept in view0, so
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.select_person_confirm, "method 'onConfirm'");
    view0 = view;
    // DebouncingOnClickListener ignores a repeated click in quick succession, so a fast double tap
    // does not call onConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    SelectPersonActivity target = this.target;
    // A second unbind fails loudly, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.confirmBtn = null;

    // Clearing the listener drops its reference to the activity, which the listener holds through
    // target.
    view0.setOnClickListener(null);
    view0 = null;
  }
}
