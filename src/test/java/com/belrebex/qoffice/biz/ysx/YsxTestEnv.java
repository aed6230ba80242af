package com.belrebex.qoffice.biz.ysx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.ysx.data.YsxSdkFacade;
import com.belrebex.router.model.IUserVo;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.YsxMeetingServer;
import com.belrebex.stub.server.service.LoginServiceStub;
import com.belrebex.stub.server.service.OrgServiceStub;
import com.belrebex.stub.server.service.YunshixunStorageStub;
import com.hyphenate.chat.EMCloud;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.Callable;

import us.zoom.sdk.MeetingRooms;
import us.zoom.sdk.ZoomSDK;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-ins of the video-meeting jobs: the AACE back end (login, YunshixunStorage), the meeting
 * HTTP server, the IM server and the meeting rooms, with the app pointed at them through its
 * settings file. The people are members of the organization ORG on the back end, which the app
 * syncs after the login on the launcher's form.
 */
class YsxTestEnv {
    static final long ORG = 88;
    static final String PASSWORD = "Secret#1";

    AaceStubServer backend;
    YunshixunStorageStub storage;
    LoginServiceStub logins;
    YsxMeetingServer meetings;
    OrgServiceStub orgs;

    void start() throws Exception {
        MeetingRooms.reset();
        ZoomSDK.reset();
        EMCloud.reset();
        // screens started by earlier test cases stay in the instrumentation's queue
        Activity any = Robolectric.buildActivity(Activity.class).get();
        while (shadowOf(any).getNextStartedActivityForResult() != null) {
            // drained
        }
        backend = StandIns.startBackend(null);
        storage = backend.service("YunshixunStorage");
        logins = backend.service("LoginService");
        orgs = backend.service("OrgService");
        orgs.addOrganization(ORG, "云视讯公司", "ec88", 0);
        meetings = new YsxMeetingServer(0, storage);
        Properties settings = new Properties();
        settings.setProperty("AACE_SERVER_ADDRESS", backend.getAddress());
        settings.setProperty("YSX_MEETING_URL", meetings.getUrl());
        settings.setProperty("YSX_SDK_SERVER_URL", meetings.getSdkUrl());
        settings.setProperty("YSX_SDK_MEETING_URL", meetings.getSdkUrl());
        StandIns.writeSettings(settings);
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
        orgs.addMember(ORG, userId, name);
        return userId;
    }

    /** An app account outside the video-meeting service. */
    long outsider(String phone, String name) {
        long userId = logins.addAccount(phone, PASSWORD, name);
        orgs.addMember(ORG, userId, name);
        return userId;
    }

    /** Logs in on the launcher's form; the main screen it opens syncs the user's organizations. */
    com.belrebex.qoffice.biz.main.MainActivity login(String phone) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        ((android.widget.EditText) form.findViewById(com.belrebex.hncy.R.id.tvPhone)).setText(phone);
        ((android.widget.EditText) form.findViewById(com.belrebex.hncy.R.id.tvPasswd)).setText(PASSWORD);
        form.findViewById(com.belrebex.hncy.R.id.ib_submit).performClick();
        waitFor(form::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        waitFor(() -> UserSession.getInstance().getCurrentOrgId() == ORG);
        return main;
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
        picker.findViewById(com.belrebex.hncy.R.id.select_person_confirm).performClick();
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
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

}
