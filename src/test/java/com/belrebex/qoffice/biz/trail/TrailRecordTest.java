/*
 * Runs the work track feature against the stub back end started by DocsStandIns; the test reads
 * its WorkingTrackService stub directly to check uploads, statistics and exported files. The first
 * test logs in through the workbench and starts TrailService with the screen's start button. It
 * feeds three GPS fixes through the shadow LocationManager and stops the service with ACTION_STOP.
 * It then checks the local record, the uploaded track, and the lists and export on a reopened
 * screen. The other tests call TrailRemoteClient and TrailRecordRepository directly after a plain
 * login.
 */
package com.belrebex.qoffice.biz.trail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.db.entity.TrailRecordEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.component.aace.wrapper.MutableLong;
import com.belrebex.protocol.workingTrack.CloudDiskResultInfo;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.ContrailParam;
import com.belrebex.protocol.workingTrack.WorkingTrackServiceClient;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.DocsStandIns;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.WorkbenchApp;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.trail.data.TrailRecordRepository;
import com.belrebex.qoffice.biz.trail.data.TrailRemoteClient;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;
import com.belrebex.stub.server.service.WorkingTrackServiceStub;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Work track: its screen, opened from the workbench, starts TrailService, which records a track
 * from location fixes and uploads it when stopped; the lists, statistics and exports come from the
 * back end's WorkingTrackService; records left open are closed or taken up again by the sync that
 * the main screen starts; an unknown record fails.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailRecordTest {

    private DocsStandIns standIns;
    private Application app;
    private WorkingTrackServiceStub tracks;

    @Before
    public void setUp() throws Exception {
        // Started per test and stopped in tearDown, so each test gets its own back end and login
        // state.
        standIns = DocsStandIns.start();
        app = RuntimeEnvironment.getApplication();
        // Kept so tests can read the tracks and files the app uploaded.
        tracks = standIns.backend.service("WorkingTrackService");
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void aTrackIsRecordedFromTheWorkbenchListedAndExported() throws Exception {
        MainActivity main = WorkbenchApp.login(standIns, "工作轨迹", "/app/trail", null);
        // Uploads a track by another user whose share list holds the signed-in uid, which gives
        // the screen exactly one shared row; a return of 0 means the upload was accepted.
        assertEquals(0, WorkingTrackServiceClient.get().newTrackUpload(sharedBy("王五", 2.5), new MutableLong()));
        TrailActivity screen = WorkbenchApp.open(main, TrailActivity.class);
        StandIns.waitFor(() -> rows(screen, R.id.trail_shared).size() == 1);
        // The row joins the sharer's name, a yyyy-MM-dd date and the distance with two decimals,
        // so 2.5 shows as 2.50.
        assertTrue(rows(screen, R.id.trail_shared).get(0).matches("王五 \\d{4}-\\d\\d-\\d\\d，2\\.50 公里"));

        // Fine location is granted before the tap so the start button goes on to start
        // TrailService.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.findViewById(R.id.trail_start).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        // Robolectric only records the start intent, so the service is built from that intent and
        // given startCommand with start id 1 to begin recording.
        TrailService service = Robolectric.buildService(TrailService.class, start).create().startCommand(0, 1).get();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 3; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // Each step moves 0.005 degrees in both directions. At latitude 39.9 that is about 556
            // m north and 427 m east, roughly 700 m in total. Two steps give the 1400 m (plus or
            // minus 50) checked below.
            fix.setLatitude(39.90 + i * 0.005);
            fix.setLongitude(116.40 + i * 0.005);
            fix.setTime(System.currentTimeMillis());
            // The time and elapsed realtime are filled in because Android treats a location
            // without them as incomplete.
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
            // fixes come at most every 5 seconds
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        }
        // The stop tap only sends an ACTION_STOP intent. Passing that intent to onStartCommand
        // with start id 2 is what makes the built service stop and upload.
        screen.findViewById(R.id.trail_stop).performClick();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(TrailService.ACTION_STOP, stop.getAction());
        service.onStartCommand(stop, 0, 2);
        // The server holding two tracks (the shared one and this upload), together with a nonzero
        // record id on the latest local record, shows that the upload ended and its id was written
        // back.
        StandIns.waitFor(() -> tracks.tracks().size() == 2 && latest().getRecordId() != 0);
        TrailRecord record = latest();
        // Three fixes give three path points. The uploaded track must carry the local record id,
        // about 1.4 km and the signed-in user's name.
        assertEquals(3, record.getPathPoints().size());
        assertEquals(1400, record.getDistance(), 50);
        ContrailInfo uploaded = tracks.tracks().get(1);
        assertEquals(record.getRecordId(), uploaded.getContrailId());
        assertEquals(1.4, uploaded.getKilometre(), 0.05);
        assertEquals("张三", uploaded.getUserName());

        // the screen again from the workbench: the record once (on the phone and on the server), the day, the export
        TrailActivity again = WorkbenchApp.open(main, TrailActivity.class);
        // The reopened screen must list the record only once, although it exists both locally and
        // on the server, together with one day row.
        StandIns.waitFor(() -> rows(again, R.id.trail_records).size() == 1 && rows(again, R.id.trail_days).size() == 1);
        assertTrue(rows(again, R.id.trail_records).get(0).endsWith("，1.40 公里"));
        assertTrue(rows(again, R.id.trail_days).get(0).endsWith("：1 条，1.40 公里"));
        again.findViewById(R.id.trail_export).performClick();
        TextView exported = again.findViewById(R.id.trail_export_result);
        // The export finishes later; the result text becomes visible when it is done.
        StandIns.waitFor(() -> exported.getVisibility() == View.VISIBLE);
        assertEquals("已导出：我的轨迹.csv", exported.getText().toString());
    }

    @Test
    public void sharedTracksAreCountedAndExported() throws Exception {
        standIns.login();
        assertEquals(0, WorkingTrackServiceClient.get().newTrackUpload(sharedBy("王五", 2.5), new MutableLong()));
        ContrailParam param = new ContrailParam();
        param.setUid(UserSession.getInstance().getUid());
        param.setOrgId(UserSession.getInstance().getOrgId());
        // The statistics return the shared track's 2.5 km. The sheet saved to the cloud disk is
        // read back from the stub by its file id and must hold the line with the name, a count of
        // 1 and 2.5.
        assertEquals(2.5, TrailRemoteClient.getInstance().fetchShareTrackStatistics(param).blockingFirst().get(0).getKilometre(), 0.01);
        CloudDiskResultInfo sheet = TrailRemoteClient.getInstance().uploadStatisticsToCloudDisk2(param).blockingFirst();
        assertTrue(tracks.file(sheet.getFileId()).contains("王五,1,2.5"));
    }

    @Test
    public void recordsLeftOpenAreClosedOrTakenUpAgain() throws Exception {
        // a record of yesterday left open on the phone: the main screen's start closes and uploads it
        final TrailRecordEntity[] old = new TrailRecordEntity[1];
        // The record is created in the callback passed to login and kept in a one-element array,
        // because the lambda cannot assign a local variable.
        standIns.login(() -> old[0] = open(System.currentTimeMillis() - 86400000L));
        // A nonzero record id shows that the sync has closed the record and uploaded it.
        StandIns.waitFor(() -> TrailRecordRepository.getInstance().getRecordEntity(old[0].getId()).getRecordId() != 0);
        TrailRecordEntity closed = TrailRecordRepository.getInstance().getRecordEntity(old[0].getId());
        // The sync closes it with close type 1 and sets its end time to its last current time,
        // which open sets to start plus 600000 ms. The server copy gets end status 1, and the
        // trail_is_show_abnormal flag is saved.
        assertEquals(1, closed.getCloseType());
        assertEquals(closed.getCurrentTime(), closed.getEndTime());
        assertEquals(1, tracks.tracks().get(0).getEndStatus());
        assertTrue(PreferenceUtils.getInstance().getBoolean("trail_is_show_abnormal"));

        // A record started a minute ago is expected to be taken up again rather than closed.
        TrailRecordEntity today = open(System.currentTimeMillis() - 60000);
        // asked again until the sync of the main screen's start has ended
        StandIns.waitFor(() -> {
            // Each poll calls startRecordSync again and then checks TrailService.resumeRecord, the
            // static field that shows which record was taken up.
            TrailRecordRepository.getInstance().startRecordSync(app);
            return TrailService.resumeRecord != null;
        });
        // The taken-up record is matched by its start time, and TrailService must have been
        // started to continue it.
        assertEquals(today.getStartTime(), TrailService.resumeRecord.getStartTime());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TrailService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anUnknownTrackFails() throws Exception {
        standIns.login();
        // 424242 is an id the back end does not hold, so fetchRecords fails with an AceException
        // carrying code 404.
        Throwable error = awaitError(TrailRecordRepository.getInstance().fetchRecords(424242, 2));
        assertEquals(404, ((AceException) error).getCode());
    }

    /** A track of another member, shared with the user. */
    private static ContrailInfo sharedBy(String name, double kilometre) {
        // Locations are longitude,latitude strings and the path joins its points with semicolons.
        // The track runs from an hour ago to now, so it falls on today's date.
        ContrailInfo shared = new ContrailInfo();
        shared.setOrgId(UserSession.getInstance().getOrgId());
        shared.setUid("9001");
        shared.setUserName(name);
        shared.setBeginTime(System.currentTimeMillis() - 3600000);
        shared.setEndTime(System.currentTimeMillis());
        shared.setBeginLocation("116.400000,39.900000");
        shared.setEndLocation("116.410000,39.910000");
        shared.setKilometre(kilometre);
        shared.setContrails("116.400000,39.900000;116.410000,39.910000");
        shared.setShareUids(new ArrayList<>(Arrays.asList(UserSession.getInstance().getUid())));
        return shared;
    }

    private static List<String> rows(TrailActivity screen, int id) {
        List<String> texts = new ArrayList<>();
        // Each child is cast to TextView, so a child of any other kind would throw
        // ClassCastException.
        LinearLayout rows = screen.findViewById(id);
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static TrailRecord latest() {
        // Takes the first item that observeRecords emits; the first test reads it as the newest
        // record.
        return TrailRecordRepository.getInstance().observeRecords().blockingFirst();
    }

    /** A record on the phone that was never ended (endTime 0), started at the time given. */
    private static TrailRecordEntity open(long startTime) {
        // Built with end time 0, a current time ten minutes after the start, a two-point path and
        // the signed-in user's uid and organisation, so the sync sees an open record of that user.
        TrailRecordEntity entity = new TrailRecordEntity(null, startTime, 0, startTime + 600000,
                "116.400000,39.900000", "", "116.405000,39.905000", "2026-01-01",
                "116.400000,39.900000;116.405000,39.905000", 0, "[]", 0, "[]", 0,
                UserSession.getInstance().getUid(), UserSession.getInstance().getOrgId(), "张三", "13800000001");
        // The entity is mapped to a view object and stored through toEntity; only the id assigned
        // there is copied back to the returned entity.
        entity.setId(TrailRecordRepository.getInstance().toEntity(
                com.belrebex.qoffice.biz.trail.model.TrailMapper.INSTANCE.dbToVo(entity)).getId());
        return entity;
    }

    private static Throwable awaitError(Observable<?> observable) throws Exception {
        final Throwable[] error = new Throwable[1];
        // Items are ignored and only the error is kept, so an observable that completes without an
        // error makes waitFor fail by timing out.
        observable.subscribe(item -> {
        }, e -> error[0] = e);
        StandIns.waitFor(() -> error[0] != null);
        return error[0];
    }
}
