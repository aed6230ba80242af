/* Stand-in for the Hyphenate (Easemob) IM SDK 3.x type of this name, which no registry here serves. */
package com.hyphenate.push;

/** Holds the listener told of push registration errors (the stand-in registers no push channel). */
public class EMPushHelper {
    private static final EMPushHelper instance = new EMPushHelper();
    private PushListener pushListener;

    public static EMPushHelper getInstance() {
        return instance;
    }

    public void setPushListener(PushListener listener) {
        this.pushListener = listener;
    }

    public PushListener getPushListener() {
        return pushListener;
    }
}
