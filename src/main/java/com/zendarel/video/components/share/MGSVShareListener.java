package com.zendarel.video.components.share;

/**
 * Implemented by the host: shares a content (title, description, link, picture).
 */
public interface MGSVShareListener {
    void onShare(String title, String description, String url, String imageUrl);
}
