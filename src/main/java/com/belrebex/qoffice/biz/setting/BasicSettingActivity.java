/*
 * Base for settings screens. onCreate fetches the shared preference store into settings. While a
 * user session is logged in, each resume calls refreshSettings to load stored values into views,
 * and each pause calls saveSettings to write them back. Subclasses implement both hooks and may
 * override isMsgSignEmpty, which here always returns false. Subscriptions added to
 * compositeDisposable are disposed in onDestroy, before the superclass teardown.
 */
package com.belrebex.qoffice.biz.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.data.UserSession;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasicSettingActivity extends SwipeBackActivity {

    protected PreferenceUtils settings;
    /** Subscriptions of the screen, ended when it is destroyed. */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = PreferenceUtils.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserSession.getInstance().isLogin()) {
            refreshSettings();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (UserSession.getInstance().isLogin()) {
            saveSettings();
        }
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.dispose();
        super.onDestroy();
    }

    protected boolean isMsgSignEmpty() {
        return false;
    }

    protected abstract void refreshSettings();

    protected abstract void saveSettings();

    /**
     * Writes str only when the view shows no text, so a value that is already filled in stays.
     */
    protected void setTextIfEmpty(TextView tv, String str) {
        if (TextUtils.isEmpty(tv.getText())) {
            tv.setText(str);
        }
    }
}
