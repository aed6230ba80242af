/*
 * Foreground service that builds a work track from GPS fixes. onStartCommand takes a record,
 * resumeRecord if set or a new one, stores it and requests updates. Each fix in onLocationChanged
 * extends the path, recomputes the distance and stores the record again. A command carrying
 * ACTION_STOP runs finishRecord, which stops updates, closes and stores the record, starts the
 * upload and stops the service. All of this runs on the main thread, since updates are delivered
 * on the main looper.
 */
package com.belrebex.qoffice.biz.trail;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.trail.data.TrailRecordRepository;
import com.belrebex.qoffice.biz.trail.data.TrailRemoteClient;
import com.belrebex.qoffice.biz.trail.model.TrailPoint;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Records the user's work track in the foreground: each location fix is added to the record, which
 * is saved on the phone after every fix so that an interrupted record can be taken up again
 * (resumeRecord) or closed later. ACTION_STOP ends the record, saves it and uploads it.
 */
public class TrailService extends Service implements LocationListener {

    public static final String ACTION_STOP = "com.belrebex.qoffice.trail.STOP";
    /** Extra of a new record: the uids (ArrayList of String) it is shared with. */
    public static final String EXTRA_SHARE_UIDS = "shareUids";

    private static final String CHANNEL_ID = "trail";
    private static final int NOTIFICATION_ID = 1017;
    /**
     * Updates come at most once per 5000 ms and per 10 m of movement, which limits how many points
     * a path collects.
     */
    private static final long MIN_TIME = 5000;
    private static final float MIN_DISTANCE = 10;

    /** A record to take up again, set before the service is started; null starts a new record. */
    public static TrailRecord resumeRecord;

    /**
     * Non-null while recording. A second start command while it is set changes nothing, and
     * onLocationChanged ignores fixes while it is null.
     */
    private TrailRecord record;
    private LocationManager locationManager;

    public static void stop(Context context) {
        Intent intent = new Intent(context, TrailService.class);
        intent.setAction(ACTION_STOP);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called first on every command, a stop included, because a start made with
        // startForegroundService must be followed by startForeground. A stop that reaches an idle
        // service just shows and removes the notification.
        startForeground(NOTIFICATION_ID, notification());
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            finishRecord();
            return START_NOT_STICKY;
        }
        // Only the first start of a recording sets things up; later starts keep the current
        // record.
        if (record == null) {
            // resumeRecord is cleared once taken, so the next recording does not pick up the same
            // record again.
            record = resumeRecord != null ? resumeRecord : newRecord(intent);
            resumeRecord = null;
            // Stored at once, so the record exists on the phone before the first fix.
            TrailRecordRepository.getInstance().toEntity(record);
            requestLocations();
        }
        // START_STICKY lets the system restart the service. It then gets a null intent and, with
        // resumeRecord null, begins a new record.
        return START_STICKY;
    }

    private TrailRecord newRecord(Intent intent) {
        TrailRecord newRecord = new TrailRecord();
        long now = System.currentTimeMillis();
        newRecord.setStartTime(now);
        newRecord.setCurrentTime(now);
        newRecord.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(now)));
        newRecord.setUid(UserSession.getInstance().getUid());
        newRecord.setOrgId(UserSession.getInstance().getOrgId());
        newRecord.setUserName(UserSession.getInstance().getUserName());
        newRecord.setMobile(UserSession.getInstance().getMobile());
        // The intent is null after a restart by the system; then, as when the extra is absent, the
        // record keeps its own share list.
        ArrayList<String> shareUids = intent == null ? null : intent.getStringArrayListExtra(EXTRA_SHARE_UIDS);
        if (shareUids != null) {
            newRecord.setShareUids(shareUids);
        }
        return newRecord;
    }

    private void requestLocations() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission no updates are requested, so the record gains no points.
            return;
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The main looper delivers fixes on the main thread, where onStartCommand and finishRecord
        // also run, so record is never touched from two threads.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, this, Looper.getMainLooper());
    }

    @Override
    public void onLocationChanged(Location location) {
        if (record == null) {
            // A fix already queued when finishRecord cleared record is dropped here.
            return;
        }
        TrailPoint point = new TrailPoint(location.getLatitude(), location.getLongitude());
        if (record.getStartPoint() == null) {
            record.setStartPoint(point);
        }
        record.getPathPoints().add(point);
        record.setCurrentPoint(point);
        record.setCurrentTime(System.currentTimeMillis());
        record.setDistance(TrailGeoUtils.calculateDistance(record.getPathPoints()));
        TrailRecordRepository.getInstance().toEntity(record);
    }

    /** Ends the record where it is now, saves it, and uploads it; the server's id is saved back. */
    private void finishRecord() {
        if (locationManager != null) {
            // Updates stop first and record is cleared before the upload, so no later fix changes
            // the record being sent.
            locationManager.removeUpdates(this);
        }
        final TrailRecord finished = record;
        record = null;
        if (finished != null) {
            finished.setEndTime(System.currentTimeMillis());
            finished.setEndPoint(finished.getCurrentPoint());
            finished.setCloseType(0);
            // toEntity stores the closed record, and its result is what gets uploaded.
            TrailRemoteClient.getInstance().uploadRecord(TrailRecordRepository.getInstance().toEntity(finished))
                    .compose(SchedulerUtils.applySchedulers())
                    .subscribe(wrapper -> {
                        // On result code 0 the server's id is copied in and the record stored
                        // again, which lets the track screen drop the server's copy as a
                        // duplicate.
                        if (wrapper.getResultCode() == 0) {
                            finished.setRecordId(wrapper.getRecordEntity().getRecordId());
                            TrailRecordRepository.getInstance().toEntity(finished);
                        }
                    }, throwable -> {
                        // stays on the phone with recordId 0; the next sync uploads it
                    });
        }
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private android.app.Notification notification() {
        // Notification channels exist only from Android O. Creating one with an existing id leaves
        // it as it is, and IMPORTANCE_LOW shows the notification without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(com.belrebex.hncy.R.string.trail_notification_title), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(getString(com.belrebex.hncy.R.string.trail_notification_title))
                .setOngoing(true)
                .build();
    }
}
