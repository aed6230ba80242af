/*
 * Holds one download's URL, target file, percent and cancel flag. The volatile fields are written
 * by the download thread and read from other threads without a lock.
 */
package com.zendarel.utils.download.task;

import java.io.File;

/**
 * 一个下载任务：地址、目标文件、进度（百分比）
 */
public class DownloadTask {

	private final String url;
	private final File file;
	private volatile int progress;
	private volatile boolean cancelled;

	public DownloadTask(String url, File file) {
		this.url = url;
		this.file = file;
	}

	public String getUrl() {
		return url;
	}

	public File getFile() {
		return file;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		cancelled = true;
	}
}
