/*
 * Carries request headers for MGSVHttpConnectionUtil: an optional content type, sent as
 * Content-Type, plus extra fields.
 */
package com.zendarel.video.components.shareDish.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Request headers: the content type and any further header fields.
 */
public class MGSVHeader {
    private String contentType;
    private Map<String, String> headerParams = new HashMap<>();

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Map<String, String> getHeaderParams() {
        return headerParams;
    }

    public void setHeaderParams(Map<String, String> headerParams) {
        // Null is replaced with an empty map, so the sender can loop over the fields without a
        // null check.
        this.headerParams = headerParams == null ? new HashMap<String, String>() : headerParams;
    }
}
