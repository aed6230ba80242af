package com.belrebex.base.core;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.util.NetworkUtils;
import com.belrebex.component.ComponentContext;

import io.reactivex.ObservableEmitter;

/**
 * Base of the clients that call the back end from inside an Observable: each request first checks
 * the network here.
 */
public class BaseService {

    /**
     * True when the device is online. Otherwise the emitter gets an AceException with the "no
     * network" text and the caller returns without a request.
     */
    protected boolean isThereInternetConnection(ObservableEmitter emitter) {
        if (NetworkUtils.isNetworkAvailable(ComponentContext.getContext())) {
            return true;
        }
        emitter.onError(new AceException(ComponentContext.getContext().getString(com.belrebex.ysx.R.string.net_not_work)));
        return false;
    }

    /** The same check for a Completable's emitter. */
    protected boolean isThereInternetConnection(io.reactivex.CompletableEmitter emitter) {
        if (NetworkUtils.isNetworkAvailable(ComponentContext.getContext())) {
            return true;
        }
        emitter.onError(new AceException(ComponentContext.getContext().getString(com.belrebex.ysx.R.string.net_not_work)));
        return false;
    }
}
