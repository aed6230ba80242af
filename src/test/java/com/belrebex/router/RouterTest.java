/*
 * Checks how the Application fills the router: which implementation each service interface
 * resolves to under which key, and that pages open from launchers and route paths. Before each
 * test a back end is started with organisation 7 and four accounts, the first account logs in
 * through the login manager, organisations are synced, and the first two members are kept as zhang
 * and li. The page tests read the started intent from the Robolectric shadow, build that activity
 * from it, and check what it shows. After each test the session is logged out before the server
 * stops, so no login leaks into the next test.
 */
package com.belrebex.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.util.DataCallback;
import com.belrebex.core.common.RedirectRouterService;
import com.belrebex.hncy.R;
import com.belrebex.push.PushChannelRegistrar;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.contacts.OrganizationMembersActivity;
import com.belrebex.qoffice.biz.contacts.PersonDetailActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.data.OrgRouterService;
import com.belrebex.qoffice.biz.face.FaceTransferService;
import com.belrebex.qoffice.biz.im.ImRouterService;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.main.contacts.ContactDetailLauncher;
import com.belrebex.qoffice.biz.ysx.MeetingHelper;
import com.belrebex.qoffice.biz.ysx.data.ConferenceRouterService;
import com.belrebex.router.launcher.PersonDetailLauncher;
import com.belrebex.router.launcher.SelectPersonLauncher;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.service.ActivityRouter;
import com.belrebex.router.service.ConferenceService;
import com.belrebex.router.service.FaceAuthService;
import com.belrebex.router.service.ImService;
import com.belrebex.router.service.ModuleRegistry;
import com.belrebex.router.service.OrganizationService;
import com.belrebex.router.service.ShareService;
import com.belrebex.router.service.UserSessionService;
import com.belrebex.share.ShareRouterService;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.service.LoginServiceStub;
import com.belrebex.stub.server.service.OrgServiceStub;
import com.sankuai.waimai.router.Router;
import com.valmeza.activity.face.FaceServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The router as the Application fills it: services under their keys, pages opened by path. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * The organisation every test works in; MeetingHelper.getOrgId must report it after the sync.
     */
    private static final long ORG = 7;
    private IUserVo zhang;
    private IUserVo li;
    private AaceStubServer server;
    private Application app;

    /** Four people of organisation 7 on the stand-in back end; 张三 logs in and the organisations are synced. */
    @Before
    public void organisation() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandIns.startBackend(null);
        LoginServiceStub logins = server.service("LoginService");
        OrgServiceStub orgs = server.service("OrgService");
        orgs.addOrganization(ORG, "甲公司", "ec7", 0);
        String[] names = {"张三", "李四", "王五", "赵六"};
        // Phones run from "13800000001" to "13800000004" ("1380000000" plus i + 1), and each new
        // account's user id is added to the organisation with its name.
        for (int i = 0; i < names.length; i++) {
            orgs.addMember(ORG, logins.addAccount("1380000000" + (i + 1), "Secret#1", names[i]), names[i]);
        }
        boolean[] done = new boolean[1];
        // Login answers on a callback, so a one-slot array records it and waitFor polls it while
        // the main looper runs.
        AppHolder.getInstance().getLoginManager().login("13800000001", "Secret#1", new DataCallback<Boolean>() {
            @Override
            protected void onDataSuccess(Boolean data) {
                done[0] = true;
            }
        });
        StandIns.waitFor(() -> done[0]);
        // blockingFirst waits for the sync, so the member list read next is filled.
        AppHolder.getInstance().getOrgManager().syncOrganizations().blockingFirst();
        // Members are taken by position: index 0 is the logged-in account and index 1 the second
        // one added.
        zhang = AppHolder.getInstance().getOrgManager().getMembers(ORG).get(0);
        li = AppHolder.getInstance().getOrgManager().getMembers(ORG).get(1);
    }

    @After
    public void noOrganisation() {
        // Logging out before stopping the server keeps this session out of the next test.
        UserSession.getInstance().logout();
        server.stop();
    }

    @Test
    public void servicesAreFoundUnderTheirKeys() {
        assertSame(UserSession.getInstance(), ServiceHub.getUserService());
        assertTrue(Router.getService(ShareService.class, "") instanceof ShareRouterService);
        assertTrue(Router.getService(ImService.class, "") instanceof ImRouterService);
        assertTrue(Router.getService(ConferenceService.class, "") instanceof ConferenceRouterService);
        assertTrue(Router.getService(FaceAuthService.class, "etasface") instanceof FaceServiceImpl);
        List<ModuleRegistry> registries = Router.getAllServices(ModuleRegistry.class);
        // Exactly one ModuleRegistry is registered, and it is PushChannelRegistrar.
        assertEquals(1, registries.size());
        assertTrue(registries.get(0) instanceof PushChannelRegistrar);
        // ShareService exists only under the key "", so asking under "app" yields null.
        assertNull(Router.getService(ShareService.class, "app"));
        // the first commit's callers ask under "", ServiceHub under "app"
        assertSame(UserSession.getInstance(), Router.getService(UserSessionService.class, ""));
        assertTrue(Router.getService(OrganizationService.class, "") instanceof OrgRouterService);
        assertTrue(ServiceHub.getOrganizationService() instanceof OrgRouterService);
        // After the sync the meeting helper reports organisation 7 as the current one.
        assertEquals(ORG, MeetingHelper.getOrgId());
        assertTrue(Router.getService(ActivityRouter.class, "") instanceof RedirectRouterService);
        assertTrue(ServiceHub.getFaceRegisterService() instanceof FaceTransferService);
    }

    /** The meeting invite's path: people already in can't be changed, at most "count" new ones. */
    @Test
    public void pickerOpensByPathAndReturnsThePick() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // zhang goes in the first list and li in the second; the javadoc above says the picks are
        // capped by a count.
        SelectPersonLauncher.openSelectPersonWithTemplate(host, 1, 2, 2, ORG, 115, 0L,
                new ArrayList<IUserVo>(Collections.singletonList(zhang)),
                new ArrayList<IUserVo>(Collections.singletonList(li)), 10000);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(SelectPersonActivity.class.getName(), started.getComponent().getClassName());

        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, started).setup().get();
        ListView list = picker.findViewById(R.id.select_person_list);
        // All four members are listed.
        assertEquals(4, list.getCount());
        assertEquals("李四  13800000002", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // Row 0 shows li's name and phone separated by two spaces, and is checked but disabled, so
        // it cannot be changed.
        assertFalse(list.getAdapter().isEnabled(0));
        assertTrue(list.isItemChecked(0));
        assertTrue(list.isItemChecked(1));
        TextView confirm = picker.findViewById(R.id.select_person_confirm);
        // Only row 1 counts toward the number on the button, so the fixed row 0 is not counted.
        assertEquals("确定(1)", confirm.getText().toString());

        click(list, 2);
        assertTrue(list.isItemChecked(2));
        click(list, 3);
        // With rows 1 and 2 checked the cap of 2 is reached: clicking row 3 leaves it unchecked,
        // shows the toast, and the button stays at 2.
        assertFalse(list.isItemChecked(3));
        assertEquals("最多选择2人", ShadowToast.getTextOfLatestToast());
        assertEquals("确定(2)", confirm.getText().toString());

        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounce (a static flag) enable clicks again
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The result lists only the picks that can change, zhang and the third name, not the fixed
        // li; the same list is stored under "", "ret_data" and "userList".
        List<IUserVo> picked = (List<IUserVo>) IntentWrapper.getExtra(result, "");
        assertEquals(zhang, picked.get(0));
        assertEquals("王五", picked.get(1).getName());
        assertEquals(2, picked.size());
        assertEquals(picked, IntentWrapper.getExtra(result, "ret_data"));
        assertEquals(picked, IntentWrapper.getExtra(result, "userList"));
    }

    private static void click(ListView list, int position) {
        // getView builds a view for the position; performItemClick takes it with position and id
        // both set to the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void personDetailOpensByPathAndShowsThePerson() {
        // The user id is zhang's plus 2, relying on the accounts getting consecutive ids, so it
        // names the third account, whose phone ends in 3.
        PersonDetailLauncher.openPersonDetail(app, "王五", String.valueOf(zhang.getUid() + 2));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), started.getComponent().getClassName());
        PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class, started).setup().get();
        assertEquals("王五", ((TextView) detail.findViewById(R.id.person_detail_name)).getText().toString());
        assertEquals("13800000003", ((TextView) detail.findViewById(R.id.person_detail_mobile)).getText().toString());
    }

    @Test
    public void routeOpenerOpensARegisteredPathOnlyWithExtras() {
        // Without a UID extra the route opens nothing.
        RouteOpener.openRoute(app, "/app/personDetail", new HashMap<String, String>());
        assertNull(shadowOf(app).getNextStartedActivity());

        Map<String, String> extras = new HashMap<>();
        // zhang's id plus 3 is the fourth account, whose name the detail page must show.
        extras.put("UID", String.valueOf(zhang.getUid() + 3));
        RouteOpener.openRoute(app, "/app/personDetail", extras);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), started.getComponent().getClassName());
        PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class, started).setup().get();
        assertEquals("赵六", ((TextView) detail.findViewById(R.id.person_detail_name)).getText().toString());

        // an address through the app's ActivityRouter: a router path opens its page
        MeetingHelper.startRouterActivity(app, ContactDetailLauncher.PATH + "?orgId=" + ORG + "&orgName=甲公司");
        // The path with query parameters opens the organisation member list.
        assertEquals(OrganizationMembersActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
