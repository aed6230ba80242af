/*
 * Checks the password screen's input rules with no back end. The finish button starts disabled and
 * is enabled once the fields are filled. Strict mode refuses a password with fewer than three
 * kinds of characters, lax mode refuses characters other than letters and digits, and a mismatched
 * repeat is reported before the strength rule. The strict refusal also keeps the screen open and
 * stores no password.
 */
package com.belrebex.qoffice.biz.setting;

import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.setting.activity.SettingPswActivity;
import com.belrebex.uban.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingPswRulesTest {

    private SettingPswActivity screen;

    @Before
    public void setUp() {
        SettingTestSupport.signIn();
        screen = Robolectric.buildActivity(SettingPswActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // strictPassword is a static field shared by all tests, so it is set back to true after
        // each one; otherwise the lax test would change the rules for the others.
        AppConfig.strictPassword = true;
    }

    private void submit(String oldPassword, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.etOldPsw)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.etPsw)).setText(password);
        ((EditText) screen.findViewById(R.id.etPswConfirm)).setText(confirm);
        SettingTestSupport.click(screen.findViewById(R.id.finish));
    }

    @Test
    public void aPasswordOfOnlyTwoKindsOfCharactersIsRefused() {
        TextView finish = screen.findViewById(R.id.finish);
        assertFalse(finish.isEnabled());
        // abcdefg12 has nine characters but only two kinds, lowercase letters and digits, so
        // strict mode refuses it even though it is long enough.
        submit("Old-pass1", "abcdefg12", "abcdefg12");
        assertTrue(finish.isEnabled());
        assertEquals("密码最低为8位，且须包括大写字母、小写字母、数字、特殊字符里面的三种", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(PreferenceUtils.getInstance().contains("password"));
    }

    @Test
    public void outsideStrictModeOnlyLettersAndDigitsPass() {
        AppConfig.strictPassword = false;
        // abc-12345 contains a hyphen, which lax mode refuses because it allows only letters and
        // digits.
        submit("Old-pass1", "abc-12345", "abc-12345");
        assertEquals(screen.getString(com.belrebex.ysx.R.string.need_number_and_word), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void differentRepeatIsReportedFirst() {
        // The password also fails the strict rule, so getting the mismatch toast shows that the
        // repeat check runs first.
        submit("Old-pass1", "abcdefg12", "abcdefg13");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
    }
}
