package com.valmeza.activity.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.SurfaceView;

import com.belrebex.base.component.aace.AaceManager;
import com.belrebex.qoffice.StandIns;
import com.belrebex.router.DataCallback;
import com.belrebex.router.exception.EtasException;
import com.belrebex.router.model.FaceResultData;
import com.belrebex.router.service.FaceAuthService;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.service.FaceTransferServiceStub;
import com.sankuai.waimai.router.Router;
import com.valmeza.TestDevice;
import com.valmeza.etasface.activity.LivenessActivity;
import com.valmeza.etasface.business.FaceKeyCode;
import com.valmeza.stub.FaceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;


@RunWith(RobolectricTestRunner.class)
public class FaceServiceImplTest {
    private static final int W = 640;
    private static final int H = 480;

    private AaceStubServer server;
    private Application app;

    static class Outcome implements DataCallback<FaceResultData> {
        FaceResultData data;
        Throwable error;

        @Override
        public void onDataReceived(FaceResultData data) {
            this.data = data;
        }

        @Override
        public void onError(Throwable error) {
            this.error = error;
        }

        boolean done() {
            return data != null || error != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandIns.startBackend(null);
        FaceServer faceServer = server.<FaceTransferServiceStub>service("FaceTransferService").faceServer();
        FaceKeyCode.AES_KEY = faceServer.getAesKey();
        FaceKeyCode.VERIFY_KEY = faceServer.getServerPublicKey();
        FaceKeyCode.SIGN_KEY = faceServer.getClientPrivateKey();
        TestDevice.setUp(app);
    }

    @After
    public void tearDown() {
        AaceManager.getInstance().close();
        server.stop();
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void registerAuthenticateStatusDeregisterThenAuthenticationIsRefused() throws Exception {
        FaceAuthService face = Router.getService(FaceAuthService.class, "etasface");
        assertTrue(face.isSupportFace());

        Outcome register = new Outcome();
        face.faceRegister(app, 1001L, 0, "13800000001", face.getTransactionId(), register);
        passLiveness(register);
        StandIns.waitFor(register::done);
        assertTrue(String.valueOf(register.error), register.data.isSuccess);

        Outcome auth = new Outcome();
        face.faceAuthentication(app, 1001L, 0, "13800000001", face.getTransactionId(), auth);
        passLiveness(auth);
        StandIns.waitFor(auth::done);
        assertTrue(String.valueOf(auth.error), auth.data.isSuccess);

        Outcome status = new Outcome();
        face.faceCheckStatus(app, 1001L, 0, "13800000001", face.getTransactionId(), status);
        StandIns.waitFor(status::done);
        assertTrue(status.data.isSuccess);
        assertTrue(status.data.hasFace);

        Outcome deregister = new Outcome();
        face.faceDeregister(app, 1001L, 0, "13800000001", face.getTransactionId(), deregister);
        StandIns.waitFor(deregister::done);
        assertTrue(String.valueOf(deregister.error), deregister.data.isSuccess);

        Outcome after = new Outcome();
        face.faceCheckStatus(app, 1001L, 0, "13800000001", face.getTransactionId(), after);
        StandIns.waitFor(after::done);
        assertFalse(after.data.hasFace);

        Outcome refused = new Outcome();
        face.faceAuthentication(app, 1001L, 0, "13800000001", face.getTransactionId(), refused);
        StandIns.waitFor(refused::done);
        assertEquals("3", ((EtasException) refused.error).getCode());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Waits for the liveness screen, then the front camera shows a face that moves three times. */
    private void passLiveness(Outcome outcome) throws Exception {
        final Intent[] started = new Intent[1];
        StandIns.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null || outcome.done());
        assertNotNull(String.valueOf(outcome.error), started[0]);
        assertEquals(LivenessActivity.class.getName(), started[0].getComponent().getClassName());
        LivenessActivity liveness = Robolectric.buildActivity(LivenessActivity.class, started[0]).setup().get();
        SurfaceView preview = liveness.findViewById(app.getResources().getIdentifier("liveness_preview", "id", app.getPackageName()));
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(0, W, H);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        for (int i = 0; i < 4; i++) {
            liveness.onPreviewFrame(frame(i % 2 == 0 ? 90 : 150), null);
        }
        assertTrue(liveness.isFinishing());
    }

    /** An NV21 frame: grey background, and a striped face area of the given brightness. */
    private static byte[] frame(int face) {
        byte[] data = new byte[W * H * 3 / 2];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                boolean inFace = x >= W / 4 && x < W * 3 / 4 && y >= H / 6 && y < H * 5 / 6;
                data[y * W + x] = (byte) (inFace ? face + (x / 8 % 2) * 20 : 120);
            }
        }
        java.util.Arrays.fill(data, W * H, data.length, (byte) 128);
        return data;
    }
}
