/* Stand-in for the Hyphenate (Easemob) IM SDK 3.x type of this name, which no registry here serves. */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
