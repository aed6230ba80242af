/*
 * The constructor looks up each required view in source and stores it in a field of ContactsTab.
 * It then attaches a DebouncingOnClickListener to six views, each of which forwards to
 * target.onViewClicked, so that method must tell the views apart by the View it receives. The six
 * clicked views are kept so unbind can detach their listeners. unbind nulls every field and
 * listener, and a second call throws. The ids come from three different R classes, so the bound
 * layout must contain ids from each.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.view.View;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.hncy.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


/**
 * Binds the views and click handlers of ContactsTab (ButterKnife).
 */
public class ContactsTab_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, where it doubles as the marker for the "already cleared" check.
   */
  private ContactsTab target;

  /**
   * view0 to view5 hold the six click targets in binding order, only so unbind can detach their
   * listeners.
   */
  private View view0;
  private View view1;
  private View view2;
  private View view3;
  private View view4;
  private View view5;

  public ContactsTab_ViewBinding(final ContactsTab target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is missing or the view is not of
    // the given class; the quoted text names the field in that message.
    target.callIcon = Utils.findRequiredViewAsType(source, R.id.call_icon, "field 'callIcon'", FontIconTextView.class);
    target.mTvSearchHint = Utils.findRequiredViewAsType(source, R.id.tv_search_hint, "field 'mTvSearchHint'", TextView.class);
    // This id and several below come from other modules' R classes, not R; the layout passed as
    // source must still contain them.
    target.titleIcon = Utils.findRequiredViewAsType(source, com.belrebex.ysx.R.id.title_icon, "field 'titleIcon'", SimpleDraweeView.class);
    target.iconLayout = Utils.findRequiredViewAsType(source, R.id.icon_layout, "field 'iconLayout'", View.class);
    target.gifBannerTv = Utils.findRequiredViewAsType(source, R.id.gif_banner_tv, "field 'gifBannerTv'", TextView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, com.belrebex.ysx.R.id.banner_view, "field 'bannerView'", RollPagerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, com.belrebex.ysx.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.belrebex.ysx.R.id.vhl_viewpager, "field 'viewPager'", ViewPager.class);
    target.userRecyclerView = Utils.findRequiredViewAsType(source, R.id.user_recycler_view, "field 'userRecyclerView'", RecyclerView.class);
    target.collapseBtn = Utils.findRequiredViewAsType(source, R.id.collapse_btn, "field 'collapseBtn'", TextView.class);
    // all_btn and call_icon are both bound as fields here and also given click listeners below, so
    // the same view object serves both purposes.
    target.allBtn = Utils.findRequiredViewAsType(source, R.id.all_btn, "field 'allBtn'", TextView.class);
    target.arrowBtn = Utils.findRequiredViewAsType(source, com.belrebex.ysx.R.id.arrow, "field 'arrowBtn'", FontIcon.class);
    target.back = Utils.findRequiredViewAsType(source, com.belrebex.cmcc.R.id.back, "field 'back'", View.class);
    view = Utils.findRequiredView(source, com.belrebex.ysx.R.id.search_layout, "method 'onViewClicked'");
    view0 = view;
    // The debouncing listener lets a quick burst of taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; all six listeners share this single handler.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_friends, "method 'onViewClicked'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_layout, "method 'onViewClicked'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_btn, "method 'onViewClicked'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_icon, "method 'onViewClicked'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The click is bound to collapse_layout, the container, while the collapseBtn field refers to
    // collapse_btn.
    view = Utils.findRequiredView(source, R.id.collapse_layout, "method 'onViewClicked'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContactsTab target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callIcon = null;
    target.mTvSearchHint = null;
    target.titleIcon = null;
    target.iconLayout = null;
    target.gifBannerTv = null;
    target.bannerView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.userRecyclerView = null;
    target.collapseBtn = null;
    target.allBtn = null;
    target.arrowBtn = null;
    target.back = null;

    // Removing the listeners drops the views' references to these anonymous classes, which hold
    // the target.
    view0.setOnClickListener(null);
    view0 = null;

    view1.setOnClickListener(null);
    view1 = null;

    view2.setOnClickListener(null);
    view2 = null;

    view3.setOnClickListener(null);
    view3 = null;

    view4.setOnClickListener(null);
    view4 = null;

    view5.setOnClickListener(null);
    view5 = null;
  }
}
