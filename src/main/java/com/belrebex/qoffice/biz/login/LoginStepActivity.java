/*
 * Base form for the one-step login screens. onCreate binds the step layout's title, three input
 * rows and submit button, fills the phone row from the "phone" extra, and routes submit to the
 * subclass's onSubmit. Subclasses call super.onCreate first, then pick rows with showRows and
 * check input with require and text. failureShown turns a success action into a DataCallback. It
 * hides the loading dialog in both outcomes and shows the error message on failure.
 */
package com.belrebex.qoffice.biz.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.util.DataCallback;
import com.belrebex.hncy.R;

/**
 * Shared form of the small login steps (phone, code, password): one layout whose rows each step shows
 * as it needs, and a submit button that runs the step.
 */
public abstract class LoginStepActivity extends LoginBaseActivity {

    /**
     * These are assigned in onCreate and are null until super.onCreate has run.
     */
    protected TextView titleView;
    protected EditText phoneView;
    protected EditText codeView;
    protected EditText passwordView;
    protected Button submitView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_step;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = findViewById(R.id.step_title);
        phoneView = findViewById(R.id.step_phone);
        codeView = findViewById(R.id.step_code);
        passwordView = findViewById(R.id.step_password);
        submitView = findViewById(R.id.step_submit);
        // A missing extra gives null, which setText shows as an empty field.
        phoneView.setText(getIntent().getStringExtra("phone"));
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
    }

    /**
     * Hidden rows use GONE, so they take no space. For example, showRows(false, true, true) leaves
     * only the code and password rows.
     */
    protected void showRows(boolean phone, boolean code, boolean password) {
        phoneView.setVisibility(phone ? View.VISIBLE : View.GONE);
        codeView.setVisibility(code ? View.VISIBLE : View.GONE);
        passwordView.setVisibility(password ? View.VISIBLE : View.GONE);
    }

    protected String text(EditText view) {
        // The text is trimmed, so a field holding only spaces counts as empty in require. For
        // example, "  " becomes "".
        return view.getText().toString().trim();
    }

    /** True when the field holds text; otherwise shows the message and returns false. */
    protected boolean require(EditText view, int messageRes) {
        if (TextUtils.isEmpty(text(view))) {
            showToast(messageRes);
            return false;
        }
        return true;
    }

    protected abstract void onSubmit();

    /** Hides the loading dialog and shows the failure. */
    protected <T> DataCallback<T> failureShown(final Result<T> onSuccess) {
        // The loading dialog is hidden before onSuccess runs, so the action can start a new call
        // with its own loading.
        return new DataCallback<T>(this) {
            @Override
            protected void onDataSuccess(T data) {
                hideLoading();
                onSuccess.accept(data);
            }

            @Override
            public void onException(int errorCode, String errorMessage) {
                hideLoading();
                showError(errorMessage);
            }
        };
    }

    /**
     * A one-method action that receives the call's result. Subclasses pass it as an anonymous
     * class.
     */
    protected interface Result<T> {
        void accept(T data);
    }
}
