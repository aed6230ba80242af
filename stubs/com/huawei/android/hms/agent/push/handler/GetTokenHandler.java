/*
 * Stand-in for HMSAgent's GetTokenHandler: the result code of a token request (the token itself reaches the
 * PushReceiver).
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rtnCode);
}
