package com.belrebex.qoffice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.belrebex.hncy.R;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.stub.server.service.CardCenterServiceStub;
import com.belrebex.stub.server.service.OrgServiceStub;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * An app on the workbench of the user's organization, as the stand-in back end serves it (a name
 * and a target), and the way to its screen: the launcher's login, the work tab, a tap on the app.
 */
public final class WorkbenchApp {
    public static final long ORG = 601;

    /** Logs in with the user in an organization whose workbench has the app; beforeMain as in DocsStandIns.login. */
    public static MainActivity login(DocsStandIns standIns, String name, String target, Runnable beforeMain) throws Exception {
        OrgServiceStub orgs = standIns.backend.service("OrgService");
        orgs.addOrganization(ORG, "远航公司", "ec1", 0);
        ShortCutVo app = new ShortCutVo();
        app.setShortCutId(1);
        app.setAppId("app.1");
        app.setName(name);
        app.setTarget(target);
        ((CardCenterServiceStub) standIns.backend.service("CardCenterService")).setCommonTools(ORG, Collections.singletonList(app));
        MainActivity main = standIns.login(() -> {
            orgs.addMember(ORG, Long.parseLong(UserSession.getInstance().getUserId()), "张三");
            if (beforeMain != null) {
                beforeMain.run();
            }
        });
        StandIns.waitFor(() -> UserSession.getInstance().getOrgId() == ORG);
        return main;
    }

    /** Taps the app on the work tab and builds the screen that its target opens. */
    public static <T extends Activity> T open(MainActivity main, Class<T> screen) throws Exception {
        main.findViewById(R.id.tab_work).performClick();
        ShadowLooper.idleMainLooper();
        LinearLayout apps = main.getPage(2).getView().findViewById(R.id.work_apps);
        StandIns.waitFor(() -> apps.getChildCount() == 1);
        apps.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
