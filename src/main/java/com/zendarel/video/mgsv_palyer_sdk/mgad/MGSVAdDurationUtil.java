package com.zendarel.video.mgsv_palyer_sdk.mgad;

/**
 * Longest video ad (seconds) allowed before or after a content: 15 for live and for contents up to
 * 5 minutes, 30 up to 30 minutes, 60 beyond.
 */
public class MGSVAdDurationUtil {
    public static int getAdDuration(String programType, String contentId, long contentDurationSeconds) {
        if ("LIVE".equals(programType) || contentDurationSeconds <= 5 * 60) {
            return 15;
        }
        if (contentDurationSeconds <= 30 * 60) {
            return 30;
        }
        return 60;
    }
}
