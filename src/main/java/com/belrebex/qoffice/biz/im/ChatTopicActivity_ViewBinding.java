/*
 * Looks up thirteen required views in the activity's root view, stores each in the matching field
 * of ChatTopicActivity, and makes clicks on the back view call onBackClick. The constructor must
 * run first. unbind then nulls every field and removes the click listener, and it may run only
 * once.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;
import com.belrebex.core.widget.inputbar.SmileBar;
import com.belrebex.hncy.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


/**
 * Binds the views and click handlers of ChatTopicActivity (ButterKnife).
 */
public class ChatTopicActivity_ViewBinding implements Unbinder {
  private ChatTopicActivity target;

  /**
   * Keeps the back view so that unbind can remove the click listener that the constructor set on
   * it.
   */
  private View view0;

  public ChatTopicActivity_ViewBinding(final ChatTopicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted text names the field in that error.
    target.mFaceLayout = Utils.findRequiredViewAsType(source, R.id.chat_smile_layout, "field 'mFaceLayout'", View.class);
    target.mAddViewPage = Utils.findRequiredViewAsType(source, R.id.chat_add_viewpage, "field 'mAddViewPage'", ViewPager.class);
    target.mFaceViewPage = Utils.findRequiredViewAsType(source, R.id.chat_smile_viewpage, "field 'mFaceViewPage'", ViewPager.class);
    target.mPanelLy = Utils.findRequiredViewAsType(source, R.id.cd_switchlayout, "field 'mPanelLy'", KPSwitchPanelLinearLayout.class);
    // The back and title ids come from the com.belrebex.cmcc R class, not the app's own R.
    target.mBack = Utils.findRequiredViewAsType(source, com.belrebex.cmcc.R.id.back, "field 'mBack'", View.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.setIcon = Utils.findRequiredViewAsType(source, R.id.set_icon, "field 'setIcon'", ImageView.class);
    target.mHintSmile = Utils.findRequiredViewAsType(source, R.id.chv_smile, "field 'mHintSmile'", CommonHintView.class);
    target.mHintView = Utils.findRequiredViewAsType(source, R.id.chv_hint, "field 'mHintView'", CommonHintView.class);
    target.mSmileBar = Utils.findRequiredViewAsType(source, R.id.smileBar, "field 'mSmileBar'", SmileBar.class);
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mChatList'", ListView.class);
    target.mAddLayout = Utils.findRequiredViewAsType(source, R.id.chat_detail_gridview, "field 'mAddLayout'", View.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, com.belrebex.cmcc.R.id.title, "field 'mTitleView'", TextView.class);
    // The same back view is looked up a second time, here for the click handler. The quoted text
    // names the method in the error if the view is absent.
    view = Utils.findRequiredView(source, com.belrebex.cmcc.R.id.back, "method 'onBackClick'");
    view0 = view;
    // A DebouncingOnClickListener ignores a rapid second click, so a double tap does not call
    // onBackClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChatTopicActivity target = this.target;
    // A second call to unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFaceLayout = null;
    target.mAddViewPage = null;
    target.mFaceViewPage = null;
    target.mPanelLy = null;
    target.mBack = null;
    target.mTvLocation = null;
    target.setIcon = null;
    target.mHintSmile = null;
    target.mHintView = null;
    target.mSmileBar = null;
    target.mChatList = null;
    target.mAddLayout = null;
    target.mTitleView = null;

    // Detaching the listener drops the anonymous class's reference to the activity. view0 is set
    // in the constructor, so unbind needs the constructor to have run.
    view0.setOnClickListener(null);
    view0 = null;
  }
}
