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

import com.belrebex.base.core.db.entity.TrailRecordEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.component.aace.wrapper.MutableLong;
import com.belrebex.protocol.workingTrack.CloudDiskResultInfo;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.ContrailParam;
import com.belrebex.protocol.workingTrack.WorkingTrackServiceClient;
import com.belrebex.qoffice.DocsStandIns;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.trail.data.TrailRecordRepository;
import com.belrebex.qoffice.biz.trail.data.TrailRemoteClient;
import com.belrebex.qoffice.biz.trail.model.TrailOriginalRdVo;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecordVo;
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
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Work track: TrailService records a track from location fixes and uploads it when stopped; the
 * lists, statistics and exports come from the back end's WorkingTrackService; records left open
 * are closed or taken up again by the sync; an unknown record fails.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailRecordTest {

    private DocsStandIns standIns;
    private Application app;
    private WorkingTrackServiceStub tracks;

    @Before
    public void setUp() throws Exception {
        standIns = DocsStandIns.start();
        standIns.login();
        app = RuntimeEnvironment.getApplication();
        tracks = standIns.backend.service("WorkingTrackService");
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void aTrackIsRecordedUploadedListedAndExported() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<TrailService> controller = Robolectric.buildService(TrailService.class, new Intent(app, TrailService.class));
        TrailService service = controller.create().startCommand(0, 1).get();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 3; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.90 + i * 0.005);
            fix.setLongitude(116.40 + i * 0.005);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
            // fixes come at most every 5 seconds
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        }
        service.onStartCommand(new Intent(app, TrailService.class).setAction(TrailService.ACTION_STOP), 0, 2);
        StandIns.waitFor(() -> !tracks.tracks().isEmpty() && latest().getRecordId() != 0);

        TrailRecord record = latest();
        assertEquals(3, record.getPathPoints().size());
        assertEquals(1400, record.getDistance(), 50);
        ContrailInfo uploaded = tracks.tracks().get(0);
        assertEquals(record.getRecordId(), uploaded.getContrailId());
        assertEquals(1.4, uploaded.getKilometre(), 0.05);
        assertEquals("张三", uploaded.getUserName());

        List<TrailOriginalRdVo> pages = await(TrailRecordRepository.getInstance().loadOriginalRecords(System.currentTimeMillis() + 1, 20));
        assertEquals(1, pages.get(0).getTrailRecords().size());
        assertEquals(record.getRecordId(), pages.get(1).getTrailRecords().get(0).getRecordId());

        List<ContrailInfo> days = TrailRemoteClient.getInstance().fetchMyTrackStatistics().blockingFirst();
        assertEquals(1.4, days.get(0).getKilometre(), 0.05);
        ContrailParam param = new ContrailParam();
        param.setUid(UserSession.getInstance().getUid());
        param.setOrgId(UserSession.getInstance().getOrgId());
        CloudDiskResultInfo export = TrailRemoteClient.getInstance().exportTrackToExcel(param).blockingFirst();
        assertTrue(tracks.file(export.getFileId()).contains("张三"));
    }

    @Test
    public void tracksSharedWithTheUser() throws Exception {
        ContrailInfo shared = new ContrailInfo();
        shared.setOrgId(UserSession.getInstance().getOrgId());
        shared.setUid("9001");
        shared.setUserName("王五");
        shared.setBeginTime(System.currentTimeMillis() - 3600000);
        shared.setEndTime(System.currentTimeMillis());
        shared.setBeginLocation("116.400000,39.900000");
        shared.setEndLocation("116.410000,39.910000");
        shared.setKilometre(2.5);
        shared.setContrails("116.400000,39.900000;116.410000,39.910000");
        shared.setShareUids(new ArrayList<>(Arrays.asList(UserSession.getInstance().getUid())));
        assertEquals(0, WorkingTrackServiceClient.get().newTrackUpload(shared, new MutableLong()));

        List<TrailReceivedRecordVo> received = await(TrailRecordRepository.getInstance().fetchReceivedRecords(0, 20, 0, 0));
        assertEquals("王五", received.get(0).getReceivedRecords().get(0).getUserName());
        assertEquals(2500, received.get(0).getReceivedRecords().get(0).getDistance(), 1);

        ContrailParam param = new ContrailParam();
        param.setUid(UserSession.getInstance().getUid());
        param.setOrgId(UserSession.getInstance().getOrgId());
        assertEquals(2.5, TrailRemoteClient.getInstance().fetchShareTrackStatistics(param).blockingFirst().get(0).getKilometre(), 0.01);
        CloudDiskResultInfo sheet = TrailRemoteClient.getInstance().uploadStatisticsToCloudDisk2(param).blockingFirst();
        assertTrue(tracks.file(sheet.getFileId()).contains("王五,1,2.5"));
    }

    @Test
    public void recordsLeftOpenAreClosedOrTakenUpAgain() throws Exception {
        long yesterday = System.currentTimeMillis() - 86400000L;
        TrailRecordEntity old = open(yesterday);
        TrailRecordRepository.getInstance().startRecordSync(app);
        StandIns.waitFor(() -> TrailRecordRepository.getInstance().getRecordEntity(old.getId()).getRecordId() != 0);
        TrailRecordEntity closed = TrailRecordRepository.getInstance().getRecordEntity(old.getId());
        assertEquals(1, closed.getCloseType());
        assertEquals(closed.getCurrentTime(), closed.getEndTime());
        assertEquals(1, tracks.tracks().get(0).getEndStatus());
        assertTrue(PreferenceUtils.getInstance().getBoolean("trail_is_show_abnormal"));

        TrailRecordEntity today = open(System.currentTimeMillis() - 60000);
        TrailRecordRepository.getInstance().startRecordSync(app);
        StandIns.waitFor(() -> TrailService.resumeRecord != null);
        assertEquals(today.getStartTime(), TrailService.resumeRecord.getStartTime());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TrailService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anUnknownTrackFails() throws Exception {
        Throwable error = awaitError(TrailRecordRepository.getInstance().fetchRecords(424242, 2));
        assertEquals(404, ((AceException) error).getCode());
    }

    private static TrailRecord latest() {
        return TrailRecordRepository.getInstance().observeRecords().blockingFirst();
    }

    /** A record on the phone that was never ended (endTime 0), started at the time given. */
    private static TrailRecordEntity open(long startTime) {
        TrailRecordEntity entity = new TrailRecordEntity(null, startTime, 0, startTime + 600000,
                "116.400000,39.900000", "", "116.405000,39.905000", "2026-01-01",
                "116.400000,39.900000;116.405000,39.905000", 0, "[]", 0, "[]", 0,
                UserSession.getInstance().getUid(), UserSession.getInstance().getOrgId(), "张三", "13800000001");
        entity.setId(TrailRecordRepository.getInstance().toEntity(
                com.belrebex.qoffice.biz.trail.model.TrailMapper.INSTANCE.dbToVo(entity)).getId());
        return entity;
    }

    private static <T> List<T> await(Observable<T> observable) throws Exception {
        final List<T> items = new ArrayList<>();
        final Throwable[] error = new Throwable[1];
        final boolean[] done = new boolean[1];
        observable.subscribe(items::add, e -> {
            error[0] = e;
            done[0] = true;
        }, () -> done[0] = true);
        StandIns.waitFor(() -> done[0]);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        return items;
    }

    private static Throwable awaitError(Observable<?> observable) throws Exception {
        final Throwable[] error = new Throwable[1];
        observable.subscribe(item -> {
        }, e -> error[0] = e);
        StandIns.waitFor(() -> error[0] != null);
        return error[0];
    }
}
