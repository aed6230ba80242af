/*
 * Wires SettingCallActivity's views and click handlers from a layout root, and later releases
 * them. The constructor finds each required view by id, casts it to its field's type and stores it
 * on the activity. It also attaches debounced click listeners that forward to openPermission and
 * goCallSetting. unbind nulls every field and detaches both listeners; a second call throws.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.hncy.R;

public class SettingCallActivity_ViewBinding implements Unbinder {
    private SettingCallActivity target;

    /**
     * Kept so unbind can detach the tips click listener.
     */
    private View viewCallTips;

    /**
     * Kept so unbind can detach the permission button's click listener.
     */
    private View viewOpenPermission;

    public SettingCallActivity_ViewBinding(final SettingCallActivity target, View source) {
        this.target = target;

        View view;
        target.mTvDescSub = Utils.findRequiredViewAsType(source, R.id.tv_desc_sub, "field 'mTvDescSub'", TextView.class);
        // One lookup serves as both the mBtnOpenPermission field and the openPermission click
        // target, so the description names both.
        view = Utils.findRequiredView(source, R.id.btn_open_permission, "field 'mBtnOpenPermission' and method 'openPermission'");
        target.mBtnOpenPermission = Utils.castView(view, R.id.btn_open_permission, "field 'mBtnOpenPermission'", CustomizedButton.class);
        viewOpenPermission = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because openPermission takes a View parameter.
                target.openPermission(p0);
            }
        });
        target.mLlBackRunningContainer = Utils.findRequiredViewAsType(source, R.id.ll_back_running_container, "field 'mLlBackRunningContainer'", LinearLayout.class);
        target.mLlRoot = Utils.findRequiredView(source, R.id.ll_root, "field 'mLlRoot'");
        target.settingCallDetail = Utils.findRequiredViewAsType(source, R.id.setting_call_detail, "field 'settingCallDetail'", SwitchButton.class);
        // call_layout is resolved through a different R class than the other ids, matching the
        // activity's annotation for that field.
        target.callLayout = Utils.findRequiredViewAsType(source, com.belrebex.ysx.R.id.call_layout, "field 'callLayout'", RelativeLayout.class);
        target.callText = Utils.findRequiredViewAsType(source, R.id.call_text, "field 'callText'", TextView.class);
        target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        // tv_call_tips is bound only for its click, with no field on the activity.
        view = Utils.findRequiredView(source, R.id.tv_call_tips, "method 'goCallSetting'");
        viewCallTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goCallSetting();
            }
        });
    }

    @Override
    public void unbind() {
        SettingCallActivity target = this.target;
        // Clearing target first makes a repeated unbind fail with this exception instead of
        // nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDescSub = null;
        target.mBtnOpenPermission = null;
        target.mLlBackRunningContainer = null;
        target.mLlRoot = null;
        target.settingCallDetail = null;
        target.callLayout = null;
        target.callText = null;
        target.mIvStatus = null;
        target.mTvDesc = null;

        // Removing the listeners drops the anonymous classes' hold on the activity.
        viewOpenPermission.setOnClickListener(null);
        viewOpenPermission = null;
        viewCallTips.setOnClickListener(null);
        viewCallTips = null;
    }
}
