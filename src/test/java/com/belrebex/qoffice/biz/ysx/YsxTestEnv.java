package com.belrebex.qoffice.biz.ysx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belrebex.base.core.util.DataCallback;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.ysx.data.YsxSdkFacade;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.service.ActivityRouter;
import com.belrebex.router.service.OrganizationService;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.YsxMeetingServer;
import com.belrebex.stub.server.service.LoginServiceStub;
import com.belrebex.stub.server.service.YunshixunStorageStub;
import com.hyphenate.chat.EMCloud;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import us.zoom.sdk.MeetingRooms;
import us.zoom.sdk.ZoomSDK;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-ins of the video-meeting jobs: the AACE back end (login, YunshixunStorage), the meeting
 * HTTP server, the IM server and the meeting rooms, with the app pointed at them through its
 * settings file. The organization's people come from a fixed organization list (the contacts
 * area's OrganizationService is registered by that area), and pages opened by address are noted.
 */
class YsxTestEnv {
    static final long ORG = 88;
    static final String PASSWORD = "Secret#1";

    AaceStubServer backend;
    YunshixunStorageStub storage;
    LoginServiceStub logins;
    YsxMeetingServer meetings;

    static final List<IUserVo> people = new ArrayList<>();
    static final List<String> openedPages = new ArrayList<>();

