/*
 * Wires LoginActivity's views and click handlers to a root view, and undoes that again. The
 * constructor looks up each required view under source by id and stores it in the activity's
 * field. ButterKnife's Utils throws if a view is missing or has the wrong type. Then twelve views
 * get a debouncing click listener that calls the matching activity method. Those twelve views are
 * kept in view0 to view11 so that unbind can take their listeners off. unbind clears every bound
 * field and listener, and it may run only once after construction.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.widget.textview.PhoneEditText;
import com.belrebex.ysx.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


/**
 * Binds the views and click handlers of LoginActivity (ButterKnife).
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * The views given a click listener, numbered in the order the constructor sets them. They are
   * kept only so that unbind can clear their listeners.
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
  private View view11;

  /**
   * Every id is searched under source. The quoted descriptions only appear in the exception
   * message when a lookup fails.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Holds each click view just found, before it is stored in its viewN field and given a
    // listener.
    View view;
    // Field lookups come first. A missing or mistyped view throws here, and the fields assigned
    // before it stay set on the activity.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.title_layout, "field 'mTitleLayout'", View.class);
    target.slogan = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.login_slogan, "field 'slogan'", View.class);
    // This id is read from the R class imported from com.belrebex.ysx, while the other ids use
    // com.belrebex.hncy.R.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", View.class);
    target.mTitleHeader = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.title_userhead, "field 'mTitleHeader'", AvatarImageView.class);
    target.mTitleName = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.title_username, "field 'mTitleName'", TextView.class);
    target.mUserIcon = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.userhead, "field 'mUserIcon'", AvatarImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.username, "field 'mNameView'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.tvPhone, "field 'mEtPhone'", PhoneEditText.class);
    target.mClearPhoneContentBtn = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.clear_phone_number, "field 'mClearPhoneContentBtn'", ImageView.class);
    target.mEtPasswd = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.tvPasswd, "field 'mEtPasswd'", EditText.class);
    target.mClearPasswordContentBtn = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.clear_password_content, "field 'mClearPasswordContentBtn'", ImageView.class);
    target.mRememberPasswordBtn = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.remember_passwd, "field 'mRememberPasswordBtn'", TextView.class);
    target.mLoginDivide = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.login_divide, "field 'mLoginDivide'", View.class);
    // Several views bound to fields here are looked up again below to get listeners. Examples are
    // ib_submit, reset_password, more and the three clear buttons. Both lookups return the same
    // view.
    target.submit = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.ib_submit, "field 'submit'", CustomizedButton.class);
    target.loginType = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.tv_cannot_login, "field 'loginType'", TextView.class);
    target.resetPassword = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.reset_password, "field 'resetPassword'", TextView.class);
    target.tvNewUser = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.tv_new_user, "field 'tvNewUser'", TextView.class);
    target.llLoginContainer = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.rlLoginContainer, "field 'llLoginContainer'", View.class);
    target.loginTitleLayout = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.login_title_layout, "field 'loginTitleLayout'", RelativeLayout.class);
    target.pswLayout = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.RelativeLayoutBottom, "field 'pswLayout'", View.class);
    target.mLoginMobileDivide = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.mobile_login_divide, "field 'mLoginMobileDivide'", View.class);
    target.mLoginMobile = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.mobile_login, "field 'mLoginMobile'", View.class);
    target.checkcodeLayout = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.checkcode_layout, "field 'checkcodeLayout'", RelativeLayout.class);
    target.checkCodeImage = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.check_code_image, "field 'checkCodeImage'", ImageView.class);
    target.editCheckCode = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.edit_check_code, "field 'editCheckCode'", EditText.class);
    target.more = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.more, "field 'more'", TextView.class);
    target.clearCodeContent = Utils.findRequiredViewAsType(source, com.belrebex.hncy.R.id.clear_code_content, "field 'clearCodeContent'", ImageView.class);
    // This id and the next are given as plain numbers instead of R fields. The lookup still throws
    // if no view under source has them.
    view = Utils.findRequiredView(source, 2131296285, "method 'clickRemember'");
    view0 = view;
    // DebouncingOnClickListener drops clicks on any debounced view until the main thread
    // re-enables them after the current click. A fast double tap therefore calls clickRemember
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRemember();
      }
    });
    view = Utils.findRequiredView(source, 2131300098, "method 'clickAll'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAll();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.ib_submit, "method 'clickSubmit'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmit();
      }
    });
    // The activity has both a field and a method named resetPassword. The field holds this view,
    // and the listener calls the method.
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.reset_password, "method 'resetPassword'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.mobile_login, "method 'mobileLogin'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mobileLogin();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.more, "method 'clickMore'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.tv_cannot_login, "method 'clickNotLogin'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotLogin();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.tv_new_user, "method 'clickNewUser'");
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNewUser();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.check_code_image, "method 'clickCheckCode'");
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheckCode();
      }
    });
    // The three clear buttons share onViewClicked and pass in the clicked view. The activity has
    // to tell them apart by the view's id.
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.clear_phone_number, "method 'onViewClicked'");
    view9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.clear_password_content, "method 'onViewClicked'");
    view10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.hncy.R.id.clear_code_content, "method 'onViewClicked'");
    view11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Undoes the constructor. The activity must not touch the bound fields after this runs.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference to the activity before clearing the activity's fields.
    this.target = null;

    // Nulling the fields lets the views be collected along with their layout. Any later use of
    // them fails with a NullPointerException.
    target.mTitleLayout = null;
    target.slogan = null;
    target.mContentLayout = null;
    target.mTitleHeader = null;
    target.mTitleName = null;
    target.mUserIcon = null;
    target.mNameView = null;
    target.mEtPhone = null;
    target.mClearPhoneContentBtn = null;
    target.mEtPasswd = null;
    target.mClearPasswordContentBtn = null;
    target.mRememberPasswordBtn = null;
    target.mLoginDivide = null;
    target.submit = null;
    target.loginType = null;
    target.resetPassword = null;
    target.tvNewUser = null;
    target.llLoginContainer = null;
    target.loginTitleLayout = null;
    target.pswLayout = null;
    target.mLoginMobileDivide = null;
    target.mLoginMobile = null;
    target.checkcodeLayout = null;
    target.checkCodeImage = null;
    target.editCheckCode = null;
    target.more = null;
    target.clearCodeContent = null;

    // Each listener captured target, so a view that outlives the activity would keep the activity
    // alive. Removing the listeners breaks that link.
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

    view10.setOnClickListener(null);
    view10 = null;

    view11.setOnClickListener(null);
    view11 = null;
  }
}
