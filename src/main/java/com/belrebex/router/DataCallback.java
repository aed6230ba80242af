/*
 * Callback contract with one method for a typed result and one for a failure.
 */
package com.belrebex.router;

public interface DataCallback<T> {
    void onDataReceived(T data);
    void onError(Throwable error);
}
