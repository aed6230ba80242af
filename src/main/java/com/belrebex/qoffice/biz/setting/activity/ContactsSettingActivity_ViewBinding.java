/*
 * Connects the contacts settings screen to its layout. The constructor looks up ten views from the
 * source view and stores them in the activity's fields. It then attaches click listeners on five
 * rows that call the activity's upgrade, display, sort, cloud and backup handlers. Each clickable
 * view is also kept in a field of this binder so unbind can later detach its listener. unbind
 * clears the activity fields and those listeners, and can succeed only once per binder.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.hncy.R;

public class ContactsSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first by unbind; a null value is how a second unbind call
   * is detected.
   */
  private ContactsSettingActivity target;

  /**
   * Holds the upgrade row only so unbind can remove its listener; the four view fields after it do
   * the same for their rows.
   */
  private View viewUpgradeContacts;

  private View viewContactsDisplay;

  private View viewContactsSort;

  private View viewContactsCloud;

  private View viewBackupMobilePhone;

  public ContactsSettingActivity_ViewBinding(final ContactsSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout has no view with that id. The quoted text names
    // the target member in that error, and the typed variant also checks the view's class.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvContactsUpgradeTime, "field 'tvTime'", TextView.class);
    target.btnAutoUpgrade = Utils.findRequiredViewAsType(source, R.id.switch_btn_contacts_auto, "field 'btnAutoUpgrade'", SwitchButton.class);
    target.btnWifi = Utils.findRequiredViewAsType(source, R.id.switch_btn_contacts_wifi, "field 'btnWifi'", SwitchButton.class);
    target.tvContactsDisplay = Utils.findRequiredViewAsType(source, R.id.tvContactsDisplay, "field 'tvContactsDisplay'", TextView.class);
    target.tvContactsSort = Utils.findRequiredViewAsType(source, R.id.tvContactsSort, "field 'tvContactsSort'", TextView.class);
    target.redDotView = Utils.findRequiredView(source, R.id.contacts_red_dot, "field 'redDotView'");
    target.pdLoading = Utils.findRequiredView(source, R.id.pb_loading, "field 'pdLoading'");
    target.backupArrow = Utils.findRequiredView(source, R.id.backup_progress_arrow, "field 'backupArrow'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.backup_loading, "field 'progressBar'", ProgressBar.class);
    target.mBackTimeView = Utils.findRequiredViewAsType(source, R.id.contact_back_time, "field 'mBackTimeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_upgrade_contacts, "method 'upgradeContacts'");
    viewUpgradeContacts = view;
    // ButterKnife's debouncing listener ignores further taps, on this or any other debounced view,
    // until a runnable it posts to the main thread has run, so a quick double tap calls
    // upgradeContacts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upgradeContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_contacts_display, "method 'goContactsDisplaySetting'");
    viewContactsDisplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goContactsDisplaySetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_contacts_sort, "method 'goContactsSortSetting'");
    viewContactsSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goContactsSortSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_contacts_cloud, "method 'goContactCloudSetting'");
    viewContactsCloud = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goContactCloudSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_backup_mobile_phone, "method 'goBackupContactSetting'");
    viewBackupMobilePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBackupContactSetting();
      }
    });
  }

  @Override
  public void unbind() {
    ContactsSettingActivity target = this.target;
    // Reading target into a local and nulling the field before anything else makes a second call
    // fail here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.btnAutoUpgrade = null;
    target.btnWifi = null;
    target.tvContactsDisplay = null;
    target.tvContactsSort = null;
    target.redDotView = null;
    target.pdLoading = null;
    target.backupArrow = null;
    target.progressBar = null;
    target.mBackTimeView = null;

    // Removing the listeners stops the anonymous classes, which hold the activity, from calling
    // into it after unbind.
    viewUpgradeContacts.setOnClickListener(null);
    viewUpgradeContacts = null;
    viewContactsDisplay.setOnClickListener(null);
    viewContactsDisplay = null;
    viewContactsSort.setOnClickListener(null);
    viewContactsSort = null;
    viewContactsCloud.setOnClickListener(null);
    viewContactsCloud = null;
    viewBackupMobilePhone.setOnClickListener(null);
    viewBackupMobilePhone = null;
  }
}
