/*
 * Wires WorkSceneEditActivity to its layout: the constructor looks up three views into the
 * activity's fields and attaches debounced click handlers that call complete and goModelSetting;
 * unbind undoes all of it.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.view.View;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.belrebex.hncy.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


/**
 * Binds the views and click handlers of WorkSceneEditActivity (ButterKnife).
 */
public class WorkSceneEditActivity_ViewBinding implements Unbinder {
  private WorkSceneEditActivity target;

  private View view0;
  private View view1;

  public WorkSceneEditActivity_ViewBinding(final WorkSceneEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in its message.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mTitleBtn = Utils.findRequiredViewAsType(source, R.id.title_btn, "field 'mTitleBtn'", TextView.class);
    target.mTvSelectModel = Utils.findRequiredViewAsType(source, R.id.tv_select_model, "field 'mTvSelectModel'", TextView.class);
    // title_btn is both a bound field and a click source, so it is looked up twice; view0 keeps it
    // so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.title_btn, "method 'complete'");
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_model_setting, "method 'goModelSetting'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goModelSetting(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WorkSceneEditActivity target = this.target;
    // A second unbind fails at once, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mTitleBtn = null;
    target.mTvSelectModel = null;

    // Removing the listeners drops the views' references to the activity that the anonymous
    // handlers held.
    view0.setOnClickListener(null);
    view0 = null;

    view1.setOnClickListener(null);
    view1 = null;
  }
}
