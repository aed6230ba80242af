package com.belrebex.qoffice;

import android.app.Application;

import com.belrebex.component.util.PathUtils;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.StubBackend;
import com.belrebex.stub.server.service.LoginServiceStub;
import com.belrebex.stub.cmcc.CmccTokenService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in back end on 127.0.0.1 and points the app at it the way a device would be: the settings
 * file that the Application reads at start, then the Application's start again.
 */
public final class StandIns {

    private StandIns() {
    }

    public static AaceStubServer startBackend(Properties extra) throws IOException {
        AaceStubServer server = StubBackend.start(0);
        CmccTokenService.gateway = ((LoginServiceStub) server.service("LoginService"))::issueMobileToken;
        Properties settings = new Properties();
        settings.setProperty("AACE_SERVER_ADDRESS", server.getAddress());
        if (extra != null) {
            settings.putAll(extra);
        }
        writeSettings(settings);
        return server;
    }

    public static void writeSettings(Properties settings) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        try (FileWriter out = new FileWriter(new File(PathUtils.getRootPath(app), YbApplication.PROPERTIES_FILE))) {
            settings.store(out, null);
        }
        app.onCreate();
    }

    /** Runs the main looper until the condition holds (background calls post their results there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
