/*
 * Bound service that, as soon as it is created, moves itself to the foreground with an ongoing
 * notification; tapping it opens MainActivity in a fresh task. A client that binds gets a
 * LocalBinder, whose getService returns this instance directly, so it works only within the same
 * process. onStartCommand asks the system not to restart the service after it has been killed.
 */
package com.belrebex.qoffice.biz.setting;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.belrebex.component.ComponentContext;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.ysx.R;

public class SettingCallService extends Service {

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {

        public SettingCallService getService() {
            return SettingCallService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showForegroundNotification();
    }

    private void showForegroundNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationCompat.Builder nb = new NotificationCompat.Builder(ComponentContext.getContext(), "call");
        nb.setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.setting_call_going))
                .setContentIntent(contentIntent)
                .setOngoing(true);

        // API levels 21 through 23 get a separate small icon drawable; every other level uses the
        // launcher logo.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 23) {
            nb.setSmallIcon(R.drawable.mipush_small_notification);
        } else {
            nb.setSmallIcon(R.mipmap.logo);
        }

        Notification notification = nb.build();
        // Fixed nonzero notification id, as startForeground requires; a later call with the same
        // id replaces the same notification.
        int SERVICE_ID = Integer.MAX_VALUE - 9;
        startForeground(SERVICE_ID, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

}