    void start() throws Exception {
        enableClicks();
        MeetingRooms.reset();
        EMCloud.reset();
        // screens started by earlier test cases stay in the instrumentation's queue
        Activity any = Robolectric.buildActivity(Activity.class).get();
        while (shadowOf(any).getNextStartedActivityForResult() != null) {
            // drained
        }
        people.clear();
        openedPages.clear();
        backend = StandIns.startBackend(null);
        storage = backend.service("YunshixunStorage");
        logins = backend.service("LoginService");
        backend.<com.belrebex.stub.server.service.OrgServiceStub>service("OrgService").addOrganization(ORG, "甲公司", "ec1", 0);
        meetings = new YsxMeetingServer(0, storage);
        Properties settings = new Properties();
        settings.setProperty("AACE_SERVER_ADDRESS", backend.getAddress());
        settings.setProperty("YSX_MEETING_URL", meetings.getUrl());
        settings.setProperty("YSX_SDK_SERVER_URL", meetings.getSdkUrl());
        settings.setProperty("YSX_SDK_MEETING_URL", meetings.getSdkUrl());
        StandIns.writeSettings(settings);
        // The test cases share one process: the SDK singletons started by an earlier case keep its
        // Application and its server. A device's app runs one Application, so they get this one's.
        com.chinamobile.ysx.YSXSdk.serverUrl = meetings.getSdkUrl();
        com.chinamobile.ysx.YSXSdk.meetingUrl = meetings.getSdkUrl();
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        java.lang.reflect.Field sdk = YsxSdkFacade.class.getDeclaredField("sdk");
        sdk.setAccessible(true);
        setField(sdk.get(YsxSdkFacade.getInstance()), "mContext", app);
        if (com.chinamobile.ysx.YSXSdk.getInstance().isInitialized()) {
            setField(com.chinamobile.ysx.YSXSdk.getInstance(), "mContext", app);
        }
        ServiceLoader.put(OrganizationService.class, "app", Organization.class);
        ServiceLoader.put(ActivityRouter.class, "", Pages.class);
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    void stop() throws Exception {
        if (ZoomSDK.getInstance().getMeetingService() != null) {
            ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(true);
        }
        YsxSdkFacade.getInstance().recycle();
        idle();
        meetings.stop();
        backend.stop();
    }

    /** An app account that is a member of the organization; full: not a trial account. */
    long person(String phone, String name, boolean full) {
        long userId = logins.addAccount(phone, PASSWORD, name);
        storage.addMember(ORG, String.valueOf(userId), name, phone, full);
        backend.<com.belrebex.stub.server.service.OrgServiceStub>service("OrgService").addMember(ORG, userId, name);
        people.add(new User(userId, name, phone));
        return userId;
    }

    /** An app account outside the video-meeting service. */
    long outsider(String phone, String name) {
        long userId = logins.addAccount(phone, PASSWORD, name);
        people.add(new User(userId, name, phone));
        return userId;
    }

    void login(String phone) throws Exception {
        final boolean[] done = new boolean[1];
        AppHolder.getInstance().getLoginManager().login(phone, PASSWORD, new DataCallback<Boolean>() {
            @Override
            protected void onDataSuccess(Boolean data) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    /** Logs in on the launcher's form and builds the main screen it opens. */
    com.belrebex.qoffice.biz.main.MainActivity openMain(String phone) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        Activity login = Robolectric.buildActivity(com.belrebex.qoffice.biz.login.LoginActivity.class, launcher).setup().get();
        ((android.widget.EditText) login.findViewById(com.belrebex.hncy.R.id.tvPhone)).setText(phone);
        ((android.widget.EditText) login.findViewById(com.belrebex.hncy.R.id.tvPasswd)).setText(PASSWORD);
        login.findViewById(com.belrebex.hncy.R.id.ib_submit).performClick();
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(com.belrebex.qoffice.biz.main.MainActivity.class, next).setup().get();
    }

    /** Picks the people of these phones in the person picker the activity opened, and returns the result to it. */
    static void pick(Activity caller, String... phones) throws Exception {
        Intent request = pickerRequest(caller);
        Activity picker = Robolectric.buildActivity(SelectPersonActivity.class, request).setup().get();
        android.widget.ListView list = picker.findViewById(com.belrebex.hncy.R.id.select_person_list);
        for (int i = 0; i < list.getCount(); i++) {
            IUserVo user = (IUserVo) list.getItemAtPosition(i);
            for (String phone : phones) {
                if (phone.equals(user.getMobile())) {
                    list.performItemClick(list.getChildAt(i), i, i);
                }
            }
        }
        enableClicks();
        picker.findViewById(com.belrebex.hncy.R.id.select_person_confirm).performClick();
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * ButterKnife's debounce re-enables clicks from a post to the clicked view; under Robolectric
     * that post is dropped when the view's popup or screen goes away, which would leave every later
     * debounced click ignored.
     */
    static void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Waits for the caller to open the person picker; returns the picker's intent. */
    static Intent pickerRequest(Activity caller) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next;
            while ((next = shadowOf(caller).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null
                        && SelectPersonActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next.intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The number of the meeting the app is in (0 when none). */
    static long currentMeetingNumber() {
        return ZoomSDK.getInstance().getMeetingService().getCurrentRtcMeetingNumber();
    }

    /** Types into the latest dialog's text field and confirms it. */
    static void answerInputDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup body = dialog.findViewById(com.belrebex.base.R.id.base_dialog_body);
        ((android.widget.EditText) body.getChildAt(0)).setText(text);
        dialog.findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
    }

    /** Waits for a question (confirm / cancel) to show and confirms it. */
    static void confirmDialog() throws Exception {
        final View[] confirm = new View[1];
        waitFor(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            confirm[0] = d != null && d.isShowing() ? d.findViewById(com.belrebex.base.R.id.base_dialog_confirm) : null;
            return confirm[0] != null;
        });
        confirm[0].performClick();
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    static void idle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** A person of the organization list. */
    static class User implements IUserVo {
        long uid;
        String name;
        String mobile;

        User(long uid, String name, String mobile) {
            this.uid = uid;
            this.name = name;
            this.mobile = mobile;
        }

        User() {
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public long getUserId() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** The organization list: the current organization ORG and its people. */
    public static class Organization {
        public static OrganizationService getInstance() {
            return (OrganizationService) Proxy.newProxyInstance(OrganizationService.class.getClassLoader(),
                    new Class[]{OrganizationService.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "getCurrentOrgId":
                                return ORG;
                            case "newUserVo":
                                return new User();
                            case "getContactsAndFriend":
                                return new ArrayList<>(people);
                            default:
                                throw new UnsupportedOperationException(method.getName());
                        }
                    });
        }
    }

    /** Notes the addresses of the pages opened by address (the H5 pages). */
    public static class Pages implements ActivityRouter {
        public void startActivity(Context context, String uri) {
            openedPages.add(uri);
        }

        public void startActivity(Context context, String s, long uid) {
            openedPages.add(s);
        }

        public void startActivity(Context context, String s, String tag) {
            openedPages.add(s);
        }
    }
}
