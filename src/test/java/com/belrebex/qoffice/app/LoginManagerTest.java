/*
 * Drives the app's login paths against a stub AACE server: password login, SMS code login,
 * password change, and one-key login with an operator token. setUp starts the server on a free
 * port, adds one account and writes the server's address into the settings file, then reloads that
 * file with PropertiesLoader so the app's calls go there. tearDown closes the AaceManager
 * connection, stops the server and clears both the address and CmccTokenService.gateway. Results
 * come back through DataCallback, so each one is caught in an Outcome and awaited by idling the
 * main looper.
 */
package com.belrebex.qoffice.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.belrebex.base.component.aace.AaceManager;
import com.belrebex.base.component.aace.LoginSessionManager;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.component.ComponentContext;
import com.belrebex.component.util.PathUtils;
import com.belrebex.core.util.PropertiesLoader;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.router.service.TokenService;
import com.belrebex.stub.cmcc.CmccTokenService;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.StubBackend;
import com.belrebex.stub.server.service.LoginServiceStub;
import com.belrebex.uban.AppUrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private AaceStubServer server;
    private LoginServiceStub logins;

    /** What a callback received: the data, or the error code and message. */
    static class Outcome<T> extends DataCallback<T> {
        /**
         * Both callbacks set done, so await stops on success or on error. Only the fields of the
         * callback that ran are filled; the rest keep their defaults, so code stays 0 after a
         * success.
         */
        boolean done;
        T data;
        int code;
        String message;

        @Override
        protected void onDataSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onException(int errorCode, String errorMessage) {
            code = errorCode;
            message = errorMessage;
            done = true;
        }

        Outcome<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            // The loop idles the main looper every 5 ms so posted callbacks can run. After 10 s it
            // stops, and the assertion below fails with "no answer".
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubBackend.start(0);
        logins = server.service("LoginService");
        logins.addAccount("13800000001", "secret1", "李四");
        // The app finds its server in the settings file that the Application reads at start.
        File settings = new File(PathUtils.getRootPath(ComponentContext.getContext()), YbApplication.PROPERTIES_FILE);
        try (FileWriter w = new FileWriter(settings)) {
            w.write("AACE_SERVER_ADDRESS=" + server.getAddress() + "\n");
        }
        // Reading the file here puts the new address in effect before the first call, without
        // restarting the Application.
        PropertiesLoader.loadProperties(YbApplication.PROPERTIES_FILE);
    }

    @After
    public void tearDown() {
        AaceManager.getInstance().close();
        server.stop();
        AppUrlConfig.AACE_SERVER_ADDRESS = "";
        CmccTokenService.gateway = null;
    }

    @Test
    public void passwordLoginKeepsTheSessionAndAWrongPasswordIsRefused() throws Exception {
        LoginManager manager = AppHolder.getInstance().getLoginManager();

        Outcome<Boolean> wrong = new Outcome<>();
        manager.login("13800000001", "nope", wrong);
        // A wrong password ends in onException with 308 and the message checked below, and leaves
        // the user logged out.
        assertEquals(308, wrong.await().code);
        assertEquals("帐号或密码错误", wrong.message);
        assertFalse(UserSession.getInstance().isLogin());

        Outcome<Boolean> right = new Outcome<>();
        manager.login("13800000001", "secret1", right);
        // A password login for an existing account delivers FALSE as data. The session id in
        // UserSession must match the one the AACE layer holds, and the server must know it.
        assertEquals(Boolean.FALSE, right.await().data);
        assertEquals("李四", UserSession.getInstance().getName());
        assertEquals("13800000001", manager.getLoginPhone());
        assertEquals(UserSession.getInstance().getSessionId(), LoginSessionManager.getInstance().getSessionId());
        assertNotNull(server.session(UserSession.getInstance().getSessionId()));
    }

    @Test
    public void smsCodeLoginChecksTheCodeAndCreatesANewAccount() throws Exception {
        LoginService service = AppHolder.getAppComponent().getLoginService();

        Outcome<String> requested = new Outcome<>();
        service.requestCode("13900000002", 0, requested);
        assertEquals("", requested.await().data);
        // issuedCode reads back the code the stub generated, which the test cannot receive by SMS.
        String code = logins.issuedCode("13900000002");

        Outcome<Boolean> wrong = new Outcome<>();
        // The wrong code is chosen to differ from the issued one: if the stub issued 000000,
        // 111111 is sent instead.
        service.verifyCode("13900000002", code.equals("000000") ? "111111" : "000000", "dev", wrong);
        assertEquals(303, wrong.await().code);

        Outcome<Boolean> right = new Outcome<>();
        service.verifyCode("13900000002", code, "dev", right);
        // For a number with no account, the right code answers TRUE and stores the number as the
        // session's mobile.
        assertEquals(Boolean.TRUE, right.await().data);
        assertEquals("13900000002", UserSession.getInstance().getMobile());
    }

    @Test
    public void modifiedPasswordNeedsTheOldOneAndThenLogsIn() throws Exception {
        LoginManager manager = AppHolder.getInstance().getLoginManager();

        Outcome<Void> wrongOld = new Outcome<>();
        manager.modifyPassword("13800000001", "bad", "secret2", wrongOld);
        // A wrong old password is refused with 307, so secret1 is still valid for the change that
        // follows.
        assertEquals(307, wrongOld.await().code);

        Outcome<Void> changed = new Outcome<>();
        manager.modifyPassword("13800000001", "secret1", "secret2", changed);
        assertEquals(0, changed.await().code);

        Outcome<Boolean> login = new Outcome<>();
        manager.login("13800000001", "secret2", login);
        // Only onException sets code, so 0 here means no error arrived; the new password must then
        // leave a live session.
        assertEquals(0, login.await().code);
        assertTrue(UserSession.getInstance().isLogin());
    }

    @Test
    public void oneKeyLoginExchangesTheOperatorTokenForASession() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000001");
        // gateway is a static hook; pointing it at the stub's issueMobileToken makes the operator
        // token come from this server, and tearDown sets it back to null.
        CmccTokenService.gateway = logins::issueMobileToken;
        TokenService tokens = new CmccTokenService();
        final JSONObject[] answer = new JSONObject[1];
        tokens.getToken(activity, json -> answer[0] = json);
        // getToken answers through a lambda rather than an Outcome, so the same 10-second poll of
        // the main looper is written out here.
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        Outcome<Boolean> login = new Outcome<>();
        AppHolder.getInstance().getLoginManager().loginWithToken(answer[0].optString("token"), login);
        assertEquals(Boolean.FALSE, login.await().data);
        assertEquals("13800000001", AppHolder.getInstance().getLoginManager().getLoginPhone());

        Outcome<Boolean> reused = new Outcome<>();
        AppHolder.getInstance().getLoginManager().loginWithToken(answer[0].optString("token"), reused);
        // A second login with the same token is refused with 309.
        assertEquals(309, reused.await().code);
    }
}
