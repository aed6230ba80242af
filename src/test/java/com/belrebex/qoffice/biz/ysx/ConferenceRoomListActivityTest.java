/*
 * Drives the conference-room screens the way a user does, from the meeting list's title button
 * through adding two rooms, starting a conference in one and deleting the other. A fresh test
 * environment is started before each case, with two people, a registered organisation and 王五
 * logged in, and it is stopped afterwards. The helpers measure the room list so that its rows can
 * be read as text, and they finish the add screen that a click has just started. The steps must
 * run in order, because each later step finds its room by its position in the list.
 */
package com.belrebex.qoffice.biz.ysx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belrebex.protocol.yunshixunstorage.YunshixunStorageEnum;
import com.belrebex.qoffice.ScreenText;
import com.belrebex.qoffice.biz.ysx.data.YsxSdkFacade;
import com.belrebex.ysx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The conference rooms: adding rooms, starting a conference in one with picked people (the room
 * then shows it is in a meeting and offers neither start nor delete), deleting another.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceRoomListActivityTest {
    /**
     * One environment serves each case, and setUp and tearDown are the only places that start and
     * stop it.
     */
    private final YsxTestEnv env = new YsxTestEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
        env.person("13900000001", "王五", true);
        env.person("13900000002", "赵六", true);
        env.storage.registerOrg(YsxTestEnv.ORG, YunshixunStorageEnum.REGISTERED, "1", "管理员");
        env.login("13900000001");
        // The SDK's init reports through a callback, so a one-element array carries the flag out
        // of the lambda, and setup waits until init has reported success before any screen is
        // built.
        final boolean[] ready = new boolean[1];
        YsxSdkFacade.getInstance().init((ok, msg) -> ready[0] = ok);
        YsxTestEnv.waitFor(() -> ready[0]);
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    /**
     * Returns the visible text of the room list, which is what the waits below match room names
     * and the in-meeting label against.
     */
    private static String screen(ConferenceRoomListActivity rooms) {
        RecyclerView list = rooms.findViewById(R.id.recycler_view);
        // The list is measured and laid out at a 1080 by 1920 screen, so its rows exist as child
        // views and their text can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ScreenText.of(list);
    }

    private void addRoom(ConferenceRoomListActivity rooms, String name, String device) throws Exception {
        // The click made before this call started the add screen; taking its intent also removes
        // it from the queue, so the next call finds the next start.
        Intent add = shadowOf(rooms).getNextStartedActivity();
        assertEquals(AddConferenceRoomActivity.class.getName(), add.getComponent().getClassName());
        AddConferenceRoomActivity screen = Robolectric.buildActivity(AddConferenceRoomActivity.class, add).setup().get();
        ((EditText) screen.findViewById(R.id.room_name_et)).setText(name);
        ((EditText) screen.findViewById(R.id.device_code_et)).setText(device);
        ((EditText) screen.findViewById(R.id.remark_et)).setText("123456");
        // Confirming saves the room, and the add screen finishes once the save is done, which is
        // the event the wait watches for.
        screen.findViewById(R.id.confirm_tv).performClick();
        YsxTestEnv.waitFor(screen::isFinishing);
    }

    @Test
    public void addStartAndDeleteRooms() throws Exception {
        // The meeting list's right-hand title button must be visible to this registered
        // organisation, and tapping it is what opens the room list.
        VideoMeetListActivity list = Robolectric.buildActivity(VideoMeetListActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.right_tv).getVisibility());
        list.findViewById(R.id.right_tv).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        ActivityController<ConferenceRoomListActivity> controller =
                Robolectric.buildActivity(ConferenceRoomListActivity.class, open).setup();
        ConferenceRoomListActivity rooms = controller.get();
        // While there are no rooms, the list holds only the empty view, which is why its first
        // child is cast to that view below.
        YsxTestEnv.waitFor(() -> screen(rooms).contains("还没有会议室"));

        // add two rooms from the empty view and from the add row
        RecyclerView view = rooms.findViewById(R.id.recycler_view);
        ((com.belrebex.base.core.widget.emptyview.StandardEmptyView) view.getChildAt(0))
                .findViewById(com.belrebex.base.R.id.base_empty_main_button).performClick();
        addRoom(rooms, "一号会议室", "D-001");
        // Pausing and resuming the room list before the wait is what brings the new room onto the
        // screen in this test.
        controller.pause().resume();
        YsxTestEnv.waitFor(() -> screen(rooms).contains("一号会议室"));
        // Once a room exists, the add row is the list's last child.
        view.getChildAt(view.getChildCount() - 1).performClick();
        addRoom(rooms, "二号会议室", "D-002");
        controller.pause().resume();
        YsxTestEnv.waitFor(() -> screen(rooms).contains("二号会议室"));

        // start a conference in the first room with 赵六: the room shows it is in a meeting
        view.getChildAt(0).findViewById(R.id.start_tv).performClick();
        // Tapping start opens the people picker, and picking 赵六 starts the conference in the first
        // room.
        YsxTestEnv.pick(rooms, "13900000002");
        YsxTestEnv.waitFor(() -> view.getChildAt(0).findViewById(R.id.tv_in_meet).getVisibility() == View.VISIBLE
                && screen(rooms).contains("会议中"));

        // the second room can be deleted
        view.getChildAt(1).findViewById(R.id.delete_tv).performClick();
        // Confirms the deletion prompt that the delete button opens.
        YsxTestEnv.confirmDialog();
        YsxTestEnv.waitFor(() -> !screen(rooms).contains("二号会议室"));
        // Deleting the second room leaves the first one listed.
        assertTrue(screen(rooms).contains("一号会议室"));
    }
}
