/*
 * Drives an AuthSession from start to finish under Robolectric for fingerprint and face prompts,
 * with a Recorder listener capturing every status event and result. Each test starts the session,
 * takes the activity intent that startAuth launched and builds that activity from it. It then
 * triggers a cancel, a sensor success or prompt errors through Robolectric shadows, and idles the
 * main looper before checking the ordered event list and the delivered StatusInfo.
 */
package com.valmeza.etas.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Debug;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.valmeza.TestDevice;
import com.valmeza.etas.EtasConstants.AuthEvent;
import com.valmeza.etas.EtasConstants.ResultCode;
import com.valmeza.etas.EtasSdk;
import com.valmeza.etas.R;
import com.valmeza.etas.SdkConfig;
import com.valmeza.etas.StatusInfo;
import com.valmeza.etas.activity.FaceAuthActivity;
import com.valmeza.etas.activity.FingerPrintAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthSessionTest {

    /**
     * Records callbacks in arrival order, so the tests can compare the whole event sequence and
     * not only the last event.
     */
    static class Recorder implements AuthListener {
        final List<AuthEvent> events = new ArrayList<>();
        final List<StatusInfo> results = new ArrayList<>();

        @Override
        public void onStatus(AuthEvent event) {
            events.add(event);
        }

        @Override
        public void onResult(StatusInfo retval) {
            results.add(retval);
        }
    }

    /**
     * Builds an enabled configuration for one authentication type; the transaction type and
     * payload strings reappear on screen, where the tests assert them.
     */
    private SdkConfig config(Application app, SdkConfig.AuthType type) {
        SdkConfig config = new SdkConfig();
        config.setContext(app);
        config.setAuthType(type);
        config.setEnabled(true);
        config.setUserId("13800000001");
        config.setTransactionId("tx-1");
        // Shown in the fingerprint dialog title, which the cancel test expects to read “登录”指纹验证.
        config.setTransactionType("登录");
        // The face test expects this same text on the fallback button once the retry is used up.
        config.setTransactionPayload("使用密码");
        return config;
    }

    @Test
    public void cancelledFingerprintPromptReportsCancel() {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is initialised for the same authentication type that the session's config
        // carries.
        EtasSdk.init(app, SdkConfig.AuthType.AUTHTYPE_FINGERPRINT);
        Recorder listener = new Recorder();
        new AuthSession(config(app, SdkConfig.AuthType.AUTHTYPE_FINGERPRINT), "challenge", listener).startAuth();

        // Under Robolectric startActivity only records the intent, so the prompt activity exists
        // only once it is built from this intent.
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(FingerPrintAuthActivity.class.getName(), prompt.getComponent().getClassName());
        // The screen stops method tracing when it opens; a device ignores that without a trace, the host does not.
        Debug.startMethodTracing();
        FingerPrintAuthActivity activity = Robolectric.buildActivity(FingerPrintAuthActivity.class, prompt).setup().get();
        assertEquals("“登录”指纹验证", ((TextView) activity.findViewById(R.id.textDialog_title)).getText().toString());

        activity.findViewById(R.id.tv_fpCancel).performClick();
        // Runs the callbacks that the click posted to the main looper, so listener calls made
        // through a Handler have arrived before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // A cancel still ends with RESULT_COMPLETED after RESULT_CANCELED, and exactly one result
        // is delivered.
        assertEquals(Arrays.asList(AuthEvent.STATUS_WAITING_FOR_INPUT, AuthEvent.RESULT_CANCELED, AuthEvent.RESULT_COMPLETED), listener.events);
        assertEquals(1, listener.results.size());
        assertEquals(ResultCode.STATUS_RESULT_CANCELED, listener.results.get(0).getStatus());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void matchedFingerprintReturnsTheProofForTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app);
        Recorder listener = new Recorder();
        new AuthSession(config(app, SdkConfig.AuthType.AUTHTYPE_FINGERPRINT), "challenge", listener).startAuth();
        Debug.startMethodTracing();
        FingerPrintAuthActivity activity = Robolectric.buildActivity(FingerPrintAuthActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(AuthEvent.STATUS_WAITING_FOR_INPUT, AuthEvent.RESULT_SUCCESS, AuthEvent.RESULT_COMPLETED), listener.events);
        assertEquals(ResultCode.SUCCESS, listener.results.get(0).getStatus());
        // The success message is Base64 without line breaks; only a non-empty decode is required,
        // not any particular content.
        assertTrue(Base64.decode(listener.results.get(0).getMessage(), Base64.NO_WRAP).length > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void faceTimeoutsOfferOneRetryThenTheFallback() {
        Application app = RuntimeEnvironment.getApplication();
        EtasSdk.init(app, SdkConfig.AuthType.AUTHTYPE_FACE);
        Recorder listener = new Recorder();
        new AuthSession(config(app, SdkConfig.AuthType.AUTHTYPE_FACE), "challenge", listener).startAuth();

        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceAuthActivity.class.getName(), prompt.getComponent().getClassName());
        Debug.startMethodTracing();
        FaceAuthActivity activity = Robolectric.buildActivity(FaceAuthActivity.class, prompt).setup().get();
        TextView fallback = activity.findViewById(R.id.tv_fallback);

        // Fails the current shadow biometric session with a timeout error, in place of the face
        // sensor.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_TIMEOUT, "timeout");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("人脸认证超时", ((TextView) activity.findViewById(R.id.tv_reasion_title)).getText().toString());
        // After the first timeout the button offers a retry, and no result has been reported yet.
        assertEquals("再试一次", fallback.getText().toString());

        // Clicking retry starts a new biometric session, which the second timeout then fails.
        fallback.performClick();
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_TIMEOUT, "timeout");
        shadowOf(Looper.getMainLooper()).idle();
        // After the second timeout the button shows the configured payload text, and still nothing
        // has been reported.
        assertEquals("使用密码", fallback.getText().toString());
        assertTrue(listener.results.isEmpty());

        fallback.performClick();
        // These checks follow the click with no looper idle in between, so the fallback result is
        // expected during the click itself.
        assertEquals(1, listener.results.size());
        assertEquals(ResultCode.STATUS_RESULT_FALLBACK, listener.results.get(0).getStatus());
        assertEquals(AuthEvent.RESULT_FALLBACK, listener.events.get(listener.events.size() - 1));
        assertTrue(activity.isFinishing());
    }
}
