package com.belrebex.qoffice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.stub.card.CardServer;
import com.belrebex.stub.file.FileServer;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.service.LoginServiceStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Properties;

/**
 * The stand-ins that signing, files, cards and work track need (the AACE back end, the file server
 * and the card server on 127.0.0.1, named in the settings file), and a login through the launcher.
 */
public final class DocsStandIns {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "Secret#1";

    public AaceStubServer backend;
    public FileServer files;
    public CardServer cards;

    public static DocsStandIns start() throws Exception {
        DocsStandIns standIns = new DocsStandIns();
        standIns.files = new FileServer(0);
        standIns.cards = new CardServer(0);
        Properties settings = new Properties();
        settings.setProperty("FILE_SERVER_URL", standIns.files.getUrl());
        settings.setProperty("CARD_SERVER_URL", standIns.cards.getUrl());
        standIns.backend = StandIns.startBackend(settings);
        LoginServiceStub logins = standIns.backend.service("LoginService");
        logins.addAccount(PHONE, PASSWORD, "张三");
        return standIns;
    }

    /** Logs in with the password on the launcher's screen and opens the main screen it goes to. */
    public MainActivity login() throws Exception {
        return login(null);
    }

    /** The same, running beforeMain (data of the signed-in user) before the main screen starts. */
    public MainActivity login(Runnable beforeMain) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        ((EditText) login.findViewById(R.id.tvPhone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.tvPasswd)).setText(PASSWORD);
        login.findViewById(R.id.ib_submit).performClick();
        StandIns.waitFor(login::isFinishing);
        if (beforeMain != null) {
            beforeMain.run();
        }
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Stops the servers after the main thread has run what is still posted to it. */
    public void stop() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        if (backend != null) {
            backend.stop();
        }
        files.stop();
        cards.stop();
    }
}
