package com.belrebex.qoffice.biz.setting;

import android.os.Looper;
import android.view.View;

import com.belrebex.base.component.aace.AaceManager;
import com.belrebex.component.ComponentContext;
import com.belrebex.component.util.PathUtils;
import com.belrebex.core.util.PropertiesLoader;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.StubBackend;
import com.belrebex.uban.AppUrlConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

/**
 * Signs a user in the way a login leaves the session, so the settings screens load and save; taps
 * a view and lets the main thread run what the tap posted (ButterKnife's tap guard opens again
 * only then); starts the stand-in back end and points the app at it through its settings file.
 */
final class SettingTestSupport {

    static final String PHONE = "13800000001";
    static final long ORG_ID = 7001L;

    private SettingTestSupport() {
    }

    static void signIn() {
        UserSession.Data data = new UserSession.Data();
        data.sessionId = "s-1";
        data.userId = "u-42";
        data.mobile = PHONE;
        data.name = "张三";
        data.orgId = ORG_ID;
        data.organizations.add(new UserSession.Organization(ORG_ID, "测试单位", "ec-1"));
        UserSession.getInstance().save(data);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (up to 10 s, running the main thread) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.call());
    }

    static AaceStubServer startBackend() throws IOException {
        AaceStubServer server = StubBackend.start(0);
        File settings = new File(PathUtils.getRootPath(ComponentContext.getContext()), YbApplication.PROPERTIES_FILE);
        try (FileWriter w = new FileWriter(settings)) {
            w.write("AACE_SERVER_ADDRESS=" + server.getAddress() + "\n");
        }
        PropertiesLoader.loadProperties(YbApplication.PROPERTIES_FILE);
        return server;
    }

    static void stopBackend(AaceStubServer server) {
        AaceManager.getInstance().close();
        server.stop();
        AppUrlConfig.AACE_SERVER_ADDRESS = "";
    }
}
