/*
 * Binds MessageDealActivity's views and clicks. The constructor finds each required view under the
 * given root and assigns it to the activity's fields. Clicks on the right, select, delete and back
 * views are routed to the activity's single click method through debouncing listeners. The four
 * clickable views are kept so unbind can detach their listeners; unbind clears the activity's
 * fields and fails if called a second time.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.MyRecyclerView;
import com.belrebex.hncy.R;

public class MessageDealActivity_ViewBinding implements Unbinder {
  private MessageDealActivity target;

  private View tvEditView;
  private View tvSelectView;
  private View tvDeleteView;
  private View backView;

  /**
   * Each lookup throws if the view is missing or of the wrong type; the description strings name
   * the field or method in that error.
   */
  public MessageDealActivity_ViewBinding(final MessageDealActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvEdit' and method 'click'");
    target.tvEdit = Utils.castView(view, R.id.tv_right, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, and otherwise calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'click'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", CustomizedButton.class);
    tvSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'click'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", CustomizedButton.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.recycler_view, "field 'recyclerView'", MyRecyclerView.class);
    // back has no field in the activity; it is bound only to forward clicks.
    view = Utils.findRequiredView(source, com.belrebex.cmcc.R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageDealActivity target = this.target;
    // target is set to null by the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEdit = null;
    target.tvSelect = null;
    target.tvDelete = null;
    target.bottomLayout = null;
    target.recyclerView = null;

    // Listeners are removed so the views no longer reference the activity.
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
