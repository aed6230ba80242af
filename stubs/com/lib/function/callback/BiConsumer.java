/*
 * Stand-in for the two-value callback interface of an outside utility library (com.lib.function.callback)
 * that no registry serves. The code also names it com.base.lib.callback.BiCallback.
 */
package com.lib.function.callback;

public interface BiConsumer<A, B> {
    void accept(A a, B b);
}
