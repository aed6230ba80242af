/*
 * Connects BacklogListActivity's annotated fields to views found in the source view, and routes
 * clicks on the back view to target.back() through a debouncing listener. The title and back ids
 * come from the cmcc R class and the rest from the hncy R class, matching the activity's
 * annotations. unbind clears every field and the listener, and may run only once.
 */
package com.belrebex.qoffice.biz.backlog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.cmcc.R;

public class BacklogListActivity_ViewBinding implements Unbinder {
  private BacklogListActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View backView;

  public BacklogListActivity_ViewBinding(final BacklogListActivity target, View source) {
    this.target = target;

    // Butterknife's findRequiredViewAsType throws if the view is missing or has another type, so a
    // layout change surfaces at bind time.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mFiSwitch = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.fi_arrow, "field 'mFiSwitch'", FontIcon.class);
    target.mLlSwitch = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.ll_switch, "field 'mLlSwitch'", LinearLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.sev_empty, "field 'mEmptyView'", StandardEmptyView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    BacklogListActivity target = this.target;
    // A second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTvCount = null;
    target.mFiSwitch = null;
    target.mLlSwitch = null;
    target.mRvList = null;
    target.mEmptyView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
