package com.chinamobile.ysx.responselistener;

import com.chinamobile.ysx.bean.Result;

/**
 * Answer of a meeting-server call: the parsed answer, or the failure (code -1 for network errors).
 */
public interface ResponseListenerCommon {
    void onFailure(Result result);

    void onResponse(Object data);
}
