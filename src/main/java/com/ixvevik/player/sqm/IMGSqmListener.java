package com.ixvevik.player.sqm;

import java.util.Map;

/**
 * Receives every player quality report map, on the thread that dispatches it.
 */
public interface IMGSqmListener {
    void handleSQMEvent(Map<String, String> map);
}
