package com.belrebex.qoffice.biz.ysx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.belrebex.protocol.yunshixunstorage.YunshixunStorageEnum;
import com.belrebex.stub.server.YsxMeetingServer;
import com.belrebex.ysx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import us.zoom.sdk.MeetingRooms;

/**
 * Meeting calls that reach the app as IM invitations: accept to start or join, refuse; the trial
 * account's start stops at the trial gate.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {
    private final YsxTestEnv env = new YsxTestEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
        env.person("13900000001", "王五", true);
        env.person("13900000002", "赵六", true);
        env.person("13900000004", "孙八", false);
        env.storage.registerOrg(YsxTestEnv.ORG, YunshixunStorageEnum.REGISTERED, "1", "管理员");
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    private void initAs(String phone) throws Exception {
        env.login(phone);
        // the main screen that the login opens starts the meeting SDK and its IM
        YsxTestEnv.waitFor(() -> com.hyphenate.chat.EMClient.getInstance().getCurrentUser() != null);
    }

    /** Books a meeting of the current user through the booking screen; returns it. */
    private YsxMeetingServer.Meeting book(String topic) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateVideoMeetActivity.class).putExtra("type", 1);
        CreateVideoMeetActivity create = Robolectric.buildActivity(CreateVideoMeetActivity.class, intent).setup().get();
        CreateVideoMeetActivityTest.addParticipants(create, "13900000002");
        ((android.widget.EditText) create.findViewById(R.id.subject_et)).setText(topic);
        CreateVideoMeetActivityTest.pickStartTime(create, System.currentTimeMillis() + 3600 * 1000L);
        create.findViewById(R.id.confirm_tv).performClick();
        YsxTestEnv.waitFor(create::isFinishing);
        return env.meetings.meetings().get(env.meetings.meetings().size() - 1);
    }

    /** Waits for the call screen the invitation opens. */
    private VideoCallActivity callScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] call = new Intent[1];
        YsxTestEnv.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && VideoCallActivity.class.getName().equals(next.getComponent().getClassName())) {
                call[0] = next;
            }
            return call[0] != null;
        });
        return Robolectric.buildActivity(VideoCallActivity.class, call[0]).setup().get();
    }

    @Test
    public void acceptedCallsStartAndJoinTheirMeetingsAndARefusedOneNeither() throws Exception {
        initAs("13900000001");
        YsxMeetingServer.Meeting mine = book("周会");
        YsxMeetingServer.Meeting other = book("复盘");

        // asked to start the meeting (action 1): accept starts it with this user as host
        env.meetings.invite(mine.id, "13900000001", 1);
        VideoCallActivity start = callScreen();
        assertEquals("王五", ((TextView) start.findViewById(R.id.from_name_tv)).getText().toString());
        start.findViewById(R.id.accept_layout).performClick();
        YsxTestEnv.waitFor(() -> YsxTestEnv.currentMeetingNumber() == mine.meetingNo && env.meetings.meeting(mine.id).status == 1);
        assertTrue(start.isFinishing());
        us.zoom.sdk.ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(true);
        YsxTestEnv.waitFor(() -> env.meetings.meeting(mine.id).status == 2);

        // called to a meeting another device hosts (action 0): refuse, then accept joins it
        MeetingRooms.Room room = MeetingRooms.open(other.meetingNo, "赵六");
        env.meetings.invite(other.id, "13900000001", 0);
        VideoCallActivity refused = callScreen();
        refused.findViewById(R.id.refuse_layout).performClick();
        assertTrue(refused.isFinishing());
        YsxTestEnv.idle();
        assertEquals(0, YsxTestEnv.currentMeetingNumber());
        assertEquals(1, room.userIds().size());

        env.meetings.invite(other.id, "13900000001", 0);
        callScreen().findViewById(R.id.accept_layout).performClick();
        YsxTestEnv.waitFor(() -> YsxTestEnv.currentMeetingNumber() == other.meetingNo);
        assertEquals(2, room.userIds().size());
    }

    /** In a sandbox of its own, as the trial case below (see there). */
    @Test
    @Config(instrumentedPackages = "com.belrebex.qoffice.biz.ysx.loginsandbox")
    public void aCallArrivesStraightAfterLogin() throws Exception {
        YsxMeetingServer.Meeting meeting = env.meetings.book("13900000002", "周会");
        env.login("13900000001");
        env.meetings.invite(meeting.id, "13900000001", 0);
        assertEquals("赵六", ((TextView) callScreen().findViewById(R.id.from_name_tv)).getText().toString());
    }

    /**
     * In a sandbox of its own (instrumentedPackages names a package where no class lives): the
     * meeting SDK's singletons start with this case's Application, as on a device, where one
     * Application runs, rather than keeping the previous case's.
     */
    @Test
    @Config(instrumentedPackages = "com.belrebex.qoffice.biz.ysx.trialsandbox")
    public void trialAccountCannotStartWithoutTrialTimeLeft() throws Exception {
        initAs("13900000004");
        YsxMeetingServer.Meeting meeting = book("试用");
        env.meetings.invite(meeting.id, "13900000004", 1);
        callScreen().findViewById(R.id.accept_layout).performClick();
        YsxTestEnv.waitFor(() -> "试用时长已用完".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, YsxTestEnv.currentMeetingNumber());
        assertEquals(0, env.meetings.meeting(meeting.id).status);
    }
}
