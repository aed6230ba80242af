/*
 * Exercises LoginActivity as the launcher's entry screen: the submit button's enable rule,
 * password login and the session it keeps, the server's refusal message, the SMS-code route
 * through InputPhoneActivity and InputCodeActivity, and the empty-phone check in code-login mode.
 * Tests that need the back end call accounts(), which starts it, stores it in server and adds one
 * account; stop() shuts it down only when it was started.
 */
package com.belrebex.qoffice.biz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;

import com.belrebex.hncy.R;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.service.LoginServiceStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Stays null in tests that never call accounts, which is why stop checks it.
     */
    private AaceStubServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private LoginActivity openLauncher() {
        // Resolving the launcher intent proves the manifest makes LoginActivity the entry screen
        // before it is built with that same intent.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher(), 0);
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(LoginActivity.class, launcher()).setup().get();
    }

    private LoginServiceStub accounts() throws Exception {
        // A null settings object starts the back end with its defaults.
        server = StandIns.startBackend(null);
        LoginServiceStub logins = server.service("LoginService");
        logins.addAccount("13800000001", "Secret#1", "张三");
        return logins;
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void launcherShowsTheLoginForm() {
        LoginActivity activity = openLauncher();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvPhone).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvPasswd).getVisibility());
        View submit = activity.findViewById(R.id.ib_submit);
        // Submit stays disabled until both fields hold text; a single-character password is enough
        // to enable it.
        assertFalse(submit.isEnabled());
        type(activity, R.id.tvPhone, "13800000001");
        type(activity, R.id.tvPasswd, "x");
        assertTrue(submit.isEnabled());
    }

    @Test
    public void passwordLoginOpensMainAndIsKept() throws Exception {
        accounts();
        final LoginActivity activity = openLauncher();
        type(activity, R.id.tvPhone, "13800000001");
        type(activity, R.id.tvPasswd, "Secret#1");
        activity.findViewById(R.id.ib_submit).performClick();
        // The form finishes only once the server has accepted the login and MainActivity was
        // started.
        StandIns.waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The session is filled from the server's reply, including the account's display name.
        assertTrue(UserSession.getInstance().isLogin());
        assertEquals("张三", UserSession.getInstance().getUserName());

        // A second launch finds the kept session, finishes at once and forwards to MainActivity
        // without showing the form.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, launcher()).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        accounts();
        final LoginActivity activity = openLauncher();
        type(activity, R.id.tvPhone, "13800000001");
        type(activity, R.id.tvPasswd, "wrong");
        activity.findViewById(R.id.ib_submit).performClick();
        // The refusal arrives asynchronously, so the test waits for any toast before reading its
        // text.
        StandIns.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The expected text is the string from another module's resources.
        assertEquals(activity.getString(com.belrebex.ysx.R.string.LOGIN_PWD_ERROR), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(UserSession.getInstance().isLogin());
    }

    @Test
    public void smsCodeLoginFromCannotLogin() throws Exception {
        LoginServiceStub logins = accounts();
        LoginActivity login = openLauncher();
        type(login, R.id.tvPhone, "13800000001");
        // Nothing is typed on the phone screen, so the number typed here has to be carried to it
        // in the intent.
        login.findViewById(R.id.tv_cannot_login).performClick();
        Intent toPhone = shadowOf(login).getNextStartedActivity();
        final InputPhoneActivity phone = Robolectric.buildActivity(InputPhoneActivity.class, toPhone).setup().get();
        phone.findViewById(R.id.step_submit).performClick();
        StandIns.waitFor(() -> phone.isFinishing());
        Intent toCode = shadowOf(phone).getNextStartedActivity();
        assertEquals(InputCodeActivity.class.getName(), toCode.getComponent().getClassName());
        final InputCodeActivity code = Robolectric.buildActivity(InputCodeActivity.class, toCode).setup().get();
        // issuedCode returns the code the login service issued for that number.
        type(code, R.id.step_code, logins.issuedCode("13800000001"));
        code.findViewById(R.id.step_submit).performClick();
        StandIns.waitFor(() -> code.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserSession.getInstance().isLogin());
    }

    @Test
    public void codeModeRefusesAnEmptyPhone() {
        // A static flag; the finally block resets it so later tests run in password mode.
        com.belrebex.uban.AppConfig.codeLogin = true;
        try {
            LoginActivity activity = openLauncher();
            // clickSubmit is called directly with nothing typed, and only the toast text is
            // checked.
            activity.clickSubmit();
            assertEquals(activity.getString(R.string.rolodex_edit_no_phone), ShadowToast.getTextOfLatestToast());
        } finally {
            com.belrebex.uban.AppConfig.codeLogin = false;
        }
    }
}
