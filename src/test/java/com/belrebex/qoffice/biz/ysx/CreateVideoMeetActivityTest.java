/*
 * Books, edits, cancels and recalls meetings through the booking and detail screens, and checks
 * each outcome on the stub meeting server's records. Before each case a fresh environment is set
 * up with two people who have the service, one outsider without it, a registered organisation and
 * 王五 logged in, and setup also waits for the SDK to initialise. The booking screen is filled in by
 * shared helpers that add participants through the member grid and pick the start time in the
 * picker dialog; the other meeting tests call these helpers too. The detail screens are built from
 * a hand-made MeetingInfo that holds the server's meeting id, and their menus are driven through
 * the popup that the more button opens.
 */
package com.belrebex.qoffice.biz.ysx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.component.utils.date.DateTimeUtils;
import com.belrebex.protocol.yunshixunstorage.YunshixunStorageEnum;
import com.belrebex.qoffice.biz.ysx.data.YsxSdkFacade;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;
import com.belrebex.stub.server.YsxMeetingServer;
import com.belrebex.ysx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Booking, editing, cancelling and recalling meetings, through the booking and detail screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateVideoMeetActivityTest {
    /**
     * A fresh environment for each case; the server records that the assertions read come from
     * env.meetings.
     */
    private final YsxTestEnv env = new YsxTestEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
        env.person("13900000001", "王五", true);
        env.person("13900000002", "赵六", true);
        env.outsider("13900000003", "钱七");
        env.storage.registerOrg(YsxTestEnv.ORG, YunshixunStorageEnum.REGISTERED, "1", "管理员");
        env.login("13900000001");
        // Init reports through a callback, so a one-element array carries the result out of the
        // lambda, and setup waits until init has succeeded.
        final boolean[] ready = new boolean[1];
        YsxSdkFacade.getInstance().init((ok, msg) -> ready[0] = ok);
        YsxTestEnv.waitFor(() -> ready[0]);
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    /** Taps the member grid's add cell and picks the people of these phones. */
    static void addParticipants(CreateVideoMeetActivity create, String... phones) throws Exception {
        // The grid is laid out at 1080 wide, with a height of at most 1920, so its cells exist as
        // child views before one of them is clicked.
        RecyclerView grid = create.findViewById(R.id.recycler_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        // The add cell is the grid's last child; tapping it opens the people picker, which pick
        // then answers with these phones.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        YsxTestEnv.pick(create, phones);
    }

    /**
     * Fills in the booking screen and taps confirm, but does not wait for the outcome, so callers
     * can check either a refusal toast or the screen finishing.
     */
    private CreateVideoMeetActivity book(String topic, String... phones) throws Exception {
        // Builds the booking screen directly rather than through the meeting list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateVideoMeetActivity.class).putExtra("type", 1);
        CreateVideoMeetActivity create = Robolectric.buildActivity(CreateVideoMeetActivity.class, intent).setup().get();
        // With no phones given, the member grid is left untouched, which lets a case test booking
        // without participants.
        if (phones.length > 0) {
            addParticipants(create, phones);
        }
        ((EditText) create.findViewById(R.id.subject_et)).setText(topic);
        // 24 * 3600 * 1000 = 86,400,000 ms, so the start is one day from now, far past the
        // five-minute minimum that the screen enforces.
        pickStartTime(create, DateTimeUtils.now() + 24 * 3600 * 1000L);
        create.findViewById(R.id.confirm_tv).performClick();
        return create;
    }

    /** Picks the start time in the booking screen's time picker. */
    static void pickStartTime(CreateVideoMeetActivity create, long time) {
        // Tapping the time row opens the picker dialog, which is then taken as the latest dialog
        // shown.
        create.findViewById(R.id.order_time_layout).performClick();
        com.belrebex.base.core.widget.timepicker.TimePickerDialog picker =
                (com.belrebex.base.core.widget.timepicker.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The time is set on the picker and then confirmed, the same two steps a user takes.
        picker.setTime(time);
        picker.findViewById(com.belrebex.base.R.id.base_picker_confirm).performClick();
    }

    @Test
    public void bookTwoEditOneCancelOne() throws Exception {
        CreateVideoMeetActivity first = book("周会", "13900000002");
        YsxTestEnv.waitFor(first::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // an empty topic books under the default "<name>的会议"; the one without the service is removed on confirm
        CreateVideoMeetActivity second = book("", "13900000002", "13900000003");
        // 钱七 is the outsider, and confirming the prompt drops him, so of the two people picked,
        // one participant is left on the server.
        YsxTestEnv.confirmDialog();
        YsxTestEnv.waitFor(second::isFinishing);

        // The server lists meetings in the order they were booked, so index 0 is 周会 and index 1 is
        // the default-titled one.
        List<YsxMeetingServer.Meeting> booked = env.meetings.meetings();
        assertEquals(2, booked.size());
        assertEquals("周会", booked.get(0).topic);
        assertEquals("王五的会议", booked.get(1).topic);
        assertEquals(1, booked.get(1).participants.size());
        assertEquals("13900000001", booked.get(0).ownerId);

        // the detail of the first: edit its topic
        MeetingInfo meeting = new MeetingInfo();
        meeting.setId(booked.get(0).id);
        meeting.setOwnerId("13900000001");
        meeting.setStartTime(booked.get(0).startTime);
        VideoMeetDetailActivity detail = Robolectric.buildActivity(VideoMeetDetailActivity.class,
                new Intent().putExtra("meetingInfo", meeting)).setup().get();
        YsxTestEnv.waitFor(() -> "周会".equals(((TextView) detail.findViewById(R.id.subject_tv)).getText().toString()));
        assertTrue(((TextView) detail.findViewById(R.id.member_statue_tv)).getText().toString().contains("1"));
        // A long press on the subject copies it to the clipboard, which the next lines read back.
        detail.findViewById(R.id.subject_tv).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("周会", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        chooseMenu(detail, "编辑会议");
        // The editor was started for a result, so its intent is taken from the queue of activities
        // started for results.
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        CreateVideoMeetActivity editor = Robolectric.buildActivity(CreateVideoMeetActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.subject_et)).setText("周会（改）");
        editor.findViewById(R.id.confirm_tv).performClick();
        YsxTestEnv.waitFor(editor::isFinishing);
        assertEquals("周会（改）", env.meetings.meeting(booked.get(0).id).topic);
        // The detail and the editor were built as separate activities, so the editor's result is
        // handed to the detail by hand; only then does the detail show the new topic.
        shadowOf(detail).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("周会（改）", ((TextView) detail.findViewById(R.id.subject_tv)).getText().toString());

        // cancel the second
        meeting.setId(booked.get(1).id);
        VideoMeetDetailActivity other = Robolectric.buildActivity(VideoMeetDetailActivity.class,
                new Intent().putExtra("meetingInfo", meeting)).setup().get();
        // The more button becomes visible once the detail has loaded, and the menu is opened only
        // after that.
        YsxTestEnv.waitFor(() -> other.findViewById(R.id.more_fi).getVisibility() == View.VISIBLE);
        chooseMenu(other, "取消会议");
        YsxTestEnv.confirmDialog();
        YsxTestEnv.waitFor(other::isFinishing);
        // Cancelling deletes the meeting from the server, leaving only the edited one.
        assertNull(env.meetings.meeting(booked.get(1).id));
        assertEquals(1, env.meetings.meetings().size());
    }

    @Test
    public void aMeetingBookedForTomorrowEndsTwoHoursAfterItsStart() throws Exception {
        CreateVideoMeetActivity create = book("周会", "13900000002");
        YsxTestEnv.waitFor(create::isFinishing);
        YsxMeetingServer.Meeting booked = env.meetings.meetings().get(0);
        // Parses the server's time strings with this pattern and the China locale; an end minus a
        // start of 2 * 3600 * 1000 = 7,200,000 ms means two hours.
        java.text.SimpleDateFormat server = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
        assertEquals(2 * 3600 * 1000L, server.parse(booked.endTime).getTime() - server.parse(booked.startTime).getTime());
    }

    @Test
    public void bookingWithoutParticipantsOrWithAPastTimeIsRefused() throws Exception {
        // Without participants, confirm is refused with a toast and the screen stays open.
        CreateVideoMeetActivity create = book("周会");
        assertEquals("请选择参会人", ShadowToast.getTextOfLatestToast());
        // A start one hour ago (3,600,000 ms before now) is refused at once by the picker's
        // confirm, with the five-minute toast.
        pickStartTime(create, DateTimeUtils.now() - 3600 * 1000L);
        assertEquals("会议开始时间至少在5分钟之后", ShadowToast.getTextOfLatestToast());
        CreateVideoMeetActivityTest.addParticipants(create, "13900000002");
        // Even with a participant added, this confirm leaves the screen open and books nothing.
        create.findViewById(R.id.confirm_tv).performClick();
        assertFalse(create.isFinishing());
        assertFalse(create.isFinishing());
        assertTrue(env.meetings.meetings().isEmpty());
    }

    @Test
    public void recallOfAnEndedMeetingStartsAnInstantMeetingWithItsPeople() throws Exception {
        CreateVideoMeetActivity create = book("复盘", "13900000002");
        YsxTestEnv.waitFor(create::isFinishing);
        YsxMeetingServer.Meeting booked = env.meetings.meetings().get(0);
        // Sets the server's record to status 2, the state that leaving a meeting produces, so the
        // detail treats the meeting as ended.
        booked.status = 2;
        MeetingInfo meeting = new MeetingInfo();
        meeting.setId(booked.id);
        VideoMeetDetailActivity detail = Robolectric.buildActivity(VideoMeetDetailActivity.class,
                new Intent().putExtra("meetingInfo", meeting)).setup().get();
        YsxTestEnv.waitFor(() -> detail.findViewById(R.id.recall_layout).getVisibility() == View.VISIBLE);
        // An ended meeting shows the recall button and hides the more menu.
        assertEquals(View.GONE, detail.findViewById(R.id.more_fi).getVisibility());
        detail.findViewById(R.id.recall_layout).performClick();
        // Recalling starts an instant meeting, which appears as a second server record while the
        // SDK is in a meeting.
        YsxTestEnv.waitFor(() -> YsxTestEnv.currentMeetingNumber() != 0 && env.meetings.meetings().size() == 2);
        YsxMeetingServer.Meeting instant = env.meetings.meetings().get(1);
        // Status 1 is the state that starting a meeting produces on the server.
        assertEquals(1, instant.status);
        assertTrue(instant.participants.toString().contains("13900000002"));
    }

    /**
     * Opens the detail's more menu and clicks the row whose title matches; each row's last child
     * is its title label.
     */
    private static void chooseMenu(VideoMeetDetailActivity detail, String title) throws Exception {
        detail.findViewById(R.id.more_fi).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.view.ViewGroup rows = (android.view.ViewGroup) popup.getContentView();
        // The loop goes on after a click, so every row that matches the title is clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.ViewGroup row = (android.view.ViewGroup) rows.getChildAt(i);
            if (title.equals(((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString())) {
                row.performClick();
            }
        }
    }
}
