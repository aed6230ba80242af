package com.belrebex.router.service;

import com.base.lib.callback.BiCallback;

/**
 * init answers through a BiCallback carrying a Boolean and a String.
 */
public interface ConferenceService {

    void init(BiCallback<Boolean, String> callback);

    void recycle();

    void pushMessage2Conference(String message);
}
