/*
 * Stand-in for the callback interface of an outside utility library (com.lib.function.callback) that no
 * registry serves. The code also names it com.lib.stream.function.Consumer and com.base.lib.callback.Callback.
 */
package com.lib.function.callback;

public interface Consumer<T> {
    void accept(T t);
}
