package com.valrerex.analitics.core.upload;

import org.json.JSONObject;

/**
 * 服务器响应：HTTP 状态码及 JSON 正文 {"code":0,...}
 */
public class ReportResponse {
    private final int httpCode;
    private final JSONObject json;

    public ReportResponse(int httpCode, String text) {
        this.httpCode = httpCode;
        JSONObject parsed = null;
        try {
            if (text != null && text.length() > 0) parsed = new JSONObject(text);
        } catch (Exception e) {
            parsed = null;
        }
        this.json = parsed;
    }

    public boolean isSuccess() {
        return httpCode == 200 && json != null && json.optInt("code", -1) == 0;
    }

    /** token 为空、过期或无效 */
    public boolean isTokenInvalid() {
        return httpCode == 401;
    }

    public JSONObject getJson() {
        return json;
    }
}
