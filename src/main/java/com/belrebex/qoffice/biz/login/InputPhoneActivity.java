/*
 * Checks the typed number's shape, asks the login manager for a code, and routes on the token it
 * returns. An empty token leads to registration and any other token to the code screen; in both
 * cases this screen then closes.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;

/**
 * Asks for the phone number and requests a code for it. Mode 1: new user, 2: reset the password,
 * 3: cannot log in. A number the server does not know goes on to registration.
 */
public class InputPhoneActivity extends LoginStepActivity {

    private int mode;

    public static void start(Context context, String phone, int mode) {
        Intent intent = new Intent(context, InputPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra("mode", 1);
        titleView.setText(mode == 1 ? R.string.login_step_register : mode == 2 ? R.string.login_step_reset : R.string.login_step_code);
        showRows(true, false, false);
    }

    @Override
    protected void onSubmit() {
        // Spaces are removed first, so "138 0013 8000" becomes "13800138000" and passes. Only the
        // length and the leading 1 are checked, not that every character is a digit.
        final String phone = text(phoneView).replace(" ", "");
        if (phone.length() != 11 || !phone.startsWith("1")) {
            showToast(R.string.input_phone_error);
            return;
        }
        showLoading();
        // The second argument is 1 for a password reset and 0 otherwise.
        AppHolder.getInstance().getLoginManager().getVerifyCode(phone, mode == 2 ? 1 : 0, failureShown(new Result<String>() {
            @Override
            public void accept(String token) {
                if (android.text.TextUtils.isEmpty(token)) {
                    RegisterActivity.start(InputPhoneActivity.this, phone, token, mode);
                } else {
                    // Mode 1 goes on as mode 3, so a new user also logs in with the code; modes 2
                    // and 3 pass through unchanged.
                    InputCodeActivity.start(InputPhoneActivity.this, phone, token, mode == 1 ? 3 : mode);
                }
                finish();
            }
        }));
    }
}
