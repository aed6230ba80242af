/*
 * ButterKnife binding for AboutActivity. The constructor looks up each annotated view in source,
 * assigns the three view fields, and attaches click listeners that call the matching methods on
 * the activity. Each clickable view is also kept in a field so that unbind can detach its
 * listener. A missing view makes findRequiredView throw, with the description string in the
 * message; castView throws the same way for a view of the wrong type.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.hncy.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewAppName;

  private View viewServiceAgreement;

  private View viewWelcome;

  private View viewNewFeature;

  private View viewUpgrade;

  private View viewPersonalAgreement;

  private View viewAssistant;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // tvAppName is both a bound field and a click source, so a single lookup serves both and the
    // same view is kept as viewAppName.
    view = Utils.findRequiredView(source, R.id.tvAppName, "field 'tvAppName' and method 'openTool'");
    target.tvAppName = Utils.castView(view, R.id.tvAppName, "field 'tvAppName'", TextView.class);
    viewAppName = view;
    // Clicks pass through DebouncingOnClickListener, which drops a further click that arrives
    // before the main thread has handled the first; p0 is the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTool(p0);
      }
    });
    target.appDotView = Utils.findRequiredView(source, R.id.app_red_dot, "field 'appDotView'");
    // The logo gets no click listener here; AboutActivity sets its own in onCreate, so its rapid
    // taps are not debounced.
    target.image = Utils.findRequiredViewAsType(source, R.id.img_youban, "field 'image'", AvatarImageView.class);
    view = Utils.findRequiredView(source, R.id.welcome_layout, "method 'goWelcome'");
    viewWelcome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goWelcome();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_feature_layout, "method 'goNewFeature'");
    viewNewFeature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNewFeature();
      }
    });
    view = Utils.findRequiredView(source, R.id.upgrade, "method 'upgrade'");
    viewUpgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.service_agreement, "method 'clickService'");
    viewServiceAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickService();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_agreement, "method 'clickPerson'");
    viewPersonalAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPerson();
      }
    });
    view = Utils.findRequiredView(source, R.id.assistant_layout, "method 'click'");
    viewAssistant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners drops the references between the activity and its views,
    // so these listeners can no longer call into the activity.
    target.tvAppName = null;
    target.appDotView = null;
    target.image = null;

    viewAppName.setOnClickListener(null);
    viewAppName = null;
    viewWelcome.setOnClickListener(null);
    viewWelcome = null;
    viewNewFeature.setOnClickListener(null);
    viewNewFeature = null;
    viewUpgrade.setOnClickListener(null);
    viewUpgrade = null;
    viewServiceAgreement.setOnClickListener(null);
    viewServiceAgreement = null;
    viewPersonalAgreement.setOnClickListener(null);
    viewPersonalAgreement = null;
    viewAssistant.setOnClickListener(null);
    viewAssistant = null;
  }
}
