/*
 * Callback that delivers two address strings on success, or an error text.
 */
package com.zendarel.utils.redirect;

/**
 * 下载地址解析结果：url 为跳转后的最终地址，path 为原始地址
 */
public interface FileDownloadCallback {
	void onSuccess(String url, String path);

	void onError(String errInfo);
}
