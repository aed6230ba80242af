package com.belrebex.qoffice.biz.ysx.model.request;

/**
 * Body of the meeting API's list call: the caller's meetings of one status (MeetingInfo.status)
 * that start within the window (server times).
 */
public class GetListRequest {
    private final String token;
    private final String startTime;
    private final String endTime;
    private final int status;

    public GetListRequest(String token, String startTime, String endTime, int status) {
        this.token = token;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
    }
}
