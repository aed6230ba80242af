/*
 * Two callbacks, one for each answer the prompt can give.
 */
package com.zendarel.utils;

/**
 * 下载确认框的结果
 */
public interface DownloadStatusListener {
	void onConfirm();

	void onCancel();
}
