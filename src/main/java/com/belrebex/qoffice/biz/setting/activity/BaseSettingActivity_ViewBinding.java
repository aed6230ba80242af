/*
 * ButterKnife binding for BaseSettingActivity. The constructor assigns the six view fields from
 * source and attaches click listeners to five rows, each calling the matching activity method. The
 * row views are kept in fields so that unbind can detach their listeners; unbind then clears every
 * field it set. Required lookups throw when a view is missing or of the wrong type, and the
 * message names the field or method involved.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.hncy.R;

public class BaseSettingActivity_ViewBinding implements Unbinder {
  private BaseSettingActivity target;

  private View viewMsgSign;

  private View viewClearCache;

  private View viewFontSize;

  private View viewIpCall;

  private View viewDefTab;

  public BaseSettingActivity_ViewBinding(final BaseSettingActivity target, View source) {
    this.target = target;

    View view;
    // This class only assigns the switch fields; any change listeners on them are set by the
    // activity itself.
    target.btnEarphone = Utils.findRequiredViewAsType(source, R.id.switch_btn_earphone, "field 'btnEarphone'", SwitchButton.class);
    target.btnDoubleCard = Utils.findRequiredViewAsType(source, R.id.switch_btn_double_card, "field 'btnDoubleCard'", SwitchButton.class);
    target.btnBrowser = Utils.findRequiredViewAsType(source, R.id.switch_btn_browser, "field 'btnBrowser'", SwitchButton.class);
    target.tvMsgSign = Utils.findRequiredViewAsType(source, R.id.tvMsgSign, "field 'tvMsgSign'", TextView.class);
    target.tvIpSetting = Utils.findRequiredViewAsType(source, R.id.tv_ip_setting, "field 'tvIpSetting'", TextView.class);
    target.fontSizeRedDot = Utils.findRequiredView(source, R.id.font_size_red_dot, "field 'fontSizeRedDot'");
    view = Utils.findRequiredView(source, R.id.msg_sign_layout, "method 'goMsgSignSetting'");
    viewMsgSign = view;
    // Each row click is debounced, so a second tap that lands before the main thread has handled
    // the first is dropped and the row does not open its screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMsgSignSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_layout, "method 'goClearCache'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goClearCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.font_size_layout, "method 'goFontSize'");
    viewFontSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFontSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.ip_call_container, "method 'goIpCall'");
    viewIpCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goIpCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.def_tab_layout, "method 'onViewClicked'");
    viewDefTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BaseSettingActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEarphone = null;
    target.btnDoubleCard = null;
    target.btnBrowser = null;
    target.tvMsgSign = null;
    target.tvIpSetting = null;
    target.fontSizeRedDot = null;

    // Detaching each listener before dropping the row view stops later clicks from calling into
    // the released activity.
    viewMsgSign.setOnClickListener(null);
    viewMsgSign = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewFontSize.setOnClickListener(null);
    viewFontSize = null;
    viewIpCall.setOnClickListener(null);
    viewIpCall = null;
    viewDefTab.setOnClickListener(null);
    viewDefTab = null;
  }
}
