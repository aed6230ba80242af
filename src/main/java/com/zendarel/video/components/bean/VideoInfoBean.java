package com.zendarel.video.components.bean;

import java.io.Serializable;

/**
 * What the host gets about a content: its id and play URL.
 */
public class VideoInfoBean implements Serializable {
    private String contentId;
    private String url;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
