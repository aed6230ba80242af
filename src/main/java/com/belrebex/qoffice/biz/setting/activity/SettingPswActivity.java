/*
 * Lets a signed-in user change their password by entering the old password and the new one twice.
 * A shared TextWatcher enables the finish button only while all three fields hold at least eight
 * characters after trimming. A shared focus listener colours the underline of the focused field.
 * On finish, the new password must match its confirmation and a pattern chosen by strict password
 * mode before it is sent to the login manager with the session's phone number. On success the new
 * password is stored encrypted and the screen closes.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.EncryptUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.login.data.UserSession;

public class SettingPswActivity extends SwipeBackActivity {

    @BindView(R.id.setting_desc)
    TextView settingDesc;
    @BindView(R.id.finish)
    TextView btnFinish;

    @BindView(R.id.phoneNum)
    TextView tvPhone;

    /**
     * Typed as TextView, which covers the getText, focus and text-watching calls made on it here.
     */
    @BindView(R.id.etOldPsw)
    TextView etOldPsw;

    @BindView(R.id.etPsw)
    EditText etPsw;

    @BindView(R.id.etPswConfirm)
    EditText etConfirm;
    @BindView(R.id.line0)
    View line0;
    @BindView(com.belrebex.ysx.R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;

    public static void start(Activity activity) {
        Intent i = new Intent(activity, SettingPswActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.psw_setting);
        ButterKnife.bind(this);

        initBack();
        initInputs();

        if (AppUtils.isStrictPasswordMode()) {
            settingDesc.setVisibility(View.GONE);
        }
    }

    private void initInputs() {
        // The watcher and focus listener are instance fields set at construction, so they already
        // exist when onCreate calls this.
        tvPhone.setText(UserSession.getInstance().getPhone());
        etPsw.setOnFocusChangeListener(focusListener);
        etConfirm.setOnFocusChangeListener(focusListener);
        etOldPsw.setOnFocusChangeListener(focusListener);

        etPsw.addTextChangedListener(inputWatcher);
        etConfirm.addTextChangedListener(inputWatcher);
        etOldPsw.addTextChangedListener(inputWatcher);
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Lengths are measured after trim. Example: "1234567 " trims to 7 characters and keeps
            // the button disabled.
            if (etPsw.getText().toString().trim().length() < 8
                    || etConfirm.getText().toString().trim().length() < 8
                    || etOldPsw.getText().toString().trim().length() < 8) {
                btnFinish.setEnabled(false);
            } else {
                btnFinish.setEnabled(true);
            }
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // One listener serves all three fields; any view other than the old and new password
            // fields is treated as the confirm field.
            if (v.getId() == R.id.etOldPsw) {
                if (hasFocus) {
                    line0.setBackgroundColor(getResources().getColor(com.belrebex.cmcc.R.color.c_brand));
                } else {
                    line0.setBackgroundColor(getResources().getColor(com.belrebex.cmcc.R.color.c_gray4));
                }
            } else if (v.getId() == R.id.etPsw) {
                if (hasFocus) {
                    line1.setBackgroundColor(getResources().getColor(com.belrebex.cmcc.R.color.c_brand));
                } else {
                    line1.setBackgroundColor(getResources().getColor(com.belrebex.cmcc.R.color.c_gray4));
                }
            } else {
                if (hasFocus) {
                    line2.setBackgroundColor(getResources().getColor(com.belrebex.cmcc.R.color.c_brand));
                } else {
                    line2.setBackgroundColor(getResources().getColor(com.belrebex.cmcc.R.color.c_gray4));
                }
            }
        }
    };

    @OnClick(R.id.finish)
    void setPsw() {
        hideKeyboard();
        // validatePassword shows its own toast on failure, so nothing else happens here.
        if (validatePassword()) {
            showLoading();
            AppHolder.getInstance().getLoginManager().modifyPassword(UserSession.getInstance().getPhone(),
                    etOldPsw.getText().toString(), etPsw.getText().toString(), new DataCallback<Void>(this) {
                        @Override
                        public void onDataSuccess(Void groupId) {
                            hideLoading();
                            showToast(getString(com.belrebex.ysx.R.string.modify_password_success));
                            // The new password is read from the field again at callback time and
                            // stored encrypted under the key password.
                            PreferenceUtils.getInstance().putString("password", EncryptUtils.encrypt(etPsw.getText().toString()));
                            finish();
                        }

                        @Override
                        public void onException(int errorCode, String errorMsg) {
                            // The base handler runs first, then the loading indicator is hidden.
                            super.onException(errorCode, errorMsg);
                            hideLoading();
                        }

                        @Override
                        public void onProgress(Object progress, int percent) {
                        }
                    });
        }
    }

    private boolean validatePassword() {
        String password = etPsw.getText().toString();
        String repeatPassword = etConfirm.getText().toString();

        // The match check runs first, so a mismatch is reported even when the password is also too
        // weak.
        if (!password.equals(repeatPassword)) {
            ToastUtil.show(this, getString(com.belrebex.ysx.R.string.two_password_different));
            return false;
        }

        if (AppUtils.isStrictPasswordMode()) {
            // Strict mode requires eight or more characters of letters, digits, non-word
            // characters or underscore. The lookaheads reject any password drawn from only one or
            // two of the four groups. Example: Abcdef12 passes, while abcdef12 fails as lowercase
            // and digits only.
            if (!password.matches("^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,}$")) {
                ToastUtil.show(this, "密码最低为8位，且须包括大写字母、小写字母、数字、特殊字符里面的三种");
                return false;
            }
        } else {
            // Otherwise it needs eight or more ASCII letters or digits, not all letters and not
            // all digits. Example: abcd1234 passes; abcdefgh, 12345678 and anything containing a
            // symbol fail.
            if (!password.matches("^(?![a-zA-Z]+$)(?![0-9]+$)[a-zA-Z0-9]{8,}$")) {
                ToastUtil.show(this, getString(com.belrebex.ysx.R.string.need_number_and_word));
                return false;
            }
        }

        return true;
    }

}
