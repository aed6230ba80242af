/*
 * Reads phone, token and mode from the starting intent. On submit it either passes the code on to
 * the password screen, or checks it with the login service and completes the login.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.core.util.CoreUtils;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;

/**
 * Takes the SMS code sent to the phone. Mode 3 logs in with it; mode 2 goes on to set a new password.
 */
public class InputCodeActivity extends LoginStepActivity {

    private String phone;
    private String token;
    private int mode;

    public static void start(Context context, String phone, String token, int mode) {
        Intent intent = new Intent(context, InputCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("token", token);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra("phone");
        token = getIntent().getStringExtra("token");
        // Without a mode extra, the screen logs in with the code.
        mode = getIntent().getIntExtra("mode", 3);
        titleView.setText(getString(R.string.login_step_code_sent, phone));
        showRows(false, true, false);
    }

    @Override
    protected void onSubmit() {
        if (!require(codeView, R.string.login_step_no_code)) {
            return;
        }
        final String code = text(codeView);
        // In mode 2 the code is not checked here; it goes with the phone and token to
        // SetPasswordActivity. This screen then closes, so back does not return to it.
        if (mode == 2) {
            SetPasswordActivity.start(this, phone, code, token, 2, 0);
            finish();
            return;
        }
        showLoading();
        AppHolder.getAppComponent().getLoginService().verifyCode(phone, code, CoreUtils.getDeviceId(this), failureShown(new Result<Boolean>() {
            @Override
            public void accept(Boolean isNewUser) {
                // A null result from the server counts as an existing user.
                completeLogin(phone, "", false, isNewUser != null && isNewUser);
            }
        }));
    }
}
