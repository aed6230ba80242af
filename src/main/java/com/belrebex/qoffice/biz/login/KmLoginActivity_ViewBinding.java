/*
 * Connects KmLoginActivity's layout to its fields and click handler. The constructor looks up each
 * required view in source and stores it in the activity. It also gives eleven views a debounced
 * listener that calls target.onViewClicked with the clicked view, so that one method tells the
 * clicks apart by view. unbind undoes all of this and must be called at most once, after the
 * constructor.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.widget.textview.PhoneEditText;
import com.belrebex.ysx.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


/**
 * Binds the views and click handlers of KmLoginActivity (ButterKnife).
 */
public class KmLoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as already released.
   */
  private KmLoginActivity target;

  /**
   * view0 to view10 keep the clicked views so unbind can take their listeners off. Some are the
   * same views as target fields, such as the ones for rlLoginContainer and ib_submit.
   */
  private View view0;
  private View view1;
  private View view2;
  private View view3;
  private View view4;
  private View view5;
  private View view6;
  private View view7;
  private View view8;
  private View view9;
  private View view10;

  /**
   * Runs once per binding. A missing view makes the first failing lookup throw, before any
   * listener is set.
   */
  public KmLoginActivity_ViewBinding(final KmLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class. The quoted field name is used only in that error message.
    target.llLoginContainer = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.rlLoginContainer, "field 'llLoginContainer'", View.class);
    target.slogan = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.login_slogan, "field 'slogan'", View.class);
    target.mNameView = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.username, "field 'mNameView'", TextView.class);
    target.mUserIcon = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.userhead, "field 'mUserIcon'", AvatarImageView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.tvPhone, "field 'mEtPhone'", PhoneEditText.class);
    target.mClearPhoneContentBtn = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.clear_phone_number, "field 'mClearPhoneContentBtn'", ImageView.class);
    target.mEtPasswd = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.tvPasswd, "field 'mEtPasswd'", EditText.class);
    target.getCheckcode = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.get_checkcode, "field 'getCheckcode'", CustomizedButton.class);
    target.editCheckCode = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.edit_check_code, "field 'editCheckCode'", EditText.class);
    target.mClearPasswordContentBtn = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.clear_password_content, "field 'mClearPasswordContentBtn'", ImageView.class);
    target.mRememberPasswordBtn = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.remember_passwd, "field 'mRememberPasswordBtn'", TextView.class);
    target.rememberPasswdText = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.remember_passwd_text, "field 'rememberPasswdText'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.ib_submit, "field 'submit'", CustomizedButton.class);
    target.canNotGetText = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.can_not_get_text, "field 'canNotGetText'", TextView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", View.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.title_layout, "field 'mTitleLayout'", View.class);
    target.mTitleHeader = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.title_userhead, "field 'mTitleHeader'", AvatarImageView.class);
    target.mTitleName = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.title_username, "field 'mTitleName'", TextView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.switch_btn, "field 'switchBtn'", TextView.class);
    // Each listener below extends ButterKnife's DebouncingOnClickListener, which drops a click
    // that arrives before the main thread has run the re-enable posted by the previous click. The
    // flag is shared, so two taps on any bound views in the same frame give one call.
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.remember_passwd_layout, "method 'onViewClicked'");
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The login container is both a field and a click target; its clicks reach onViewClicked like
    // any button's.
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.rlLoginContainer, "method 'onViewClicked'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_new_user has a listener but no field. The views more, mobile_login and reset_password
    // below are bound the same way.
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.tv_new_user, "method 'onViewClicked'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.clear_phone_number, "method 'onViewClicked'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.clear_password_content, "method 'onViewClicked'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit button is looked up a second time, as a plain View, for its listener.
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.ib_submit, "method 'onViewClicked'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.get_checkcode, "method 'onViewClicked'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.more, "method 'onViewClicked'");
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.switch_btn, "method 'onViewClicked'");
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.mobile_login, "method 'onViewClicked'");
    view9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last binding. Any added click view needs its own viewN field and a matching reset in unbind.
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.reset_password, "method 'onViewClicked'");
    view10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Call once, when the activity's views go away; a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    KmLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail at the check above.
    this.target = null;

    // Clearing the fields keeps the activity from holding views after unbind; reading them later
    // in the activity gives null.
    target.llLoginContainer = null;
    target.slogan = null;
    target.mNameView = null;
    target.mUserIcon = null;
    target.mEtPhone = null;
    target.mClearPhoneContentBtn = null;
    target.mEtPasswd = null;
    target.getCheckcode = null;
    target.editCheckCode = null;
    target.mClearPasswordContentBtn = null;
    target.mRememberPasswordBtn = null;
    target.rememberPasswdText = null;
    target.submit = null;
    target.canNotGetText = null;
    target.mContentLayout = null;
    target.mTitleLayout = null;
    target.mTitleHeader = null;
    target.mTitleName = null;
    target.switchBtn = null;

    // Removing each listener drops the views' references to the listener, and through it to the
    // activity, which is why the views were kept in fields.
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

    view6.setOnClickListener(null);
    view6 = null;

    view7.setOnClickListener(null);
    view7 = null;

    view8.setOnClickListener(null);
    view8 = null;

    view9.setOnClickListener(null);
    view9 = null;

    // view10 is the reset_password view, bound last in the constructor.
    view10.setOnClickListener(null);
    view10 = null;
  }
}
