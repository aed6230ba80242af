/*
 * Fields are final, and the constructor fills in defaults so the sender never sees a null method,
 * header or params.
 */
package com.zendarel.video.components.shareDish.net;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request: URL, method ("GET"/"POST"), headers, query parameters (added to the URL) and
 * an optional body.
 */
public class MGSVHttpRequest {
    private final String url;
    private final String method;
    private final MGSVHeader header;
    private final Map<String, String> params;
    private final String body;

    public MGSVHttpRequest(String url, String method, MGSVHeader header, Map<String, String> params, String body) {
        this.url = url;
        // A null method becomes GET, a null header becomes an empty MGSVHeader, and null params
        // become an empty map; url and body are kept as given, and body may be null.
        this.method = method == null ? "GET" : method;
        this.header = header == null ? new MGSVHeader() : header;
        this.params = params == null ? new HashMap<String, String>() : params;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public MGSVHeader getHeader() {
        return header;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getBody() {
        return body;
    }
}
