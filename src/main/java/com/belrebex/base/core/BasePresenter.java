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
        dispose();
        detachView();
    }

    private final io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();

    /** Runs the source in the background and hands its result to the observer on the main thread. */
    protected <T> void subscribe(io.reactivex.Observable<T> source, BaseObserver<T> observer) {
        subscribeWithOption(source, observer, false);
    }

    /**
     * As subscribe; with showLoading the view shows its loading state until the source ends. The
     * subscription ends with the presenter (onDestroy).
     */
    protected <T> void subscribeWithOption(io.reactivex.Observable<T> source, BaseObserver<T> observer, boolean showLoading) {
        if (showLoading && getView() != null) {
            getView().showLoading();
        }
        subscriptions.add(source
                .compose(com.belrebex.base.core.util.SchedulerUtils.<T>applySchedulers())
                .doFinally(() -> {
                    if (showLoading && getView() != null) {
                        getView().hideLoading();
                    }
                })
                .subscribeWith(observer));
    }

    /** Ends the subscriptions made through subscribe. */
    public void dispose() {
        subscriptions.clear();
    }

    /** An observer of one result: onSuccess for each item, onError (nothing by default) on failure. */
    public abstract static class BaseObserver<T> extends io.reactivex.observers.DisposableObserver<T> {
        public abstract void onSuccess(T t);

        @Override
        public void onNext(T t) {
            onSuccess(t);
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    }
}
