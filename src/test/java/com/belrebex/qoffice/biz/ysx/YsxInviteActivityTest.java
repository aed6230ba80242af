/*
 * Follows one path from launch: login opens the main screen, the workbench tab shows a single
 * meetings app, and that app opens the meeting list, where an instant meeting starts with 赵六. 赵六
 * then joins it through the SDK stub, and the SDK's invite call leads to the app's invite screen.
 * There, one person with the service and one outsider are picked, and the checks are the outsider
 * toast and which accounts hold a pending IM message carrying the meeting id. Each step depends on
 * the previous one, so the order cannot change.
 */
package com.belrebex.qoffice.biz.ysx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.protocol.yunshixunstorage.YunshixunStorageEnum;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.stub.server.service.CardCenterServiceStub;
import com.hyphenate.chat.EMCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import us.zoom.sdk.MeetingRooms;
import us.zoom.sdk.ZoomSDK;

/**
 * From the launcher: the workbench's meetings app opens the meeting list, an instant meeting starts
 * there (titled with the user's name), and the meeting screen's invite opens the invite screen: the
 * meeting is looked up by the SDK's meeting id, its people come pre-selected, and the server
 * invites the newly picked ones by IM.
 */
@RunWith(RobolectricTestRunner.class)
public class YsxInviteActivityTest {
    /**
     * A fresh environment for each case, stopped in tearDown.
     */
    private final YsxTestEnv env = new YsxTestEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
        env.person("13900000001", "王五", true);
        env.person("13900000002", "赵六", true);
        env.person("13900000005", "周九", true);
        env.outsider("13900000003", "钱七");
        env.storage.registerOrg(YsxTestEnv.ORG, YunshixunStorageEnum.REGISTERED, "1", "管理员");
        // Gives the organisation exactly one common tool, the meetings app, which is why the
        // workbench is expected to show exactly one app.
        env.backend.<CardCenterServiceStub>service("CardCenterService")
                .setCommonTools(YsxTestEnv.ORG, Collections.singletonList(CardCenterServiceStub.meetingsApp()));
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    @Test
    public void fromTheWorkbenchIntoAnInstantMeetingAndInvitingFromWithinIt() throws Exception {
        // login returns the main screen it opened, and that screen starts the meeting SDK and its
        // IM.
        MainActivity main = env.login("13900000001");
        // the main screen started the meeting SDK and its IM
        YsxTestEnv.waitFor(() -> com.hyphenate.chat.EMClient.getInstance().getCurrentUser() != null);
        main.findViewById(com.belrebex.hncy.R.id.tab_work).performClick();
        // Runs the main looper's pending work so that the work page is attached before its view is
        // read.
        ShadowLooper.idleMainLooper();
        // Page index 2 is the workbench that the work tab shows.
        LinearLayout apps = main.getPage(2).getView().findViewById(com.belrebex.hncy.R.id.work_apps);
        YsxTestEnv.waitFor(() -> apps.getChildCount() == 1);
        assertEquals("视频会议", ((TextView) apps.getChildAt(0)).getText().toString());
        apps.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoMeetListActivity.class.getName(), opened.getComponent().getClassName());

        // an instant meeting with 赵六, from the meeting list
        VideoMeetListActivity list = Robolectric.buildActivity(VideoMeetListActivity.class, opened).setup().get();
        YsxTestEnv.waitFor(() -> list.findViewById(com.belrebex.ysx.R.id.bottom_layout).getVisibility() == android.view.View.VISIBLE);
        list.findViewById(com.belrebex.ysx.R.id.start_meet_tv).performClick();
        YsxTestEnv.pick(list, "13900000002");
        YsxTestEnv.waitFor(() -> YsxTestEnv.currentMeetingNumber() != 0 && !env.meetings.meetings().isEmpty());
        String meetingId = env.meetings.meetings().get(0).id;
        assertEquals("王五的会议", env.meetings.meetings().get(0).topic);
        // 赵六 joins the running meeting through the SDK stub, so he is already among the meeting's
        // people when the invite screen opens.
        MeetingRooms.join(YsxTestEnv.currentMeetingNumber(), "赵六");

        // the meeting screen's invite lists the app's invite screen
        Application app = RuntimeEnvironment.getApplication();
        // The SDK's invite call returns true and starts activities; other starts may come first,
        // so the loop takes intents until it finds the invite screen.
        assertTrue(ZoomSDK.getInstance().getMeetingService().invite(app));
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (!YsxInviteActivity.class.getName().equals(next.getComponent().getClassName()));
        YsxInviteActivity invite = Robolectric.buildActivity(YsxInviteActivity.class, next).setup().get();
        // 周九 has the service and 钱七 does not: the screen finishes after warning about 钱七, and only
        // 周九 is sent an invite.
        YsxTestEnv.pick(invite, "13900000005", "13900000003");
        YsxTestEnv.waitFor(invite::isFinishing);
        assertEquals("钱七等1人没有开通云视讯，无法邀请", ShadowToast.getTextOfLatestToast());
        assertEquals(1, EMCloud.pending("ysx13900000005").size());
        // The invite message carries the server's meeting id, the same id that the screen looked
        // up from the SDK's meeting.
        assertTrue(EMCloud.pending("ysx13900000005").get(0).contains(meetingId));
        assertTrue(EMCloud.pending("ysx13900000003").isEmpty());
    }
}
