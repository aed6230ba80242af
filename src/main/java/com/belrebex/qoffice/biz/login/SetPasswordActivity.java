/*
 * Sets a new password for a phone number. The phone and the SMS code come from the intent, and
 * only the password row is shown. On submit the password is reset through the LoginManager with
 * that code, and the user is then logged in with the new password.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;

/**
 * Sets a new password with the SMS code the user received (reset, or an account that has none yet),
 * then signs in with it.
 */
public class SetPasswordActivity extends LoginStepActivity {

    private String phone;
    /**
     * Comes from the "code" extra and is sent unchanged with the reset. This screen has no row for
     * it.
     */
    private String code;

    /**
     * Passes phone, code, token, mode and errorCode as intent extras under those same names.
     */
    public static void start(Context context, String phone, String code, String token, int mode, int errorCode) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        intent.putExtra("token", token);
        intent.putExtra("mode", mode);
        intent.putExtra("errorCode", errorCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        titleView.setText(R.string.login_step_set_password);
        showRows(false, false, true);
    }

    @Override
    protected void onSubmit() {
        // An empty password shows need_number_and_word, and no request is sent.
        if (!require(passwordView, R.string.need_number_and_word)) {
            return;
        }
        final String password = text(passwordView);
        showLoading();
        AppHolder.getInstance().getLoginManager().resetPassword(phone, code, password, failureShown(new Result<Boolean>() {
            @Override
            public void accept(Boolean data) {
                // As in registration, the password is not remembered. A failure of this login is
                // shown by performLogin's own callback.
                performLogin(phone, password, false, false);
            }
        }));
    }
}
