package com.valrerex.analitics.core.upload;

/**
 * 会话及设备数据上报：{"deviceInfo":{...},"customInfo":[...],"exception":[...],"sdkSessionInfo":{...},
 * "sessionStart":{...},"sessionEnd":{...}[,"clientInfo":{...}]}
 */
public class SessionUploadRequest extends BaseRequest {
    public static final String PATH = "/session/upload";

    public SessionUploadRequest(String body) {
        super(PATH, body, true);
    }
}
