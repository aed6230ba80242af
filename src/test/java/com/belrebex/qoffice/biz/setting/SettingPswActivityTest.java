/*
 * Changes the password through the password screen against the stub back end, which holds one
 * account with the old password. Real logins through the app's LoginManager then check the result.
 * On success the screen finishes, shows the success toast and stores the encrypted new password
 * under password. After that, logging in with the new password returns 0 and the old one returns
 * 308. A wrong old password keeps the screen open, stores nothing and leaves the old password
 * working.
 */
package com.belrebex.qoffice.biz.setting;

import android.widget.EditText;

import com.belrebex.base.core.util.DataCallback;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.util.EncryptUtils;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.setting.activity.SettingPswActivity;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.service.LoginServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SettingPswActivityTest {

    /**
     * Started in setUp and stopped in tearDown. stopBackend also closes the AaceManager connection
     * and clears the server address, so tests do not share them.
     */
    private AaceStubServer server;

    /** The code a login ended with (0 for success), or null while it runs. */
    static class LoginOutcome extends DataCallback<Boolean> {
        /**
         * volatile, so a value written by the callback on another thread is seen by the waitFor
         * loop that reads it.
         */
        volatile Integer code;

        @Override
        protected void onDataSuccess(Boolean data) {
            code = 0;
        }

        @Override
        public void onException(int errorCode, String errorMessage) {
            code = errorCode;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = SettingTestSupport.startBackend();
        ((LoginServiceStub) server.service("LoginService")).addAccount(SettingTestSupport.PHONE, "Old-pass1", "张三");
        SettingTestSupport.signIn();
    }

    @After
    public void tearDown() {
        SettingTestSupport.stopBackend(server);
    }

    /**
     * Builds a fresh screen for each submission and types the same new password in both fields, so
     * only the old-password check on the server can refuse it.
     */
    private SettingPswActivity submit(String oldPassword, String password) {
        SettingPswActivity screen = Robolectric.buildActivity(SettingPswActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etOldPsw)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.etPsw)).setText(password);
        ((EditText) screen.findViewById(R.id.etPswConfirm)).setText(password);
        SettingTestSupport.click(screen.findViewById(R.id.finish));
        return screen;
    }

    private int login(String password) throws Exception {
        LoginOutcome outcome = new LoginOutcome();
        AppHolder.getInstance().getLoginManager().login(SettingTestSupport.PHONE, password, outcome);
        // The login answers through the callback; waitFor runs the main looper until a code
        // arrives or 10 s have passed.
        SettingTestSupport.waitFor(() -> outcome.code != null);
        return outcome.code;
    }

    @Test
    public void changedPasswordIsStoredAndLogsIn() throws Exception {
        SettingPswActivity screen = submit("Old-pass1", "New-pass2");
        SettingTestSupport.waitFor(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The stored value is compared with EncryptUtils.encrypt of the new password, so the check
        // relies on encrypt giving the same output for the same input.
        assertEquals(EncryptUtils.encrypt("New-pass2"), PreferenceUtils.getInstance().getString("password"));

        assertEquals(0, login("New-pass2"));
        assertEquals(308, login("Old-pass1"));
    }

    @Test
    public void aWrongOldPasswordKeepsTheScreenOpen() throws Exception {
        SettingPswActivity screen = submit("Wrong-pass1", "New-pass2");
        SettingTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // contains is checked, not a read, so the test proves the key was never written.
        assertFalse(PreferenceUtils.getInstance().contains("password"));
        assertEquals(0, login("Old-pass1"));
    }
}
