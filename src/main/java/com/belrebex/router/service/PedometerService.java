/*
 * Step-counter contract: registerCountReceiver returns a BroadcastReceiver for the given Context,
 * and decideDetectorType returns an RxJava Completable.
 */
package com.belrebex.router.service;

import android.content.BroadcastReceiver;
import android.content.Context;

public interface PedometerService {

    BroadcastReceiver registerCountReceiver(Context context);

    void createAlarmManager();

    boolean isSupport();

    void stopPedometerService(Context context);

    io.reactivex.Completable decideDetectorType(Context context);
}
