/*
 * Each start request stops the service when DownloadManager holds no tasks. START_NOT_STICKY keeps
 * the system from recreating it after the process is killed.
 */
package com.zendarel.utils.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zendarel.utils.download.core.manager.DownloadManager;

/**
 * 下载期间保持进程存活的服务：DownloadManager 有任务时启动它，任务全部结束后它自行停止。
 */
public class DownloadService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!DownloadManager.getInstance(this).hasRunningTasks()) {
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
