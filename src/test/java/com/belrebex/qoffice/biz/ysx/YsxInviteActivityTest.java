package com.belrebex.qoffice.biz.ysx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrebex.protocol.yunshixunstorage.YunshixunStorageEnum;
import com.belrebex.qoffice.biz.ysx.data.YsxSdkFacade;
import com.hyphenate.chat.EMCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import us.zoom.sdk.MeetingRooms;

/**
 * Inviting people to the meeting the app is in: the meeting is looked up by the SDK's meeting id,
 * its people come pre-selected, and the server invites the newly picked ones by IM.
 */
@RunWith(RobolectricTestRunner.class)
public class YsxInviteActivityTest {
    private final YsxTestEnv env = new YsxTestEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
        env.person("13900000001", "王五", true);
        env.person("13900000002", "赵六", true);
        env.person("13900000005", "周九", true);
        env.outsider("13900000003", "钱七");
        env.storage.registerOrg(YsxTestEnv.ORG, YunshixunStorageEnum.REGISTERED, "1", "管理员");
        env.login("13900000001");
        final boolean[] ready = new boolean[1];
        YsxSdkFacade.getInstance().init((ok, msg) -> ready[0] = ok);
        YsxTestEnv.waitFor(() -> ready[0]);
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    @Test
    public void invitesThePickedPeopleToTheCurrentMeeting() throws Exception {
        // an instant meeting with 赵六, from the meeting list
        env.storage.registerOrg(YsxTestEnv.ORG, YunshixunStorageEnum.REGISTERED, "1", "管理员");
        VideoMeetListActivity list = Robolectric.buildActivity(VideoMeetListActivity.class).setup().get();
        YsxTestEnv.waitFor(() -> list.findViewById(com.belrebex.ysx.R.id.bottom_layout).getVisibility() == android.view.View.VISIBLE);
        list.findViewById(com.belrebex.ysx.R.id.start_meet_tv).performClick();
        YsxTestEnv.pick(list, "13900000002");
        YsxTestEnv.waitFor(() -> YsxTestEnv.currentMeetingNumber() != 0 && !env.meetings.meetings().isEmpty());
        String meetingId = env.meetings.meetings().get(0).id;
        MeetingRooms.join(YsxTestEnv.currentMeetingNumber(), "赵六");

        YsxInviteActivity invite = Robolectric.buildActivity(YsxInviteActivity.class).setup().get();
        YsxTestEnv.pick(invite, "13900000005", "13900000003");
        YsxTestEnv.waitFor(invite::isFinishing);
        assertEquals("钱七等1人没有开通云视讯，无法邀请", ShadowToast.getTextOfLatestToast());
        assertEquals(1, EMCloud.pending("ysx13900000005").size());
        assertTrue(EMCloud.pending("ysx13900000005").get(0).contains(meetingId));
        assertTrue(EMCloud.pending("ysx13900000003").isEmpty());
    }
}
