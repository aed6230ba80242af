package com.belrebex.base.core;

import com.belrebex.base.core.util.SchedulerUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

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
        disposables.dispose();
        detachView();
    }

    /** The presenter's subscriptions; disposed in onDestroy. */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    /** Runs the call on the io pool; the callback gets its end on the main thread. */
    protected void subscribe(Completable completable, final BaseCallback<Void> callback) {
        disposables.add(completable.compose(SchedulerUtils.applyCompletableSchedulers())
                .subscribe(() -> callback.onSuccess(null), callback::onError));
    }

    /**
     * Runs the call on the io pool; the callback gets its result on the main thread. With refresh
     * the view shows loading until the result (or the error) arrives.
     */
    protected <T> void subscribeWithRefresh(Observable<T> observable, final BaseCallback<T> callback,
                                            final boolean refresh) {
        if (refresh && getView() != null) {
            getView().showLoading();
        }
        disposables.add(observable.compose(SchedulerUtils.<T>applySchedulers())
                .subscribe(result -> {
                    hideRefresh(refresh);
                    callback.onSuccess(result);
                }, error -> {
                    hideRefresh(refresh);
                    callback.onError(error);
                }));
    }

    private void hideRefresh(boolean refresh) {
        if (refresh && getView() != null) {
            getView().hideLoading();
        }
    }

    /** The result of one call, delivered on the main thread. */
    public abstract static class BaseCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(Throwable error);
    }

    /** subscribeWithRefresh without the loading state. */
    protected <T> void subscribe(Observable<T> observable, final BaseCallback<T> callback) {
        subscribeWithRefresh(observable, callback, false);
    }
}
