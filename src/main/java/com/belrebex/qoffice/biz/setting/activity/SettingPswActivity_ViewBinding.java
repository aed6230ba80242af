/*
 * Binds SettingPswActivity's views by id from the layout root and casts each to its field's type.
 * Clicks on the finish view go through a debounced listener to setPsw. unbind nulls each bound
 * field and removes that listener, and throws if called a second time.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hncy.R;

public class SettingPswActivity_ViewBinding implements Unbinder {
    private SettingPswActivity target;

    /**
     * Kept so unbind can remove the finish click listener.
     */
    private View viewFinish;

    public SettingPswActivity_ViewBinding(final SettingPswActivity target, View source) {
        this.target = target;

        View view;
        target.settingDesc = Utils.findRequiredViewAsType(source, R.id.setting_desc, "field 'settingDesc'", TextView.class);
        // The finish view serves as both the btnFinish field and the setPsw click target.
        view = Utils.findRequiredView(source, R.id.finish, "field 'btnFinish' and method 'setPsw'");
        target.btnFinish = Utils.castView(view, R.id.finish, "field 'btnFinish'", TextView.class);
        viewFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setPsw();
            }
        });
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.phoneNum, "field 'tvPhone'", TextView.class);
        // etOldPsw is cast to TextView to match its declared field type.
        target.etOldPsw = Utils.findRequiredViewAsType(source, R.id.etOldPsw, "field 'etOldPsw'", TextView.class);
        target.etPsw = Utils.findRequiredViewAsType(source, R.id.etPsw, "field 'etPsw'", EditText.class);
        target.etConfirm = Utils.findRequiredViewAsType(source, R.id.etPswConfirm, "field 'etConfirm'", EditText.class);
        target.line0 = Utils.findRequiredView(source, R.id.line0, "field 'line0'");
        // line1 is resolved through a different R class, matching the activity's annotation for
        // that field.
        target.line1 = Utils.findRequiredView(source, com.belrebex.ysx.R.id.line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    }

    @Override
    public void unbind() {
        SettingPswActivity target = this.target;
        // Nulling target first makes a repeated unbind fail fast with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingDesc = null;
        target.btnFinish = null;
        target.tvPhone = null;
        target.etOldPsw = null;
        target.etPsw = null;
        target.etConfirm = null;
        target.line0 = null;
        target.line1 = null;
        target.line2 = null;

        viewFinish.setOnClickListener(null);
        viewFinish = null;
    }
}
