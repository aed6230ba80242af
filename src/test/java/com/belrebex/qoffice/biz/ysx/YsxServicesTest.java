/*
 * Exercises the video-meeting module under Robolectric: each test builds a fresh YsxTestEnv, adds
 * three organization members (the first two full, the third not) and the organization, and logs in
 * the first member through the login screen. The tests cover the conference service's SDK start-up
 * and how it relays pushed member status onto EventBus, the control presenter's mute, add and end
 * flow, the meeting SDK's server calls and in-meeting state reports, and how ErrorHandler turns
 * errors into texts. Asynchronous results are awaited with YsxTestEnv.waitFor, which runs the main
 * looper while it polls. tearDown stops the servers, so no test sees another's data.
 */
package com.belrebex.qoffice.biz.ysx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrebex.base.core.events.ConferenceMemberStatusEvent;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.protocol.yunshixunstorage.YunshixunStorageEnum;
import com.belrebex.qoffice.biz.ysx.data.ConferenceRouterService;
import com.belrebex.qoffice.biz.ysx.data.YsxSdkFacade;
import com.belrebex.qoffice.biz.ysx.data.repository.YsxRemoteClient;
import com.belrebex.qoffice.biz.ysx.model.ConferenceMemberVO;
import com.belrebex.qoffice.biz.ysx.model.ConferenceRoomVO;
import com.belrebex.qoffice.biz.ysx.model.ConferenceVO;
import com.belrebex.qoffice.biz.ysx.presenter.ConferenceControlPresenter;
import com.belrebex.qoffice.biz.ysx.presenter.ConferenceControlView;
import com.belrebex.router.service.ConferenceService;
import com.chinamobile.ysx.YSXSdk;
import com.chinamobile.ysx.bean.Result;
import com.chinamobile.ysx.bean.ScheduledMeetingInfo;
import com.chinamobile.ysx.responselistener.ResponseListenerCommon;
import com.google.gson.JsonObject;
import com.sankuai.waimai.router.Router;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import us.zoom.sdk.MeetingRooms;

/**
 * The conference service, the conference control, the SDK's meeting-server calls and in-meeting
 * reports, and the error texts.
 */
