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

import com.belrebex.hncy.R;
import com.belrebex.push.PushChannelRegistrar;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.PersonDetailActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.im.ImRouterService;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.ysx.data.ConferenceRouterService;
import com.belrebex.router.launcher.PersonDetailLauncher;
import com.belrebex.router.launcher.SelectPersonLauncher;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.service.ConferenceService;
import com.belrebex.router.service.FaceAuthService;
import com.belrebex.router.service.ImService;
import com.belrebex.router.service.ModuleRegistry;
import com.belrebex.router.service.OrganizationService;
import com.belrebex.router.service.ShareService;
import com.belrebex.share.ShareRouterService;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.service.ServiceLoader;
import com.valmeza.activity.face.FaceServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The router as the Application fills it: services under their keys, pages opened by path. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /** A person as the organisation module hands them out. */
    static class Person implements IUserVo {
        long uid;
        String name;
        String mobile;

        Person(long uid, String name, String mobile) {
            this.uid = uid;
            this.name = name;
            this.mobile = mobile;
        }

        public long getUid() { return uid; }
        public void setUid(long uid) { this.uid = uid; }
        public long getUserId() { return uid; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
    }

    /** The organisation module (another area's) as a double: every organisation holds the four people. */
    public static class Organisation {
        static Object service;

        public static Object getInstance() {
            return service;
        }
    }

    private static final Person ZHANG = new Person(1, "张三", "13800000001");
    private static final Person LI = new Person(2, "李四", "13800000002");
    private static final Person WANG = new Person(3, "王五", "13800000003");
    private static final Person ZHAO = new Person(4, "赵六", "13800000004");
    private final List<Object> orgQueries = new ArrayList<>();
    private Application app;

    @Before
    public void organisation() {
        app = RuntimeEnvironment.getApplication();
        final List<IUserVo> members = Arrays.<IUserVo>asList(ZHANG, LI, WANG, ZHAO);
        Organisation.service = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{OrganizationService.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getContactsAndFriend")) {
                        orgQueries.add(args[0]);
                        return new ArrayList<>(members);
                    }
                    if (method.getName().equals("getUserByUid")) {
                        for (IUserVo user : members) {
                            if (user.getUid() == (Long) args[0]) return user;
                        }
                    }
                    return null;
                });
        ServiceLoader.put(OrganizationService.class, "app", Organisation.class);
    }

    @After
    public void noOrganisation() {
        ServiceLoader.put(OrganizationService.class, "app", (Class<?>) null);
    }

    @Test
    public void servicesAreFoundUnderTheirKeys() {
        assertSame(UserSession.getInstance(), ServiceHub.getUserService());
        assertTrue(Router.getService(ShareService.class, "") instanceof ShareRouterService);
        assertTrue(Router.getService(ImService.class, "") instanceof ImRouterService);
        assertTrue(Router.getService(ConferenceService.class, "") instanceof ConferenceRouterService);
        assertTrue(Router.getService(FaceAuthService.class, "etasface") instanceof FaceServiceImpl);
        List<ModuleRegistry> registries = Router.getAllServices(ModuleRegistry.class);
        assertEquals(1, registries.size());
        assertTrue(registries.get(0) instanceof PushChannelRegistrar);
        assertNull(Router.getService(ShareService.class, "app"));
    }

    /** The meeting invite's path: people already in can't be changed, at most "count" new ones. */
    @Test
    public void pickerOpensByPathAndReturnsThePick() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SelectPersonLauncher.openSelectPersonWithTemplate(host, 1, 2, 2, 7L, 115, 0L,
                new ArrayList<IUserVo>(Collections.singletonList(ZHANG)),
                new ArrayList<IUserVo>(Collections.singletonList(LI)), 10000);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(SelectPersonActivity.class.getName(), started.getComponent().getClassName());

        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, started).setup().get();
        assertEquals(Collections.singletonList(Collections.singletonList(7L)), orgQueries);
        ListView list = picker.findViewById(R.id.select_person_list);
        assertEquals(4, list.getCount());
        assertEquals("李四  13800000002", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertFalse(list.getAdapter().isEnabled(0));
        assertTrue(list.isItemChecked(0));
        assertTrue(list.isItemChecked(1));
        TextView confirm = picker.findViewById(R.id.select_person_confirm);
        assertEquals("确定(1)", confirm.getText().toString());

        click(list, 2);
        assertTrue(list.isItemChecked(2));
        click(list, 3);
        assertFalse(list.isItemChecked(3));
        assertEquals("最多选择2人", ShadowToast.getTextOfLatestToast());
        assertEquals("确定(2)", confirm.getText().toString());

        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounce (a static flag) enable clicks again
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList(ZHANG, WANG), IntentWrapper.getExtra(result, "ret_data"));
        assertEquals(Arrays.asList(ZHANG, WANG), IntentWrapper.getExtra(result, "userList"));
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void personDetailOpensByPathAndShowsThePerson() {
        PersonDetailLauncher.openPersonDetail(app, "王五", "3");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), started.getComponent().getClassName());
        PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class, started).setup().get();
        assertEquals("王五", ((TextView) detail.findViewById(R.id.person_detail_name)).getText().toString());
        assertEquals("13800000003", ((TextView) detail.findViewById(R.id.person_detail_mobile)).getText().toString());
    }

    @Test
    public void routeOpenerOpensARegisteredPathOnlyWithExtras() {
        RouteOpener.openRoute(app, "/app/personDetail", new HashMap<String, String>());
        assertNull(shadowOf(app).getNextStartedActivity());

        Map<String, String> extras = new HashMap<>();
        extras.put("UID", "4");
        RouteOpener.openRoute(app, "/app/personDetail", extras);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), started.getComponent().getClassName());
        PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class, started).setup().get();
        assertEquals("赵六", ((TextView) detail.findViewById(R.id.person_detail_name)).getText().toString());
    }
}
