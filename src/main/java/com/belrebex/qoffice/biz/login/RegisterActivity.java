/*
 * Registration step for a phone number. On creation it shows only the code and password rows, puts
 * the phone in the title and asks the LoginService to send a code to it. On submit it checks both
 * fields and registers through the LoginManager. On success it logs in with the new password,
 * which is not remembered.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;

/**
 * Registers a phone number the server does not know yet: a code is sent to it, then the code and a
 * password create the account, which is then signed in.
 */
public class RegisterActivity extends LoginStepActivity {

    /**
     * Read from the "phone" extra in onCreate and used for the code request, the registration and
     * the login.
     */
    private String phone;

    /**
     * Only starts the screen. The code request happens once the screen is created.
     */
    public static void start(Context context, String phone, String token, int mode) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("token", token);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra("phone");
        titleView.setText(getString(R.string.login_step_code_sent, phone));
        showRows(false, true, true);
        // The code is requested on every onCreate. The second argument 0 is passed through as is.
        // The success result is ignored, and a failure is shown through failureShown.
        AppHolder.getAppComponent().getLoginService().requestCode(phone, 0, failureShown(new Result<String>() {
            @Override
            public void accept(String data) {
            }
        }));
    }

    @Override
    protected void onSubmit() {
        // The check short-circuits. If the code is empty, only its message is shown and the
        // password is not checked.
        if (!require(codeView, R.string.login_step_no_code) || !require(passwordView, R.string.need_number_and_word)) {
            return;
        }
        final String password = text(passwordView);
        showLoading();
        AppHolder.getInstance().getLoginManager().register(phone, text(codeView), password, failureShown(new Result<Boolean>() {
            @Override
            public void accept(Boolean data) {
                // remember is false, so completeLogin saves this account with an empty password.
                performLogin(phone, password, false, false);
            }
        }));
    }
}
