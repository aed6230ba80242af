package com.valrerex.analitics.core.upload;

import com.valrerex.analitics.common.DeviceInfo;
import com.valrerex.analitics.common.SignUtil;
import com.valrerex.analitics.core.service.TokenManager;
import com.valrerex.analitics.report.Logger;
import com.valrerex.analitics.sdk.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发往上报服务器(SdkConfig.serverUrl)的一个签名 POST 请求：
 * {serverUrl}{path}?sign=SignUtil.signAndEncode(body)[&token=...]
 */
public class BaseRequest {
    private final String path;
    private final String body;
    private final boolean withToken;
    /** 最近一次发送时带的 token */
    private volatile String sentToken;

    public BaseRequest(String path, String body, boolean withToken) {
        this.path = path;
        this.body = body;
        this.withToken = withToken;
    }

    public String getPath() {
        return path;
    }

    public String getBody() {
        return body;
    }

    public String getSentToken() {
        return sentToken;
    }

    /**
     * 发送请求；网络或签名失败时返回 code -1 的响应
     */
    public ReportResponse send() {
        HttpURLConnection conn = null;
        try {
            StringBuilder url = new StringBuilder(SdkConfig.serverUrl).append(path)
                    .append("?sign=").append(SignUtil.signAndEncode(body));
            if (withToken) {
                String token = TokenManager.getInstance().getToken();
                sentToken = token;
                url.append("&token=").append(DeviceInfo.urlEncode(token == null ? "" : token));
            }
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) bytes.write(buf, 0, n);
                in.close();
            }
            String text = bytes.toString("UTF-8");
            Logger.info(path + " -> " + code + " " + text);
            return new ReportResponse(code, text);
        } catch (Exception e) {
            Logger.info(path + " failed: " + e);
            return new ReportResponse(-1, null);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
