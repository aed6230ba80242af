package com.belrebex.base.core;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the main screen's tab fragments: receives EventBus events (its onEvent... methods)
 * while it exists, ends its subscriptions when it is destroyed, and shows loading and messages
 * through its activity.
 */
public class MBaseFragment extends BaseFragment {

    protected final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noEventMethods) {
            // a fragment without onEvent methods receives nothing
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        disposables.dispose();
        super.onDestroy();
    }

    public void showLoading() {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).hideLoading();
        }
    }

    public void showToast(String message) {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).showToast(message);
        }
    }
}
