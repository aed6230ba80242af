/*
 * Assigns PersonDetailActivity's two text views from the given root view and clears them again on
 * unbind.
 */
package com.belrebex.qoffice.biz.contacts;

import android.view.View;

import android.widget.TextView;
import com.belrebex.hncy.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


/**
 * Binds the views and click handlers of PersonDetailActivity (ButterKnife).
 */
public class PersonDetailActivity_ViewBinding implements Unbinder {
  private PersonDetailActivity target;


  public PersonDetailActivity_ViewBinding(final PersonDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, naming the
    // field in the message.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.person_detail_name, "field 'nameTv'", TextView.class);
    target.mobileTv = Utils.findRequiredViewAsType(source, R.id.person_detail_mobile, "field 'mobileTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonDetailActivity target = this.target;
    // A second unbind fails loudly, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.mobileTv = null;
  }
}
