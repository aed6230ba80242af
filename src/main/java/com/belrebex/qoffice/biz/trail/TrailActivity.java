/*
 * Work-track screen. Its buttons start the recording service after asking for fine location, stop
 * it through TrailService.stop, and request an export whose file name is then shown. Each onResume
 * calls load, which starts three independent requests: own records, per-day statistics and records
 * shared with the user. Each request fills its own LinearLayout with text rows made by addRow, and
 * any failure goes to showError as a toast without touching the other lists.
 */
package com.belrebex.qoffice.biz.trail;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.hncy.R;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.ContrailParam;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.trail.data.TrailRecordRepository;
import com.belrebex.qoffice.biz.trail.data.TrailRemoteClient;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The work track (router page /app/trail): start and stop a recording (TrailService), the user's
 * days with their totals, the user's records (those on the phone, then those on the server) with
 * their distance, the tracks shared with the user, and the export of the user's tracks as a sheet.
 * The lists are read again each time the screen shows.
 */
public class TrailActivity extends AppBaseActivity {

    /**
     * Page size for both the user's own records and the shared ones; load asks only for the first
     * page of each.
     */
    private static final int PAGE_SIZE = 20;

    private LinearLayout days;
    private LinearLayout records;
    private LinearLayout shared;
    private TextView exportResult;

    @Override
    public int getLayoutId() {
        return R.layout.activity_trail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        days = findViewById(R.id.trail_days);
        records = findViewById(R.id.trail_records);
        shared = findViewById(R.id.trail_shared);
        exportResult = findViewById(R.id.trail_export_result);
        findViewById(R.id.trail_start).setOnClickListener(v -> startRecording());
        findViewById(R.id.trail_stop).setOnClickListener(v -> TrailService.stop(this));
        findViewById(R.id.trail_export).setOnClickListener(v -> export());
        initBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the lists whenever the screen comes back
        // into view, for example after a recording.
        load();
    }

    private void startRecording() {
        // The service starts only once the permission is granted; a refusal shows a toast and
        // starts nothing.
        disposables.add(new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
            if (granted) {
                // On Android O and later this starts a foreground service, which must call
                // startForeground promptly; TrailService does so at the top of onStartCommand.
                // This start passes no share uids.
                ContextCompat.startForegroundService(this, new Intent(this, TrailService.class).setPackage(getPackageName()));
            } else {
                showToast(R.string.trail_no_location);
            }
        }));
    }

    private void load() {
        // Cleared before subscribing because the repository may emit several pages, phone then
        // server, and each page is appended. The other two lists are cleared when their result
        // arrives.
        records.removeAllViews();
        // Server ids already shown, shared by every page of this one load.
        final Set<Long> shown = new HashSet<>();
        disposables.add(TrailRecordRepository.getInstance().loadOriginalRecords(System.currentTimeMillis(), PAGE_SIZE)
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(page -> {
                    for (TrailRecord record : page.getTrailRecords()) {
                        // a record uploaded from this phone comes again in the server's page
                        if (record.getRecordId() == 0 || shown.add(record.getRecordId())) {
                            // Record id 0 is a record not yet on the server, so it has no
                            // duplicate and is shown. Any id seen before is skipped: id 42 on the
                            // phone page hides id 42 on the server page. Distance is in metres, so
                            // it is divided by 1000 for kilometres.
                            addRow(records, getString(R.string.trail_record, record.getDate(), time(record.getStartTime()),
                                    time(record.getEndTime()), record.getDistance() / 1000));
                        }
                    }
                }, this::showError));
        disposables.add(TrailRemoteClient.getInstance().fetchMyTrackStatistics()
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(this::showDays, this::showError));
        disposables.add(TrailRecordRepository.getInstance().fetchReceivedRecords(0, PAGE_SIZE, 0, 0)
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(page -> {
                    // Cleared only on success, so a failed request leaves the previous rows in
                    // place.
                    shared.removeAllViews();
                    for (TrailRecord record : page.getReceivedRecords()) {
                        addRow(shared, getString(R.string.trail_shared_record, record.getUserName(),
                                record.getDate(), record.getDistance() / 1000));
                    }
                }, this::showError));
    }

    /** One row a day: the day, the number of tracks (endStatus) and the kilometres. */
    private void showDays(List<ContrailInfo> list) {
        days.removeAllViews();
        for (ContrailInfo day : list) {
            // The day comes from each entry's begin time, in the phone's time zone.
            addRow(days, getString(R.string.trail_day, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .format(new Date(day.getBeginTime())), day.getEndStatus(), day.getKilometre()));
        }
    }

    private void export() {
        ContrailParam param = new ContrailParam();
        param.setUid(UserSession.getInstance().getUid());
        param.setOrgId(UserSession.getInstance().getOrgId());
        disposables.add(TrailRemoteClient.getInstance().exportTrackToExcel(param)
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(info -> {
                    exportResult.setText(getString(R.string.trail_exported, info.getFileName()));
                    exportResult.setVisibility(android.view.View.VISIBLE);
                }, this::showError));
    }

    private void addRow(LinearLayout list, String text) {
        // Inflated without attaching, so the row gets the list's layout parameters, then added by
        // hand. The layout's root must be a TextView for the cast.
        TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.item_work_row, list, false);
        row.setText(text);
        list.addView(row);
    }

    private static String time(long millis) {
        // A time of 0 prints as an empty string rather than the clock time of the epoch.
        return millis == 0 ? "" : new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }

    private void showError(Throwable e) {
        ErrorHandler.handleError(e, (code, message) -> showToast(message));
    }
}
