/*
 * Single-method callback that hands back one typed value, with no error path.
 */
package com.belrebex.router;

public interface ValueCallback<T> {
    void onValue(T data);
}
