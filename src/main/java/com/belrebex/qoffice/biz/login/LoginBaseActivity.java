package com.belrebex.qoffice.biz.login;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.main.MainActivity;

import org.json.JSONObject;

import java.util.Map;

/**
 * The login screens' common part: the password, code and token logins through the LoginManager, and what
 * follows a successful one (remembered accounts, the main screen).
 */
public abstract class LoginBaseActivity extends AppBaseActivity {

    protected String fromWhere;
    protected String presetPhone;
    protected Map<String, String> savedAccounts;
    /** Starts ticked, as the login forms show their remember box. */
    protected boolean rememberPassword = true;
    protected com.belrebex.qoffice.biz.im.model.ForwardMessageVo forwardMessage;
    protected boolean requestingPermission;

    protected void performLogin(final String phone, final String password, final boolean remember, boolean passwordAutoFilled) {
        AppHolder.getInstance().getLoginManager().login(phone, password, new DataCallback<Boolean>(this) {
            @Override
            protected void onDataSuccess(Boolean isNewUser) {
                completeLogin(phone, password, remember, isNewUser != null && isNewUser);
            }

            @Override
            public void onException(int errorCode, String errorMessage) {
                hideLoading();
                showError(errorMessage);
            }
        });
    }

    /** One-key login: the token service's answer ({"token": ...}) is exchanged for a session. */
    protected void loginWithToken(JSONObject tokenJson) {
        final String token = tokenJson == null ? "" : tokenJson.optString("token");
        if (TextUtils.isEmpty(token)) {
            hideLoading();
            return;
        }
        AppHolder.getInstance().getLoginManager().loginWithToken(token, new DataCallback<Boolean>(this) {
            @Override
            protected void onDataSuccess(Boolean isNewUser) {
                completeLogin(AppHolder.getInstance().getLoginManager().getLoginPhone(), "", false,
                        isNewUser != null && isNewUser);
            }

            @Override
            public void onException(int errorCode, String errorMessage) {
                hideLoading();
                showError(errorMessage);
            }
        });
    }

    /**
     * After a login: remembers the account (and the password when asked), then opens the main screen
     * with this screen's extras (a clicked push's chat).
     */
    protected void completeLogin(String phone, String password, boolean remember, boolean isNewUser) {
        hideLoading();
        PreferenceUtils.getInstance().putString("lastestLoginAccount",
                Base64.encodeToString(phone.getBytes(), Base64.NO_WRAP));
        Map<String, String> accounts = AppUtils.getSavedAccounts();
        accounts.put(phone, remember ? password : "");
        AppUtils.saveAccounts(accounts);
        MainActivity.start(this, getIntent().getExtras());
        finish();
    }

    /** The login screens listen for clicks themselves; the base has no views of its own to handle. */
    public void onClick(View v) {
    }

    public void setLoading(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    public void setRequestingPermission(boolean requesting) {
        requestingPermission = requesting;
    }
}
