package com.valmeza;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.util.Base64;

import com.valmeza.stub.AndroidKeyStoreStandIn;

import org.robolectric.shadows.ShadowCamera;

/**
 * What the face SDK finds on a device: the app signed (a test key), CAMERA granted, a front camera
 * and an empty key store.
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
}
