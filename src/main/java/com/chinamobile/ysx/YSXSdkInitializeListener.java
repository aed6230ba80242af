package com.chinamobile.ysx;

/**
 * Result of YSXSdk.initSDK: 0 when the meeting engine is ready.
 */
public interface YSXSdkInitializeListener {
    void onYSXSdkInitializeResult(int errorCode, int internalErrorCode);
}
