/*
 * Tests the meeting list screen: whether the organisation's registration state lets it open, the
 * instant meeting with picked people, joining another device's meeting by its number, and booking
 * from it. setUp adds two people with the service, an outsider and 王五 logged in, but it registers
 * no organisation, so each case sets the registration state it needs before the list is built.
 * Outcomes are read from the stub meeting server, the IM cloud's pending messages, the SDK's
 * current meeting number and the started intents.
 */
package com.belrebex.qoffice.biz.ysx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.protocol.yunshixunstorage.YunshixunStorageEnum;
import com.belrebex.qoffice.ScreenText;
import com.belrebex.stub.server.YsxMeetingServer;
import com.belrebex.ysx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import us.zoom.sdk.MeetingRooms;

/**
 * The meeting list: the registration check, the instant meeting with picked people, joining by
 * number, booking, and the conference rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMeetListActivityTest {
    /**
     * A fresh environment for each case, stopped in tearDown.
     */
    private final YsxTestEnv env = new YsxTestEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
        env.person("13900000001", "王五", true);
        env.person("13900000002", "赵六", true);
        env.outsider("13900000003", "钱七");
        // No organisation is registered here, because each case registers the state it tests.
        env.login("13900000001");
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    /**
     * Builds the list and waits until the recycler view is shown, which happens only once the
     * registration check has passed.
     */
    private VideoMeetListActivity openList() throws Exception {
        VideoMeetListActivity activity = Robolectric.buildActivity(VideoMeetListActivity.class).setup().get();
        YsxTestEnv.waitFor(() -> activity.findViewById(R.id.recycler_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void instantMeetingWithPickedPeopleAndJoinByNumber() throws Exception {
        env.storage.registerOrg(YsxTestEnv.ORG, YunshixunStorageEnum.REGISTERED, "1", "管理员");
        VideoMeetListActivity activity = openList();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());

        // Start opens the people picker for a result, and the wait holds until that request is
        // queued, so that pick has a picker to answer.
        activity.findViewById(R.id.start_meet_tv).performClick();
        YsxTestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // One person with the service and one outsider: the outsider is left out with a toast, and
        // the meeting starts with the other.
        YsxTestEnv.pick(activity, "13900000002", "13900000003");
        YsxTestEnv.waitFor(() -> YsxTestEnv.currentMeetingNumber() != 0 && !env.meetings.meetings().isEmpty());
        assertEquals("钱七等1人没有开通云视讯，无法发起", ShadowToast.getTextOfLatestToast());
        YsxMeetingServer.Meeting instant = env.meetings.meetings().get(0);
        assertEquals(YsxTestEnv.currentMeetingNumber(), instant.meetingNo);
        // With no topic entered, the instant meeting is titled with the user's name followed by
        // 的会议.
        assertEquals("王五的会议", instant.topic);
        assertEquals(1, instant.participants.size());
        assertEquals("13900000002", instant.participants.get(0).get("mobileNo").getAsString());
        // The one participant is invited by an IM message, which waits in the IM cloud under the
        // account that prefixes ysx to the phone.
        assertEquals(1, com.hyphenate.chat.EMCloud.pending("ysx13900000002").size());

        // leave, then join a meeting another device runs, by its number
        us.zoom.sdk.ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(true);
        // Opens a room under this number with one user already in it, standing for the other
        // device; joining it brings the count to two.
        MeetingRooms.Room other = MeetingRooms.open(810009001L, "孙八");
        activity.findViewById(R.id.join_meet_tv).performClick();
        // Join asks for the number in an input dialog, which is answered here.
        YsxTestEnv.answerInputDialog("810009001");
        YsxTestEnv.waitFor(() -> YsxTestEnv.currentMeetingNumber() == 810009001L);
        assertEquals(2, other.userIds().size());
    }

    @Test
    public void applyingOrganizationOpensTheApplyPageAndOthersTheBasePage() throws Exception {
        // While the organisation is still registering, the list finishes itself and opens the web
        // page at the apply address.
        env.storage.registerOrg(YsxTestEnv.ORG, YunshixunStorageEnum.REGISTERING, "1", "管理员");
        VideoMeetListActivity applying = Robolectric.buildActivity(VideoMeetListActivity.class).setup().get();
        YsxTestEnv.waitFor(applying::isFinishing);
        Intent apply = shadowOf(applying).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(YsxUrls.applyUrl, apply.getStringExtra(CommonWebViewActivity.EXTRA_URL));

        // An unregistered organisation gets the web page at the base address instead.
        env.storage.registerOrg(YsxTestEnv.ORG, YunshixunStorageEnum.UNREGISTERED, "", "");
        VideoMeetListActivity unregistered = Robolectric.buildActivity(VideoMeetListActivity.class).setup().get();
        YsxTestEnv.waitFor(unregistered::isFinishing);
        assertEquals(YsxUrls.baseUrl, shadowOf(unregistered).getNextStartedActivity().getStringExtra(CommonWebViewActivity.EXTRA_URL));
    }

    @Test
    public void bookingOpensTheBookingScreenAndTheListShowsTheBookedMeeting() throws Exception {
        // A registered organisation sees the list, and order opens the booking screen.
        env.storage.registerOrg(YsxTestEnv.ORG, YunshixunStorageEnum.REGISTERED, "1", "管理员");
        VideoMeetListActivity activity = openList();
        activity.findViewById(R.id.order_meet_tv).performClick();
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateVideoMeetActivity.class.getName(), booking.getComponent().getClassName());

        CreateVideoMeetActivity create = Robolectric.buildActivity(CreateVideoMeetActivity.class, booking).setup().get();
        CreateVideoMeetActivityTest.addParticipants(create, "13900000002");
        ((android.widget.EditText) create.findViewById(R.id.subject_et)).setText("周会");
        CreateVideoMeetActivityTest.pickStartTime(create, System.currentTimeMillis() + 24 * 3600 * 1000L);
        create.findViewById(R.id.confirm_tv).performClick();
        YsxTestEnv.waitFor(create::isFinishing);
        // Once the booking screen has finished, the wait holds until the list's whole window shows
        // the new topic, and the next assertion checks that its organiser is 王五.
        YsxTestEnv.waitFor(() -> ScreenText.of(activity.getWindow().getDecorView()).contains("周会"));
        assertTrue(ScreenText.of(activity.getWindow().getDecorView()).contains("发起人：王五"));
    }
}
