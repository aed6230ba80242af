/*
 * Tests FaceProcessor's register flow against an in-process FaceServer stub that answers the
 * processor's signed requests. Each test wires the static FaceKeyCode keys to the stub and builds
 * a processor for a register mode. It passes the processor's registerInit message through the
 * server and feeds the reply back to handleRegisterResponse. It then checks the started activity,
 * the ID-card screen's behaviour and any FaceResult codes collected in the shared results list.
 */
package com.valmeza.etasface.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.valmeza.TestDevice;
import com.valmeza.etasface.activity.EtasFaceCardActivity;
import com.valmeza.etasface.activity.LivenessActivity;
import com.valmeza.etasface.bean.FaceBaseInfo;
import com.valmeza.etasface.bean.FaceResult;
import com.valmeza.etasface.config.FaceRegisterModes;
import com.valmeza.stub.FaceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceProcessorTest {
    private Application app;
    private FaceServer server;
    /**
     * Collects every FaceResult passed to the callback; an empty list means the flow is still
     * running and has neither finished nor failed.
     */
    private final List<FaceResult> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestDevice.setUp(app);
        server = new FaceServer();
        // FaceKeyCode holds these keys in static fields, so they are set from the fresh server
        // before any processor is created; otherwise values from the previous test would remain.
        FaceKeyCode.AES_KEY = server.getAesKey();
        FaceKeyCode.VERIFY_KEY = server.getServerPublicKey();
        FaceKeyCode.SIGN_KEY = server.getClientPrivateKey();
    }

    @After
    public void tearDown() {
        // ShadowCamera keeps its camera info in static state, which is cleared here so the next
        // test starts without cameras.
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Every processor shares the same user and transaction details; only the register mode varies.
     */
    private FaceProcessor processor(FaceRegisterModes.RegisterMode mode) {
        FaceBaseInfo info = new FaceBaseInfo(app);
        info.setUserId("13800000001");
        info.setTransactionId("tx-1");
        info.setTransactionType("IFAA-Test");
        info.setMode(mode);
        return new FaceProcessor(info);
    }

    @Test
    public void replyNotSignedByTheFaceServerIsRefused() {
        FaceProcessor processor = processor(FaceRegisterModes.RegisterMode.FACE_REGISTER_MODE);
        String reply = server.handle("face/registerInit", processor.createRegisterInit().getMessage());
        // The reply was signed by the first server, but verification now uses another server's
        // public key, so the signature check has to fail.
        FaceKeyCode.VERIFY_KEY = new FaceServer().getServerPublicKey();

        // The result arrives through the callback: code "5" is what this refusal must produce, and
        // no next screen may start.
        processor.handleRegisterResponse(reply, results::add);

        assertEquals("5", results.get(0).getCode());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void idCardModeTakesValidDetailsBeforeLiveness() {
        FaceProcessor processor = processor(FaceRegisterModes.RegisterMode.FACE_REGISTER_CERT_MODE);
        String reply = server.handle("face/registerInit", processor.createRegisterInit().getMessage());
        // In certificate mode a valid reply opens the ID-card screen instead of going straight to
        // liveness.
        processor.handleRegisterResponse(reply, results::add);

        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(EtasFaceCardActivity.class.getName(), card.getComponent().getClassName());
        EtasFaceCardActivity activity = Robolectric.buildActivity(EtasFaceCardActivity.class, card).setup().get();
        // Views are looked up by name through getIdentifier, which returns 0 for an unknown name;
        // findViewById(0) then yields null, so a renamed id fails here with a
        // NullPointerException.
        EditText name = activity.findViewById(app.getResources().getIdentifier("et_cert_name", "id", app.getPackageName()));
        EditText number = activity.findViewById(app.getResources().getIdentifier("et_cert_no", "id", app.getPackageName()));
        name.setText("张三");
        // This number differs from the accepted one below only in its last digit; the screen must
        // reject it with a toast, stay open and report nothing.
        number.setText("110101199003071234");
        activity.findViewById(app.getResources().getIdentifier("btn_face_card", "id", app.getPackageName())).performClick();
        assertEquals("输入的信息有误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(results.isEmpty());

        // With the accepted number the card screen finishes and hands over to liveness, still
        // without any FaceResult.
        number.setText("110101199003071233");
        activity.findViewById(app.getResources().getIdentifier("btn_face_card", "id", app.getPackageName())).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(LivenessActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(results.isEmpty());
    }

    @Test
    public void leavingTheCardScreenAfterAWrongEntryCancels() {
        FaceProcessor processor = processor(FaceRegisterModes.RegisterMode.FACE_REGISTER_CERT_MODE);
        processor.handleRegisterResponse(server.handle("face/registerInit", processor.createRegisterInit().getMessage()), results::add);
        ActivityController<EtasFaceCardActivity> card = Robolectric.buildActivity(EtasFaceCardActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The confirm button is pressed with both fields empty, a wrong entry that leaves the
        // screen open.
        card.get().findViewById(app.getResources().getIdentifier("btn_face_card", "id", app.getPackageName())).performClick();

        // Leaving by back and then pausing must end the flow with code "6"; the next test shows
        // that a pause on its own does not.
        card.get().onBackPressed();
        card.pause();

        assertEquals("6", results.get(0).getCode());
    }

    @Test
    public void cardScreenPausedWithoutLeavingStillTakesTheDetails() {
        FaceProcessor processor = processor(FaceRegisterModes.RegisterMode.FACE_REGISTER_CERT_MODE);
        processor.handleRegisterResponse(server.handle("face/registerInit", processor.createRegisterInit().getMessage()), results::add);
        ActivityController<EtasFaceCardActivity> card = Robolectric.buildActivity(EtasFaceCardActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        // A pause followed by resume, with the screen never left, must not cancel the flow.
        card.pause().resume();
        EditText name = card.get().findViewById(app.getResources().getIdentifier("et_cert_name", "id", app.getPackageName()));
        EditText number = card.get().findViewById(app.getResources().getIdentifier("et_cert_no", "id", app.getPackageName()));
        name.setText("张三");
        number.setText("110101199003071233");
        card.get().findViewById(app.getResources().getIdentifier("btn_face_card", "id", app.getPackageName())).performClick();

        assertEquals(LivenessActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(results.isEmpty());
    }
}
