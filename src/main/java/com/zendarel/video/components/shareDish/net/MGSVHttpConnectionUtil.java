/*
 * Runs each request as a job on a fixed pool of four threads, then posts the outcome to the main
 * looper. execute adds the query parameters to the URL and sets timeouts, method, headers and an
 * optional body, then reads the whole response as UTF-8. Any exception it throws, including the
 * one built for a non-2xx status, becomes the failure text. Callbacks arrive in the order requests
 * finish, not the order they were started.
 */
package com.zendarel.video.components.shareDish.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's HTTP requests on a small thread pool and reports each result on the main thread:
 * onSuccess with the body of a 2xx answer, otherwise onFail with "HTTP code" or the error text.
 */
public class MGSVHttpConnectionUtil {
    /**
     * Used for both the connect and the read timeout, and the read timeout applies to each wait
     * for data.
     */
    private static final int TIMEOUT_MS = 10000;
    private static final MGSVHttpConnectionUtil sInstance = new MGSVHttpConnectionUtil();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static MGSVHttpConnectionUtil getHttp() {
        return sInstance;
    }

    public void startRequest(final MGSVHttpRequest request, final MGSVHttpResponseCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    result = execute(request);
                } catch (Exception e) {
                    // Some exceptions carry no message, so toString is used instead; fail is then
                    // non-null exactly when execute threw.
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final String ok = result;
                final String fail = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback still lets the request run; only the report is skipped.
                        if (callback == null) {
                            return;
                        }
                        if (fail == null) {
                            callback.onSuccess(ok);
                        } else {
                            callback.onFail(fail);
                        }
                    }
                });
            }
        });
    }

    private static String execute(MGSVHttpRequest request) throws Exception {
        // Query parameters are encoded and appended after any the URL already has.
        Uri.Builder builder = Uri.parse(request.getUrl()).buildUpon();
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(request.getMethod());
            MGSVHeader header = request.getHeader();
            if (header.getContentType() != null) {
                connection.setRequestProperty("Content-Type", header.getContentType());
            }
            for (Map.Entry<String, String> field : header.getHeaderParams().entrySet()) {
                if (field.getValue() != null) {
                    connection.setRequestProperty(field.getKey(), field.getValue());
                }
            }
            // A body is written, as UTF-8, only for methods other than GET.
            if (request.getBody() != null && !"GET".equalsIgnoreCase(request.getMethod())) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Only codes 200 to 299 go on to read the body.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on every path, including errors.
            connection.disconnect();
        }
    }
}
