package com.belrebex.qoffice.biz.ysx.model.request;

/**
 * Body of the meeting API's get and delete calls: the caller's meeting token and the meeting id.
 */
public class GetDetailRequest {
    private final String token;
    private final String id;

    public GetDetailRequest(String token, String id) {
        this.token = token;
        this.id = id;
    }
}
