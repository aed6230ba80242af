package com.chinamobile.ysx;

/**
 * Result of a start or join call: 0, the engine's error code, or the SDK's 601 (trial time used
 * up), 602 (trial time unknown), 603 (five minutes left) and 604 (meeting full).
 */
public interface YSXMessageListener {
    void onCallBack(int errorCode, String errorMsg);
}
