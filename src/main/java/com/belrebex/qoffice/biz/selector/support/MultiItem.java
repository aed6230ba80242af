package com.belrebex.qoffice.biz.selector.support;

import java.io.Serializable;

/**
 * A photo or video of the phone's album.
 */
public class MultiItem implements Serializable {
    private final String path;
    public boolean isVideo;

    public MultiItem(String path, boolean isVideo) {
        this.path = path;
        this.isVideo = isVideo;
    }

    public String getPath() {
        return path;
    }
}
