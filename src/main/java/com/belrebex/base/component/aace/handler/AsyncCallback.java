package com.belrebex.base.component.aace.handler;

import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Callback of an asynchronous call (ClientHandler#asyncInvoke). It receives the response on a
 * background thread and unpacks it itself.
 */
public interface AsyncCallback {
    void __process(ResponseNode response);
}
