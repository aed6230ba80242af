package com.valmeza;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.content.Intent;
import android.util.Base64;
import android.view.SurfaceView;

import com.belrebex.qoffice.StandIns;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.service.FaceTransferServiceStub;
import com.valmeza.etasface.activity.LivenessActivity;
import com.valmeza.stub.AndroidKeyStoreStandIn;
import com.valmeza.stub.FaceServer;

import org.robolectric.Robolectric;

import java.util.Properties;

import org.robolectric.shadows.ShadowCamera;

/**
 * What the face SDK finds on a device: the app signed (a test key), CAMERA granted, a front camera
 * and an empty key store; and a person in front of that camera (showFace).
 */
public final class TestDevice {
    private static final String SIGNING_CERT = "MIIBSDCB7qADAgECAgkAsGICfHG8k80wCgYIKoZIzj0EAwIwFzEVMBMGA1UEAxMMcW9mZmljZSB0ZXN0MCAXDTI2MTIxNzA2MzUyOVoYDzIxMjYxMTIzMDYzNTI5WjAXMRUwEwYDVQQDEwxxb2ZmaWNlIHRlc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAATyA8CYb+Q5Gzwe4C8bE0SpcqF5vVIEHCVrs4h1sIhyt4vY2tnds3pMTglIaVT4sRVgJGg0eQGZzKuXGyGiEb03oyEwHzAdBgNVHQ4EFgQUUj4+Wj486vVDQ4DAR7NWC8dI4U0wCgYIKoZIzj0EAwIDSQAwRgIhAJcDQ5ys4DrhqkTbfGXoqndX1Z7TnFl+ntUzR53jtnyqAiEAkC3nndhsHzXDyBk0xVaYR55ltPQol1jUML5C376hdHM=";

    private TestDevice() {
    }

    public static void setUp(Application app) {
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.signatures = new Signature[]{new Signature(Base64.decode(SIGNING_CERT, Base64.DEFAULT))};
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        AndroidKeyStoreStandIn.install();
    }

    /**
     * Points the app at the back end and its face server stand-in: the settings file gets the server's
     * address and the face server's keys, and the Application starts again to read them.
     */
    public static void useFaceServer(AaceStubServer server) throws java.io.IOException {
        FaceServer face = server.<FaceTransferServiceStub>service("FaceTransferService").faceServer();
        Properties settings = new Properties();
        settings.setProperty("AACE_SERVER_ADDRESS", server.getAddress());
        settings.setProperty("FACE_AES_KEY", face.getAesKey());
        settings.setProperty("FACE_VERIFY_KEY", face.getServerPublicKey());
        settings.setProperty("FACE_SIGN_KEY", face.getClientPrivateKey());
        StandIns.writeSettings(settings);
    }

    private static final int W = 640;
    private static final int H = 480;

    /**
     * Waits for the liveness screen, then the front camera shows a face that moves three times: the
     * user's own (vertical stripes), or with other someone else's (a dark upper and a light lower half).
     */
    public static void showFace(Application app, boolean other) throws Exception {
        final Intent[] started = new Intent[1];
        StandIns.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        if (!LivenessActivity.class.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0]);
        }
        LivenessActivity liveness = Robolectric.buildActivity(LivenessActivity.class, started[0]).setup().get();
        SurfaceView preview = liveness.findViewById(app.getResources().getIdentifier("liveness_preview", "id", app.getPackageName()));
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(0, W, H);
        for (int i = 0; i < 4; i++) {
            liveness.onPreviewFrame(frame(i % 2 == 0 ? 90 : 150, other), null);
        }
        if (!liveness.isFinishing()) {
            throw new AssertionError("liveness not passed");
        }
    }

    /** An NV21 frame: grey background, and a face area of the given brightness. */
    private static byte[] frame(int face, boolean other) {
        byte[] data = new byte[W * H * 3 / 2];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                boolean inFace = x >= W / 4 && x < W * 3 / 4 && y >= H / 6 && y < H * 5 / 6;
                int pattern = other ? (y < H / 2 ? -10 : 50) : (x / 8 % 2) * 20;
                data[y * W + x] = (byte) (inFace ? face + pattern : 120);
            }
        }
        java.util.Arrays.fill(data, W * H, data.length, (byte) 128);
        return data;
    }
}
