package com.valrerex.analitics.core.upload;

/**
 * 自定义事件上报：{"customEvent":[...],"sdkSessionInfo":{...}}
 */
public class EventUploadRequest extends BaseRequest {
    public static final String PATH = "/event/upload";

    public EventUploadRequest(String body) {
        super(PATH, body, true);
    }
}
