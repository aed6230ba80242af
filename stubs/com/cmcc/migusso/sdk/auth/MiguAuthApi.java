/*
 * Stand-in for the China Mobile Migu SSO SDK (com.cmcc.migusso, proprietary, served by no
 * registry). getAccessToken asks the SSO server (MiguAuthFactory.SSO_SERVER_URL, a setting; the
 * stand-in server is stubs/.../video/stub/VideoServers) for a token of the device's signed-in user:
 * POST {SSO}/sso/token {"appid","appkey"}; the server's JSON answer ({"resultCode":102000,"token"}
 * or another resultCode) is handed to the listener on the main thread, or
 * {"resultCode":103000,"desc"} when the server cannot be reached.
 */
package com.cmcc.migusso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MiguAuthApi {
    public static final int RESULT_OK = 102000;
    public static final int RESULT_NETWORK_ERROR = 103000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    MiguAuthApi(Context context) {
    }

    public void getAccessToken(final String appId, final String appKey, final TokenListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    JSONObject body = new JSONObject();
                    body.put("appid", appId);
                    body.put("appkey", appKey);
                    answer = new JSONObject(post(MiguAuthFactory.SSO_SERVER_URL + "/sso/token", body.toString()));
                } catch (Exception e) {
                    answer = new JSONObject();
                    try {
                        answer.put("resultCode", RESULT_NETWORK_ERROR);
                        answer.put("desc", String.valueOf(e.getMessage()));
                    } catch (Exception ignored) {
                    }
                }
                final JSONObject result = answer;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetTokenComplete(result);
                        }
                    }
                });
            }
        }, "migusso-token").start();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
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
            connection.disconnect();
        }
    }
}
