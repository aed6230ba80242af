/*
 * Configures one HTTP call through setters and runs it with execute on a shared cached thread
 * pool. perform reads the fields on the worker thread, so every setter call must come first. The
 * response is passed to onProgress chunk by chunk and is also gathered for onSuccess.
 */
package com.zendarel.utils.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 一次 HTTP 请求，在后台线程执行，结果回调在该线程上。失败的错误码为 71003。
 */
public class HttpRequest {

	public interface HttpResponseCallback {
		void onSuccess(byte[] data);

		void onFailure(Exception e, int errorCode);

		/** 分段读到的数据 */
		void onProgress(byte[] data);
	}

	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private int method = METHOD_GET;
	private String url;
	private byte[] body;
	private int timeout = 5000;

	public void setMethod(int method) {
		this.method = method;
	}

	/**
	 * @param url   地址
	 * @param query 查询串（不含 "?"），可为 null
	 * @param body  POST 的报文，可为 null
	 */
	public void setRequest(String url, String query, byte[] body) {
		this.url = TextUtils.isEmpty(query) ? url : url + (url.contains("?") ? "&" : "?") + query;
		this.body = body;
	}

	public void setTimeout(int timeout) {
		// Zero or negative values are ignored and the current value stays, 5000 ms by default. The
		// value is used as both the connect and the read timeout.
		if (timeout > 0) {
			this.timeout = timeout;
		}
	}

	public String getUrl() {
		return url;
	}

	public void execute(final HttpResponseCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				perform(callback);
			}
		});
	}

	private void perform(HttpResponseCallback callback) {
		HttpURLConnection conn = null;
		byte[] result = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (method == METHOD_POST) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				// A POST always opens the request body, so a null body sends an empty one.
				OutputStream out = conn.getOutputStream();
				if (body != null) {
					out.write(body);
				}
				out.close();
			}
			int code = conn.getResponseCode();
			// Any status outside 200 to 299 becomes an IOException and reaches onFailure with
			// 71003.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) > 0) {
				buffer.write(chunk, 0, n);
				// Each chunk is copied because the read buffer is reused on the next pass.
				byte[] part = new byte[n];
				System.arraycopy(chunk, 0, part, 0, n);
				callback.onProgress(part);
			}
			in.close();
			result = buffer.toByteArray();
		} catch (Exception e) {
			callback.onFailure(e, 71003);
			return;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// onSuccess runs outside the try block, so an exception it throws does not become
		// onFailure, while an exception from onProgress does.
		callback.onSuccess(result);
	}
}
