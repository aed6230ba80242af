package com.belrebex.base.core;

import java.lang.ref.WeakReference;

/**
 * A screen's presenter; holds its view weakly between attachView and detachView.
 */
public class BasePresenter<V extends BaseView> {

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /** The attached view, or null once detached. */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public void onDestroy() {
        detachView();
    }
}
