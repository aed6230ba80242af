/*
 * Finds the activity's recycler view in the root view and stores it in its recyclerView field,
 * throwing if that id is missing or has another type. unbind nulls the field and may run only
 * once.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

import com.belrebex.base.core.widget.MyRecyclerView;
import com.belrebex.base.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


/**
 * Binds the views and click handlers of MessageSpecialActivity (ButterKnife).
 */
public class MessageSpecialActivity_ViewBinding implements Unbinder {
  private MessageSpecialActivity target;


  public MessageSpecialActivity_ViewBinding(final MessageSpecialActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", MyRecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageSpecialActivity target = this.target;
    // Clearing target before the field makes a second unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