@RunWith(RobolectricTestRunner.class)
public class YsxServicesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own env, started in setUp
     * and stopped in tearDown.
     */
    private final YsxTestEnv env = new YsxTestEnv();
    /**
     * Filled only by onEvent, and only while this instance is registered on the default EventBus.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * The greenrobot EventBus of this package finds subscriber methods by the name onEvent and
     * their parameter type, so renaming this method or making it non-public stops delivery.
     */
    public void onEvent(ConferenceMemberStatusEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        env.start();
        // The last argument marks a full member; the third person is false, which is why the
        // full-member list checked later holds only the first two phones.
        env.person("13900000001", "王五", true);
        env.person("13900000002", "赵六", true);
        env.person("13900000004", "孙八", false);
        env.storage.registerOrg(YsxTestEnv.ORG, YunshixunStorageEnum.REGISTERED, "1", "管理员");
        // login waits until the session's current organization is ORG, so everything after it
        // reads organization 88.
        env.login("13900000001");
    }

    @After
    public void tearDown() throws Exception {
        // stop leaves any current meeting, recycles the SDK facade and idles the looper before it
        // closes the servers.
        env.stop();
    }

    /**
     * The callback may come later on the main looper, and a lambda can only capture effectively
     * final locals, so a one-slot array holds the answer; null means not called yet, which is what
     * waitFor polls on before the result is asserted true.
     */
    private void init() throws Exception {
        ConferenceService service = Router.getService(ConferenceService.class, "");
        final Boolean[] ready = new Boolean[1];
        service.init((ok, msg) -> ready[0] = ok);
        YsxTestEnv.waitFor(() -> ready[0] != null);
        assertTrue(ready[0]);
    }

    @Test
    public void conferenceServiceInitsTheSdkAndRelaysMemberStatusAndFullMembers() throws Exception {
        init();
        ConferenceService service = Router.getService(ConferenceService.class, "");
        // Registered only around the push, so onEvent records just this push; the finally block
        // unregisters even on failure, keeping this instance off the shared default bus
        // afterwards.
        EventBus.getDefault().register(this);
        try {
            // The push names conference 7 and one member with status 1; the assertions below
            // expect status 1 to read back as YunshixunStorageEnum.CALLING.
            service.pushMessage2Conference("{\"conferenceId\":7,\"memberStatus\":[{\"uid\":\"10002\",\"name\":\"赵六\",\"status\":1}]}");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Read right after the push returns, so the test relies on the event being posted before
        // pushMessage2Conference returns.
        ConferenceMemberStatusEvent event = (ConferenceMemberStatusEvent) events.get(0);
        assertEquals(7, event.getConferenceId());
        assertEquals("赵六", event.getMembers().get(0).getName());
        assertEquals(YunshixunStorageEnum.CALLING, event.getMembers().get(0).getStatus());

        // the full members fetched for the person picker are what the conference service reads back
        List<String> fetched = YsxRemoteClient.getInstance().getOrgFullMembers(YsxTestEnv.ORG).blockingFirst();
        // Only the two full members come back; the third person was added with full set to false.
        assertEquals(Arrays.asList("13900000001", "13900000002"), fetched);
        // The cast reaches getOrgYSXFullMembers on the concrete ConferenceRouterService, which
        // must return the same list the remote client fetched.
        assertEquals(fetched, ((ConferenceRouterService) service).getOrgYSXFullMembers(YsxTestEnv.ORG).blockingFirst());
    }

    /** Records which control results reached the view. */
    static class ControlView implements ConferenceControlView {
        /**
         * Holds the result tags and every toast or error text in one list, so waitFor can wait on
         * either a tag or a message.
         */
        final List<String> calls = new ArrayList<>();

        public void onMembersAdded() {
            calls.add("added");
        }

        public void onMuted() {
            calls.add("muted");
        }

        public void onUnmuted() {
            calls.add("unmuted");
        }

        public void onEnded() {
            calls.add("ended");
        }

        /**
         * Loading calls are ignored and never reach calls.
         */
        public void showLoading() {
        }

        public void hideLoading() {
        }

        public void showToast(String message) {
            calls.add(message);
        }

        public void showError(String message) {
            calls.add(message);
        }
    }

    @Test
    public void conferenceControlMutesAddsAndEnds() throws Exception {
        ConferenceRoomVO room = new ConferenceRoomVO("一号会议室", "D-001", "123456");
        // The room goes to ORG before the conference that refers to its id is created.
        YsxRemoteClient.getInstance().addConferenceRoom(YsxTestEnv.ORG, room).blockingAwait();
        ConferenceVO conference = new ConferenceVO();
        conference.setRoomId(room.getRoomId());
        // A mutable ArrayList, because adding a member later grows this list to two, and a list
        // from Arrays.asList has a fixed size.
        conference.setMembers(new ArrayList<>(Arrays.asList(new ConferenceMemberVO(10002, "赵六"))));
        YsxRemoteClient.getInstance().createConference(YsxTestEnv.ORG, conference).blockingAwait();

        ControlView view = new ControlView();
        ConferenceControlPresenter presenter = new ConferenceControlPresenter();
        presenter.attachView(view);
        // Each presenter call finishes asynchronously, so every step waits for its tag to reach
        // the view before checking the conference.
        presenter.muteConference(conference);
        YsxTestEnv.waitFor(() -> view.calls.contains("muted"));
        assertTrue(conference.isMute());
        presenter.unmuteConference(conference);
        YsxTestEnv.waitFor(() -> view.calls.contains("unmuted"));
        assertFalse(conference.isMute());
        presenter.addMembers(conference, Arrays.asList(new ConferenceMemberVO(10002, "赵六")));
        // Adding a member who is already in the conference reports this text instead of a result
        // tag.
        YsxTestEnv.waitFor(() -> view.calls.contains("成员已在会议中"));
        presenter.addMembers(conference, Arrays.asList(new ConferenceMemberVO(10004, "孙八")));
        YsxTestEnv.waitFor(() -> view.calls.contains("added"));
        // One original member plus the new one makes 2; the repeated member was not added again.
        assertEquals(2, conference.getMembers().size());
        presenter.endConference(conference);
        YsxTestEnv.waitFor(() -> view.calls.contains("ended"));
        // Ending a conference that has already ended reports the text instead of calling onEnded
        // again.
        presenter.endConference(conference);
        YsxTestEnv.waitFor(() -> view.calls.contains("会议已结束"));
    }

    @Test
    public void sdkMeetingServerCallsAndInMeetingReports() throws Exception {
        init();
        String token = YsxSdkFacade.getInstance().getToken();
        // One listener serves all four calls, so answer is reset to null before each call;
        // otherwise waitFor would see the previous answer at once.
        final Object[] answer = new Object[1];
        ResponseListenerCommon listener = new ResponseListenerCommon() {
            public void onFailure(Result result) {
                answer[0] = result;
            }

            public void onResponse(Object data) {
                answer[0] = data;
            }
        };
        // Books a meeting with the second member; the listener gets a ScheduledMeetingInfo whose
        // code 0 the test takes as success and whose data carries the id used by the calls below.
        YSXSdk.getInstance().getMeetingService().createScheduledMeeting("评审", "", "13900000002", "true", "false",
                "60", "2030-01-01 10:00:00", "", token, listener);
        YsxTestEnv.waitFor(() -> answer[0] != null);
        ScheduledMeetingInfo booked = (ScheduledMeetingInfo) answer[0];
        assertEquals(0, booked.getCode());
        String id = booked.getData().getId();

        answer[0] = null;
        YSXSdk.getInstance().getMeetingService().getMeetingStatusByMeetingId(id, token, listener);
        YsxTestEnv.waitFor(() -> answer[0] != null);
        // The boxed answer must equal Integer 0 exactly; a Long 0 would fail this assertEquals of
        // two objects.
        assertEquals(0, answer[0]);
        answer[0] = null;
        YSXSdk.getInstance().getMeetingService().sendInvite(id, "13900000004", token, listener);
        YsxTestEnv.waitFor(() -> answer[0] != null);
        assertEquals(0, ((Result) answer[0]).getCode());
        // The invite lands as one pending IM message for the account named by "ysx" and the
        // invitee's phone.
        assertEquals(1, com.hyphenate.chat.EMCloud.pending("ysx13900000004").size());
        answer[0] = null;
        YSXSdk.getInstance().getMeetingService().deleteMeeting(id, token, listener);
        YsxTestEnv.waitFor(() -> answer[0] != null);
        assertEquals(0, ((Result) answer[0]).getCode());
        // The server's meeting list must be empty here, because the in-meeting part below waits
        // for a new meeting to appear in it.
        assertTrue(env.meetings.meetings().isEmpty());

        // in a meeting, the lowest user reports everyone's audio and video: unmuted reads IsAudioOn true
        VideoMeetListActivity list = Robolectric.buildActivity(VideoMeetListActivity.class).setup().get();
        // The start button is clicked only once the bottom layout shows, that is after the list
        // screen has finished loading.
        YsxTestEnv.waitFor(() -> list.findViewById(com.belrebex.ysx.R.id.bottom_layout).getVisibility() == android.view.View.VISIBLE);
        list.findViewById(com.belrebex.ysx.R.id.start_meet_tv).performClick();
        YsxTestEnv.pick(list, "13900000002");
        // Waits for both sides: the app has a current meeting number and the server has recorded
        // the meeting.
        YsxTestEnv.waitFor(() -> YsxTestEnv.currentMeetingNumber() != 0 && !env.meetings.meetings().isEmpty());
        String meetingId = env.meetings.meetings().get(0).id;
        // A second participant joins the same meeting number, so two user states are expected.
        long other = MeetingRooms.join(YsxTestEnv.currentMeetingNumber(), "赵六");
        YsxTestEnv.waitFor(() -> env.meetings.userStates(meetingId).size() == 2);
        long me = us.zoom.sdk.ZoomSDK.getInstance().getInMeetingService().getMyUserID();
        // States are keyed by the user id as a string.
        Map<String, JsonObject> states = env.meetings.userStates(meetingId);
        assertTrue(states.get(String.valueOf(me)).get("IsAudioOn").getAsBoolean());
        assertTrue(states.get(String.valueOf(other)).get("IsInMeeting").getAsBoolean());
    }

    @Test
    public void errorsReadAsTheirTexts() {
        List<String> texts = new ArrayList<>();
        // The four errors are reported in order, so texts.get(0) to texts.get(3) line up with
        // them.
        ErrorHandler.reportError(new AceException(YunshixunStorageEnum.CONFERENCE_ROOM_IN_SERVICE), (c, m) -> texts.add(m));
        // This code has no text of its own in the call; the expected text comes from the
        // RET_NOSERVER string resource.
        ErrorHandler.reportError(new AceException(-90007), (c, m) -> texts.add(m));
        ErrorHandler.reportError(new AceException(403, "只有发起人可以取消会议"), (c, m) -> texts.add(m));
        // This callback joins code and message, so the "-1" prefix expected below is the code
        // NetworkConnectionException carries.
        ErrorHandler.reportError(new NetworkConnectionException(), (c, m) -> texts.add(c + m));
        assertEquals("会议室正在会议中", texts.get(0));
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(com.belrebex.ysx.R.string.RET_NOSERVER), texts.get(1));
        assertEquals("只有发起人可以取消会议", texts.get(2));
        assertEquals("-1网络连接不可用，请检查网络", texts.get(3));
    }
}
