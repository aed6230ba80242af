package com.zendarel.video.mgsv_palyer_sdk.widgets;

/**
 * Opens the full video app from the player controller.
 */
public interface IStartApp {
    void startApp();
}
