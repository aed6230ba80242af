/*
 * Runs one user's full face lifecycle through the router's FaceAuthService "etasface": register,
 * authenticate, check status, deregister, check again, then authenticate once more. setUp starts a
 * backend, writes its face server keys into the settings and prepares the device's signature,
 * camera permission and front camera. tearDown closes AaceManager, stops the server and clears the
 * camera info. Each call reports to its own Outcome, and the test waits until that callback holds
 * a result or an error before going on.
 */
package com.valmeza.activity.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.belrebex.base.component.aace.AaceManager;
import com.belrebex.qoffice.StandIns;
import com.belrebex.router.DataCallback;
import com.belrebex.router.exception.EtasException;
import com.belrebex.router.model.FaceResultData;
import com.belrebex.router.service.FaceAuthService;
import com.belrebex.stub.server.AaceStubServer;
import com.sankuai.waimai.router.Router;
import com.valmeza.TestDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;


@RunWith(RobolectricTestRunner.class)
public class FaceServiceImplTest {
    private AaceStubServer server;
    private Application app;

    /**
     * Holds whichever callback arrives; done turns true once data or error is set, which is what
     * StandIns.waitFor polls.
     */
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
        // The backend starts first because useFaceServer writes its address and face server keys
        // into the settings.
        server = StandIns.startBackend(null);
        TestDevice.useFaceServer(server);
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
        // Register and authenticate open the liveness screen; showFace waits for it and feeds
        // frames of the user's own face, false meaning not someone else.
        TestDevice.showFace(app, false);
        StandIns.waitFor(register::done);
        assertTrue(String.valueOf(register.error), register.data.isSuccess);

        Outcome auth = new Outcome();
        face.faceAuthentication(app, 1001L, 0, "13800000001", face.getTransactionId(), auth);
        TestDevice.showFace(app, false);
        StandIns.waitFor(auth::done);
        assertTrue(String.valueOf(auth.error), auth.data.isSuccess);

        Outcome status = new Outcome();
        // A status check opens no liveness screen, so no showFace call is needed.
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
        // After deregistration, authentication fails with code "3" without opening the liveness
        // screen, which assertNull confirms since no activity was started.
        face.faceAuthentication(app, 1001L, 0, "13800000001", face.getTransactionId(), refused);
        StandIns.waitFor(refused::done);
        assertEquals("3", ((EtasException) refused.error).getCode());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
