/*
 * Boots the app against the stub servers and prints the launcher screen as text. It starts the
 * file, card and AACE stub servers on free ports and writes their addresses, plus the face
 * server's three keys, into the settings file; StandIns.writeSettings restarts the Application
 * each time so the app reads them. The settings are written twice. startBackend first writes the
 * file and card URLs with the AACE address, and the face keys are added afterwards because they
 * come from the backend's FaceTransferService stub, which only exists once the backend runs. The
 * launcher activity is then built and its visible texts printed through ScreenText, and all three
 * servers are stopped.
 */
package com.belrebex.qoffice;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.belrebex.stub.server.AaceStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): the stand-in back end, the Application pointed at it, then the launcher's
 * screen, printed as a person sees it.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        com.belrebex.stub.file.FileServer files = new com.belrebex.stub.file.FileServer(0);
        com.belrebex.stub.card.CardServer cards = new com.belrebex.stub.card.CardServer(0);
        java.util.Properties servers = new java.util.Properties();
        servers.setProperty("FILE_SERVER_URL", files.getUrl());
        servers.setProperty("CARD_SERVER_URL", cards.getUrl());
        AaceStubServer backend = StandIns.startBackend(servers);
        // the face server stand-in's keys, read at start into the face SDK's FaceKeyCode
        com.valmeza.stub.FaceServer face = backend.<com.belrebex.stub.server.service.FaceTransferServiceStub>service("FaceTransferService").faceServer();
        servers.setProperty("FACE_AES_KEY", face.getAesKey());
        servers.setProperty("FACE_VERIFY_KEY", face.getServerPublicKey());
        servers.setProperty("FACE_SIGN_KEY", face.getClientPrivateKey());
        servers.setProperty("AACE_SERVER_ADDRESS", backend.getAddress());
        // Writing the file again also reruns onCreate, so the app picks up the face keys together
        // with the server addresses.
        StandIns.writeSettings(servers);
        System.out.println("stand-in back end on " + backend.getAddress() + ", file server " + files.getUrl() + ", card server " + cards.getUrl());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // The launcher activity is resolved from the manifest's MAIN and LAUNCHER entry for this
        // package rather than named, so the printout follows whichever activity declares it.
        Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, main).setup().get();
        System.out.println("=== " + screen.getSimpleName() + " ===");
        System.out.println(ScreenText.of(activity.getWindow().getDecorView()));
        backend.stop();
        files.stop();
        cards.stop();
    }
}
