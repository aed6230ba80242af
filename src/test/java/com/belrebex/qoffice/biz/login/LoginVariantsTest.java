/*
 * Covers the other ways in: KmLoginActivity, reached when AppConfig.kmVersion is set, with its SMS
 * and voice codes; one-key login from the SIM's line number; the local captcha when
 * AppConfig.captcha is set; and the remember-password box. backend() starts the server and adds
 * the one account every test uses, and stop() shuts the server down and sets both static flags
 * back to false so no test inherits another's mode.
 */
package com.belrebex.qoffice.biz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.util.CaptchaGenerator;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.service.LoginServiceStub;
import com.belrebex.uban.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Km login screen (SMS, voice code), the one-key login, the local captcha and remembered accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginVariantsTest {

    private AaceStubServer server;
    /**
     * Used to read back the codes the server issued.
     */
    private LoginServiceStub logins;

    @Before
    public void backend() throws Exception {
        server = StandIns.startBackend(null);
        logins = server.service("LoginService");
        logins.addAccount("13800000002", "Secret#2", "李四");
    }

    @After
    public void stop() {
        server.stop();
        AppConfig.kmVersion = false;
        AppConfig.captcha = false;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap; ButterKnife takes the next tap only after the main looper has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper also runs any UI work the tap posted before the next assertion.
        ShadowLooper.idleMainLooper();
    }

    private static KmLoginActivity openKm() {
        // The flag must be set before LoginActivity.start, which reads it to pick the Km screen.
        AppConfig.kmVersion = true;
        // A bare activity serves as the context whose started intent can be read back.
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.start(any);
        Intent km = shadowOf(any).getNextStartedActivity();
        assertEquals(KmLoginActivity.class.getName(), km.getComponent().getClassName());
        return Robolectric.buildActivity(KmLoginActivity.class, km).setup().get();
    }

    @Test
    public void kmSmsCodeLogin() throws Exception {
        final KmLoginActivity km = openKm();
        type(km, R.id.tvPhone, "13800000002");
        click(km, R.id.get_checkcode);
        // The wait needs both the issued code and the code button disabled, which shows the client
        // handled the server's reply.
        StandIns.waitFor(() -> logins.issuedCode("13800000002") != null && !km.findViewById(R.id.get_checkcode).isEnabled());
        type(km, R.id.edit_check_code, logins.issuedCode("13800000002"));
        click(km, R.id.ib_submit);
        StandIns.waitFor(km::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(km).getNextStartedActivity().getComponent().getClassName());
        // This login sets the session's mobile number to the number typed.
        assertEquals("13800000002", UserSession.getInstance().getMobile());
    }

    @Test
    public void kmVoiceCodeIsRequested() throws Exception {
        KmLoginActivity km = openKm();
        type(km, R.id.tvPhone, "13800000002");
        // Requesting a voice code also leaves a code issued for that number.
        km.requestVoiceCode();
        StandIns.waitFor(() -> logins.issuedCode("13800000002") != null);
    }

    @Test
    public void oneKeyLoginWithTheSimsNumber() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The line number and READ_PHONE_STATE together let the form read the SIM's number and
        // show the one-key button.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.mobile_login).getVisibility());
        click(login, R.id.mobile_login);
        StandIns.waitFor(login::isFinishing);
        assertEquals("李四", UserSession.getInstance().getUserName());
    }

    @Test
    public void captchaMustMatchBeforeTheLogin() throws Exception {
        AppConfig.captcha = true;
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.checkcode_layout).getVisibility());
        type(login, R.id.tvPhone, "13800000002");
        type(login, R.id.tvPasswd, "Secret#2");
        // The expected text comes from the captcha generator's shared instance; the wrong value is
        // 1111 when it is 0000 and 0000 otherwise, so it can never match.
        String right = CaptchaGenerator.getInstance().getText();
        type(login, R.id.edit_check_code, right.equals("0000") ? "1111" : "0000");
        click(login, R.id.ib_submit);
        // Checked right after the tap without waiting, since a wrong captcha is refused on the
        // device before any request.
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_check_code, right);
        click(login, R.id.ib_submit);
        StandIns.waitFor(login::isFinishing);
        assertTrue(UserSession.getInstance().isLogin());
    }

    /** the box shows ✓ as the form opens, and the first login is remembered; unticked, the next is not */
    @Test
    public void rememberedAccountIsFilledInAfterLogout() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("✓", ((TextView) login.findViewById(R.id.remember_passwd)).getText().toString());
        type(login, R.id.tvPhone, "13800000002");
        type(login, R.id.tvPasswd, "Secret#2");
        click(login, R.id.ib_submit);
        StandIns.waitFor(login::isFinishing);
        // Logging out leaves the remembered phone and password behind for the next form.
        UserSession.getInstance().logout();

        final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Spaces are stripped because the phone field may show the number formatted.
        assertEquals("13800000002", ((EditText) again.findViewById(R.id.tvPhone)).getText().toString().replace(" ", ""));
        assertEquals("Secret#2", ((EditText) again.findViewById(R.id.tvPasswd)).getText().toString());
        // Tapping the row unticks the box, which then shows empty text, and this second login is
        // not remembered.
        click(again, R.id.RelativeLayoutRemember);
        assertEquals("", ((TextView) again.findViewById(R.id.remember_passwd)).getText().toString());
        click(again, R.id.ib_submit);
        StandIns.waitFor(again::isFinishing);
        UserSession.getInstance().logout();

        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the box unticked at the second login, the third form opens with an empty password.
        assertEquals("", ((EditText) third.findViewById(R.id.tvPasswd)).getText().toString());
    }
}
