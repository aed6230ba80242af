package com.belrebex.base.core;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belrebex.base.core.util.AppUtils;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import butterknife.Unbinder;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), binds its views (ButterKnife), colours the
 * status bar, attaches the presenter from providePresenter(), and shows loading dialogs and messages.
 */
public abstract class AppBaseActivity extends AppCompatActivity implements BaseView {

    private Unbinder unbinder;
    private BasePresenter presenter;
    private ProgressDialog loadingDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
        }
        int statusBarColor = getStatusBarColor();
        if (statusBarColor != 0) {
            AppUtils.setStatusBarColor(this, statusBarColor);
        }
        presenter = providePresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    /** The screen's layout; 0 when the screen sets its content itself. */
    public int getLayoutId() {
        return 0;
    }

    /** The status bar colour; 0 keeps the theme's. */
    protected int getStatusBarColor() {
        return 0;
    }

    public BasePresenter providePresenter() {
        return null;
    }

    public BasePresenter getPresenter() {
        return presenter;
    }

    public boolean isActivityFinished() {
        return isFinishing() || isDestroyed();
    }

    @Override
    public void showLoading() {
        showLoading(null, true);
    }

    public void showLoading(String message) {
        showLoading(message, true);
    }

    public void showLoading(boolean cancelable) {
        showLoading(null, cancelable);
    }

    private void showLoading(String message, boolean cancelable) {
        if (isActivityFinished()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        AppUtils.hideKeyboard(this, focus != null ? focus : getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        hideLoading();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    /**
     * Makes the title bar's back button (id title_back) close the screen.
     */
    protected void initBack() {
        View back = findViewById(com.belrebex.base.R.id.title_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    /** Subscriptions of the screen, ended when it is destroyed. */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    /** Focuses the field and opens the soft keyboard for it. */
    public void showKeyboard(android.content.Context context, View view) {
        view.requestFocus();
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager)
                context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** A screen or tab whose title-bar menu button was tapped. */
    public interface OnMenuClickListener {
        void onMenuClick();
    }
}
