/*
 * Checks how ErrorCodeHandler.handleLoginError treats login result codes. Code 0 returns true with
 * no message. Every other code tried returns false and passes its code and a user-facing message
 * to the callback's onException. Messages are posted to the main looper, so each test idles it
 * before reading shown.
 */
package com.belrebex.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrebex.base.core.util.DataCallback;
import com.belrebex.qoffice.biz.login.data.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodeHandlerTest {

    /**
     * Messages in the order the callback received them, each as the code followed by the message.
     */
    private final List<String> shown = new ArrayList<>();
    private final DataCallback<Void> callback = new DataCallback<Void>() {
        @Override
        public void onException(int errorCode, String errorMessage) {
            shown.add(errorCode + " " + errorMessage);
        }
    };

    @Test
    public void loginCodesBecomeTheirMessages() {
        assertTrue(ErrorCodeHandler.handleLoginError(0, callback));
        assertFalse(ErrorCodeHandler.handleLoginError(303, callback));
        assertFalse(ErrorCodeHandler.handleLoginError(329, callback));
        assertFalse(ErrorCodeHandler.handleLoginError(399, callback));
        assertFalse(ErrorCodeHandler.handleLoginError(-90007, callback));
        // Until the looper runs, shown is still empty; the four messages then arrive in call
        // order, with none for code 0.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("303 验证码错误", shown.get(0));
        assertEquals("329 帐号或密码错误", shown.get(1));
        assertEquals("399 操作失败，请稍候再试", shown.get(2));
        assertEquals("-90007 无法连接服务器，请检查网络", shown.get(3));
    }

    @Test
    public void code100EndsTheSession() {
        // A saved session with an id stands for a logged-in user before code 100 is handled.
        UserSession.Data data = new UserSession.Data();
        data.sessionId = "s-1";
        UserSession.getInstance().save(data);

        assertFalse(ErrorCodeHandler.handleLoginError(100, callback));
        shadowOf(Looper.getMainLooper()).idle();

        // Once the looper is idle, the login is cleared in addition to the disconnect message
        // being reported.
        assertFalse(UserSession.getInstance().isLogin());
        assertEquals("100 与服务器的连接已断开", shown.get(0));
    }
}
