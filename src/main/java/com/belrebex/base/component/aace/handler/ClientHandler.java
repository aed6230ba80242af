package com.belrebex.base.component.aace.handler;

import com.belrebex.base.component.aace.AaceManager;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Base of the protocol clients: sends a packed request to service.method through AaceManager.
 * The last argument asks for the payload to be deflated on the wire.
 */
public class ClientHandler {

    public ResponseNode invoke(String service, String method, byte[] req, int timeout, boolean compress) {
        return AaceManager.getInstance().invoke(service, method, req, timeout, compress);
    }

    public void asyncInvoke(String service, String method, byte[] req,
                            com.belrebex.base.component.aace.handler.AsyncCallback callback, int timeout, boolean compress) {
        AaceManager.getInstance().asyncInvoke(service, method, req, callback, timeout, compress);
    }
}
