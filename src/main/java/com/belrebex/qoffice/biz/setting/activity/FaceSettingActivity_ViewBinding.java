/*
 * Binds the face settings screen. The constructor fills the tip, register-button and layout fields
 * on the activity and wires four buttons to its handlers: btn_register to onViewClicked, btn_1 to
 * onFaceAuthentication, btn_3 to onFaceCheck and btn_2 to onFaceDeregister. unbind clears the
 * fields, removes the four listeners and throws if called twice.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hncy.R;

public class FaceSettingActivity_ViewBinding implements Unbinder {
  private FaceSettingActivity target;

  private View viewFaceAuthentication;

  private View viewFaceCheck;

  private View viewFaceDeregister;

  private View viewRegister;

  public FaceSettingActivity_ViewBinding(final FaceSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
    // One lookup serves both the btnRegister field and the click listener, so the error text names
    // both members if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = view;
    viewRegister = view;
    // The debouncing listener drops taps that come before its posted re-enable runs, so a double
    // tap does not start two permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.btnRegister2 = Utils.findRequiredView(source, R.id.btn_register2, "field 'btnRegister2'");
    target.testLayout = Utils.findRequiredView(source, R.id.test_layout, "field 'testLayout'");
    view = Utils.findRequiredView(source, R.id.btn_1, "method 'onFaceAuthentication'");
    viewFaceAuthentication = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFaceAuthentication();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "method 'onFaceCheck'");
    viewFaceCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFaceCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "method 'onFaceDeregister'");
    viewFaceDeregister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFaceDeregister();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets target be nulled first, which is what makes a repeated call throw.
    FaceSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.tvTip2 = null;
    target.btnRegister = null;
    target.btnRegister2 = null;
    target.testLayout = null;

    // Listeners are removed because each anonymous listener holds the activity and would otherwise
    // keep calling its handlers.
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewFaceAuthentication.setOnClickListener(null);
    viewFaceAuthentication = null;
    viewFaceCheck.setOnClickListener(null);
    viewFaceCheck = null;
    viewFaceDeregister.setOnClickListener(null);
    viewFaceDeregister = null;
  }
}
