package com.chinamobile.ysx.iminterface;

/**
 * The IM channel's connection state.
 */
public interface ImConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
