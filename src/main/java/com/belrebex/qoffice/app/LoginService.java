package com.belrebex.qoffice.app;

import com.belrebex.base.component.aace.LoginSessionManager;
import com.belrebex.base.component.aace.wrapper.StringResultHolder;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.component.ComponentContext;
import com.belrebex.component.thread.pool.BackgroundExecutor;
import com.belrebex.core.util.ErrorCodeHandler;
import com.belrebex.protocol.login.LoginInfo;
import com.belrebex.protocol.login.LoginServiceClient;
import com.belrebex.qoffice.biz.login.data.UserSession;

/**
 * The SMS-code part of the login, over the AACE "LoginService". Calls run in the background; the
 * callback gets the result on the main thread, or the code and its message (ErrorCodeHandler).
 */
public class LoginService {

    /** Sends a code to the phone: type 0 first SMS, 1 resend, 2 voice call. Delivers the request
     * token, "" when the phone has no account yet. */
    public void requestCode(final String phone, final int type, final DataCallback<String> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringResultHolder token = new StringResultHolder();
                int code = LoginServiceClient.get().requestCode(phone, type, token);
                deliver(code, token.getValue(), callback);
            }
        });
    }

    /** Logs in with the code sent to the phone; delivers true when the account was just created. */
    public void verifyCode(final String phone, final String code, final String deviceId,
                           final DataCallback<Boolean> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LoginInfo info = new LoginInfo();
                int ret = LoginServiceClient.get().verifyCode(phone, code, deviceId, info);
                deliver(ret, ret == 0 ? startSession(info) : null, callback);
            }
        });
    }

    /** Keeps the session that a login returned and makes the following calls carry it. */
    static Boolean startSession(LoginInfo info) {
        UserSession.Data data = new UserSession.Data();
        data.sessionId = info.getSessionId();
        data.token = info.getToken();
        data.userId = String.valueOf(info.getUserId());
        data.uid = info.getUid();
        data.name = info.getName();
        data.mobile = info.getMobile();
        data.avatarUrl = info.getAvatarUrl();
        UserSession.getInstance().save(data);
        LoginSessionManager.getInstance().startSession(info.getSessionId());
        return info.isNewUser();
    }

    static <T> void deliver(int code, final T data, final DataCallback<T> callback) {
        if (ErrorCodeHandler.handleLoginError(code, callback)) {
            ComponentContext.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onDataReceived(data);
                }
            });
        }
    }
}
