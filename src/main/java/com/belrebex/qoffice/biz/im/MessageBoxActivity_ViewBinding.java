/*
 * Finds the activity's tab layout and view pager in the root view and assigns them to its fields;
 * both must exist with those types or the constructor throws. unbind clears the two fields and
 * throws if it is called again after the bindings are cleared.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import com.belrebex.ysx.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


/**
 * Binds the views and click handlers of MessageBoxActivity (ButterKnife).
 */
public class MessageBoxActivity_ViewBinding implements Unbinder {
  private MessageBoxActivity target;


  public MessageBoxActivity_ViewBinding(final MessageBoxActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MessageBoxActivity target = this.target;
    // target being null means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
