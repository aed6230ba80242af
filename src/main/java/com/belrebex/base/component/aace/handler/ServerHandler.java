package com.belrebex.base.component.aace.handler;

import com.belrebex.base.component.aace.AaceManager;

/**
 * Base of the handlers of the server's calls (pushes). A subclass names its methods to
 * aaceMgr_ in registerHandler; register() does that once the handler is built.
 */
public abstract class ServerHandler {
    protected AaceManager aaceMgr_ = AaceManager.getInstance();

    protected abstract boolean registerHandler();

    public boolean register() {
        return registerHandler();
    }
}
