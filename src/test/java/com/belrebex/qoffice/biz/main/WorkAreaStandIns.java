/*
 * Shared setup for the main screen's tests: it starts the back end, the enterprise-service server
 * and the file server, points the app's configuration at them, and creates two accounts. Tests
 * call start, often twoOrganizations, then fill in the service records they need and call
 * openMain, which logs in through the launcher's login form and builds the main screen. stop
 * closes the client and the session, logs out and stops the servers. The static helpers build
 * protocol records and the next started screen, so tests stay short.
 */
package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belrebex.base.component.aace.AaceManager;
import com.belrebex.base.component.aace.LoginSessionManager;
import com.belrebex.hncy.R;
import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.worknum.BacklogInfo;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.stub.ent.EntServeServer;
import com.belrebex.stub.file.FileServer;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.service.CardCenterServiceStub;
import com.belrebex.stub.server.service.CarOrderServiceStub;
import com.belrebex.stub.server.service.HotActiveServiceStub;
import com.belrebex.stub.server.service.LoginServiceStub;
import com.belrebex.stub.server.service.OrgServiceStub;
import com.belrebex.stub.server.service.WorkNumServiceStub;
import com.belrebex.uban.AppUrlConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The stand-in back end and enterprise-service server for the main screen's tests, the user's own
 * data there (two organizations, cards, apps, to-dos ...), and the way in: the launcher's login
 * form, then the main screen it opens.
 */
class WorkAreaStandIns {
    /**
     * Login credentials of the first account; the settings test logs in again with this phone
     * number after changing the password.
     */
    static final String PHONE = "13900000001";
    static final String PASSWORD = "Secret#1";
    static final long ORG_A = 501;
    static final long ORG_B = 502;

    AaceStubServer server;
    EntServeServer ent;
    FileServer files;
    LoginServiceStub logins;
    OrgServiceStub orgs;
    CardCenterServiceStub cards;
    WorkNumServiceStub workNums;
    CarOrderServiceStub carOrders;
    HotActiveServiceStub hot;
    /**
     * Account ids that addAccount returns; the user and the colleague are members of organizations
     * and teams through these ids.
     */
    long userId;
    long colleagueId;

    WorkAreaStandIns start() throws Exception {
        ent = new EntServeServer(0);
        files = new FileServer(0);
        // Maps configuration keys to the local servers. PROFILE_URL ends in "profile" and
        // ENT_SERVE_URL in "api/", so the paths that tests store on ent, such as "profile" and
        // "api/myCards", are the ones the app asks for.
        Properties settings = new Properties();
        settings.setProperty("FILE_SERVER_URL", files.getUrl());
        settings.setProperty("PROFILE_URL", ent.getUrl() + "profile");
        settings.setProperty("ENT_SERVE_URL", ent.getUrl() + "api/");
        settings.setProperty("CUSTOMIZE_URL", ent.getUrl() + "customize");
        server = StandIns.startBackend(settings);
        // Each service is looked up by name on the back end and returned as the type of the field
        // it is assigned to.
        logins = server.service("LoginService");
        orgs = server.service("OrgService");
        cards = server.service("CardCenterService");
        workNums = server.service("WorkNumService");
        carOrders = server.service("CarOrderService");
        hot = server.service("HotActiveService");
        userId = logins.addAccount(PHONE, PASSWORD, "王五");
        colleagueId = logins.addAccount("13900000002", PASSWORD, "赵六");
        // Returns this so a call can be chained, as in start().twoOrganizations().
        return this;
    }

    /** Two organizations (the second a school) with the user and a colleague in the first. */
    WorkAreaStandIns twoOrganizations() {
        // The ec codes "ec1" and "ec2" are what the enterprise card test expects, joined, in its
        // ecids parameter.
        orgs.addOrganization(ORG_A, "甲公司", "ec1", 0);
        orgs.addOrganization(ORG_B, "乙学校", "ec2", 1);
        orgs.addMember(ORG_A, userId, "王五");
        orgs.addMember(ORG_B, userId, "王五");
        orgs.addMember(ORG_A, colleagueId, "赵六");
        return this;
    }

    void stop() {
        // Client, session and login are closed before the servers stop. The static
        // AACE_SERVER_ADDRESS is reset because it would otherwise keep its value into the next
        // test in the same process.
        AaceManager.getInstance().close();
        LoginSessionManager.getInstance().endSession();
        UserSession.getInstance().logout();
        server.stop();
        ent.stop();
        files.stop();
        AppUrlConfig.AACE_SERVER_ADDRESS = "";
    }

    /** Logs in on the launcher's form and builds the main screen it opens. */
    MainActivity openMain() throws Exception {
        // Builds the intent the home screen would send, so LoginActivity starts as it does from
        // the launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        ((EditText) login.findViewById(R.id.tvPhone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.tvPasswd)).setText(PASSWORD);
        login.findViewById(R.id.ib_submit).performClick();
        // The login screen finishes only after a successful login, so this wait also fails when
        // the credentials are wrong.
        StandIns.waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Page 0 is built when the main screen first shows, so waiting for it means the main
        // screen is ready to use.
        StandIns.waitFor(() -> main.getPage(0) != null);
        return main;
    }

    /** Builds the screen that the activity started last. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the intent started last and checks its target class; if nothing was started, the
        // intent is null and this throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static CardATO card(long id, String name) {
        CardATO card = new CardATO();
        card.setCardId(id);
        card.setName(name);
        return card;
    }

    static List<CardATO> cards(CardATO... cards) {
        // Copies into an ArrayList, which, unlike the list from Arrays.asList, can grow and
        // shrink.
        return new ArrayList<>(Arrays.asList(cards));
    }

    static ShortCutVo shortcut(long id, String appId, String name, String target, String bubble) {
        ShortCutVo s = new ShortCutVo();
        s.setShortCutId(id);
        s.setAppId(appId);
        s.setName(name);
        s.setTarget(target);
        s.setBubbleName(bubble);
        return s;
    }

    /**
     * Builds a to-do record of type 3 whose content is the title followed by "的内容"; tests give
     * only the organization, id, title, address, business text and time.
     */
    static BacklogInfo backlog(long orgId, String businessId, String title, String url, String businessStr, long time) {
        BacklogInfo b = new BacklogInfo();
        b.setOrgId(orgId);
        b.setType(3);
        b.setBusinessId(businessId);
        b.setTitle(title);
        b.setContent(title + "的内容");
        b.setUrl(url);
        b.setBusinessStr(businessStr);
        b.setCreateTime(time);
        return b;
    }

    static void assertShown(Activity activity, String text) {
        // Collects the visible text of the whole window, so the text can sit anywhere on the
        // screen; a failure names the missing text.
        assertTrue("not shown: " + text, com.belrebex.qoffice.ScreenText.of(activity.getWindow().getDecorView()).contains(text));
    }
}
