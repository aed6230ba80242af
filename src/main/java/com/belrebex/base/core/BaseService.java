package com.belrebex.base.core;

import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.base.core.util.NetworkUtils;
import com.belrebex.component.ComponentContext;

import io.reactivex.CompletableEmitter;
import io.reactivex.ObservableEmitter;

/**
 * Base of the remote data sources: each call first checks the network and, without one, ends its
 * stream with a NetworkConnectionException instead of calling the server.
 */
public class BaseService {

    protected boolean isThereInternetConnection(ObservableEmitter<?> emitter) {
        if (NetworkUtils.isNetworkAvailable(ComponentContext.getContext())) {
            return true;
        }
        emitter.onError(new NetworkConnectionException());
        return false;
    }

    protected boolean isThereInternetConnection(CompletableEmitter emitter) {
        if (NetworkUtils.isNetworkAvailable(ComponentContext.getContext())) {
            return true;
        }
        emitter.onError(new NetworkConnectionException());
        return false;
    }
}
