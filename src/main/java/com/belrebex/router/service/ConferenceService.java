/*
 * Conference contract whose init reports a Boolean and a String to a callback, plus recycle and
 * message push.
 */
package com.belrebex.router.service;

import com.lib.function.callback.BiConsumer;

public interface ConferenceService {

    void init(BiConsumer<Boolean, String> callback);

    void recycle();

    void pushMessage2Conference(String message);
}
