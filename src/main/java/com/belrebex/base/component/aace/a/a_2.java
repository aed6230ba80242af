package com.belrebex.base.component.aace.a;

import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Callback of an asynchronous call (handler.a_2#asyncInvoke). It receives the response on a
 * background thread and unpacks it itself.
 */
public interface a_2 {
    void __process(ResponseNode response);
}
