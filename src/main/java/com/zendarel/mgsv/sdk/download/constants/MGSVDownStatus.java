package com.zendarel.mgsv.sdk.download.constants;

/**
 * State of the video app on this device.
 */
public enum MGSVDownStatus {
    /** Installed: it can be opened. */
    INSTALLED,
    /** Its package has been downloaded and waits to be installed. */
    DOWNLOADED,
    DOWNLOADING,
    NOT_DOWNLOADED
}
