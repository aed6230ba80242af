/*
 * Exercises the face settings screen against the stub face server started for each test. The
 * settings list opens the screen with a haveFace extra. Registering through the camera updates the
 * tip, the check button answers with toasts, and deregistering restores the unregistered state.
 * TestDevice puts the registered face or another face in front of the camera, and the
 * EventFaceStatusChange posts on EventBus are recorded in events. Teardown unregisters, closes
 * AaceManager, stops the server and clears the camera info, so the next test starts with no
 * connection and no cameras.
 */
package com.belrebex.qoffice.biz.setting;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.component.aace.AaceManager;
import com.belrebex.core.eventbus.EventFaceStatusChange;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.biz.setting.activity.FaceSettingActivity;
import com.belrebex.stub.server.AaceStubServer;
import com.valmeza.TestDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The face screen as the settings list opens it, through the app's face service (the face SDK, the
 * camera and the back end's face server stand-in, whose keys the settings file gives).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceSettingActivityTest {

    /**
     * Collects each hasFace value in arrival order. The main test expects two true values once
     * btn_3 has been tapped, and then a false value after deregistration.
     */
    private final List<Boolean> events = new ArrayList<>();
    private AaceStubServer server;
    private Application app;

    /**
     * EventBus delivers EventFaceStatusChange to this method after setUp registers this instance;
     * unregistering in tearDown keeps later posts away from a finished test.
     */
    public void onEvent(EventFaceStatusChange event) {
        events.add(event.hasFace);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandIns.startBackend(null);
        TestDevice.useFaceServer(server);
        TestDevice.setUp(app);
        SettingTestSupport.signIn();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AaceManager.getInstance().close();
        server.stop();
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Resets the toast shadow first so a toast from an earlier tap cannot end the wait. It then
     * taps the button, shows the registered face (otherFace false) or another face, and waits for
     * the screen's answer toast.
     */
    private String toastAfter(View button, boolean otherFace) throws Exception {
        ShadowToast.reset();
        SettingTestSupport.click(button);
        TestDevice.showFace(app, otherFace);
        StandIns.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerAuthenticateCheckAndDeregisterAndAnotherFaceIsRefused() throws Exception {
        SettingActivity list = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingTestSupport.click(list.findViewById(R.id.setting_face));
        Intent[] open = new Intent[1];
        // The list starts the face screen after its own work finishes, so the test polls for the
        // intent. The intent is stored in a one-element array because a lambda cannot assign a
        // local variable.
        StandIns.waitFor(() -> (open[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(FaceSettingActivity.class.getName(), open[0].getComponent().getClassName());
        // With true as the default, a missing extra would fail the assertion, so passing it proves
        // the list sent false.
        assertFalse(open[0].getBooleanExtra("haveFace", true));
        // The captured intent is given to buildActivity so the screen sees the same haveFace extra
        // the list sent.
        FaceSettingActivity screen = Robolectric.buildActivity(FaceSettingActivity.class, open[0]).setup().get();
        TextView tip = screen.findViewById(R.id.tv_tip);
        assertEquals("未录入人脸", tip.getText().toString());

        SettingTestSupport.click(screen.findViewById(R.id.btn_register));
        // The tap starts the registration; showFace then puts the face that will be registered in
        // front of the camera.
        TestDevice.showFace(app, false);
        StandIns.waitFor(() -> "已录入人脸".equals(tip.getText().toString()));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_register).getVisibility());

        assertEquals("成功", toastAfter(screen.findViewById(R.id.btn_1), false));
        // The same button with another face gives the refusal toast, so the comparison is made
        // against the registered face.
        assertEquals("人脸比对不通过", toastAfter(screen.findViewById(R.id.btn_1), true));

        SettingTestSupport.click(screen.findViewById(R.id.btn_3));
        // The test waits on the event count and not on the tip, because the tip already reads
        // registered and does not change.
        StandIns.waitFor(() -> events.size() == 2);
        assertEquals("已录入人脸", tip.getText().toString());

        SettingTestSupport.click(screen.findViewById(R.id.btn_2));
        StandIns.waitFor(() -> "未录入人脸".equals(tip.getText().toString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_register).getVisibility());
        assertEquals("[true, true, false]", events.toString());

        // Opened again from the list, the screen is told that no face is registered.
        SettingTestSupport.click(list.findViewById(R.id.setting_face));
        StandIns.waitFor(() -> (open[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertFalse(open[0].getBooleanExtra("haveFace", true));
    }

    @Test
    public void registerWithoutCameraPermissionDoesNothing() {
        // The camera permission is denied, so the register tap must leave the tip at its
        // unregistered text and start no activity.
        shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA);
        FaceSettingActivity screen = Robolectric.buildActivity(FaceSettingActivity.class).setup().get();
        SettingTestSupport.click(screen.findViewById(R.id.btn_register));
        assertEquals("未录入人脸", ((TextView) screen.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
