package com.belrebex.qoffice.app;

import com.belrebex.base.component.aace.AaceManager;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.component.ComponentContext;
import com.belrebex.component.thread.pool.BackgroundExecutor;
import com.belrebex.core.util.CoreUtils;
import com.belrebex.protocol.login.LoginInfo;
import com.belrebex.protocol.login.LoginServiceClient;
import com.belrebex.qoffice.biz.login.data.UserSession;

/**
 * Password and one-key login, registration, password reset and change, over the AACE
 * "LoginService". A successful login is kept in UserSession. Calls run in the background; the
 * callback gets the result on the main thread, or the code and its message (ErrorCodeHandler).
 */
public class LoginManager {

    /** Same as LoginService.requestCode. */
    public void getVerifyCode(String phone, int type, DataCallback<String> callback) {
        AppHolder.getAppComponent().getLoginService().requestCode(phone, type, callback);
    }

    /** Delivers true when the account was just created (never for a password login). */
    public void login(final String phone, final String password, final DataCallback<Boolean> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LoginInfo info = new LoginInfo();
                int ret = LoginServiceClient.get().login(phone, password, deviceId(), info);
                LoginService.deliver(ret, ret == 0 ? LoginService.startSession(info) : null, callback);
            }
        });
    }

    /** Exchanges a one-key-login token (TokenService "cmcc") for a session; true for a new account. */
    public void loginWithToken(final String token, final DataCallback<Boolean> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LoginInfo info = new LoginInfo();
                int ret = LoginServiceClient.get().loginByToken(token, deviceId(), info);
                LoginService.deliver(ret, ret == 0 ? LoginService.startSession(info) : null, callback);
            }
        });
    }

    /** The phone of the signed-in account (a token login learns it from the server). */
    public String getLoginPhone() {
        return UserSession.getInstance().getMobile();
    }

    public void register(final String phone, final String code, final String password,
                         final DataCallback<Boolean> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int ret = LoginServiceClient.get().register(phone, code, password);
                LoginService.deliver(ret, Boolean.TRUE, callback);
            }
        });
    }

    public void resetPassword(final String phone, final String code, final String password,
                              final DataCallback<Boolean> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int ret = LoginServiceClient.get().resetPassword(phone, code, password);
                LoginService.deliver(ret, Boolean.TRUE, callback);
            }
        });
    }

    public void modifyPassword(final String phone, final String oldPassword, final String newPassword,
                               final DataCallback<Void> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int ret = LoginServiceClient.get().modifyPassword(phone, oldPassword, newPassword);
                LoginService.deliver(ret, (Void) null, callback);
            }
        });
    }

    /** Blocks: true when the AACE server answers a connection within 5 seconds. */
    public boolean isServerReachable() {
        return AaceManager.getInstance().isReachable(5000);
    }

    private static String deviceId() {
        return CoreUtils.getDeviceId(ComponentContext.getContext());
    }
}
