/*
 * Runs the to-do calls of the synchronous WorkNumClient and hands the results to the view. Each
 * public method wraps one client call in Observable.fromCallable; the call fills the container it
 * is given and returns a status code. check turns a non-zero code into an AceException inside the
 * callable, so the failure reaches the callback's onError. There showError takes the message from
 * ErrorHandler and toasts it. A successful approval makes the view refresh, which per
 * BacklogListView loads both the counts and the list again.
 */
package com.belrebex.qoffice.biz.backlog.presenter;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.protocol.worknum.BacklogInfo;
import com.belrebex.protocol.worknum.WorkNumClient;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * Loads the user's to-dos (counts per organization, the list of one organization) and approves
 * them, over the back end's WorkNumService. Failures are shown as the error's message.
 */
public class BacklogListPresenter extends BasePresenter<BacklogListView> {

    public void loadOrgCounts() {
        subscribe(Observable.fromCallable(() -> {
            TreeMap<Long, Integer> counts = new TreeMap<>();
            // The client writes the per-organization counts into this map; a non-zero return
            // aborts before the map is emitted.
            check(WorkNumClient.get().getBacklogCounts(counts));
            return counts;
        }), new BaseCallback<TreeMap<Long, Integer>>() {
            @Override
            public void onSuccess(TreeMap<Long, Integer> counts) {
                getView().onOrgCountsLoaded(counts);
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }
        });
    }

    /** orgId 0 loads the to-dos of every organization. */
    public void loadBacklogs(long orgId) {
        subscribeWithRefresh(Observable.fromCallable(() -> {
            List<BacklogInfo> backlogs = new ArrayList<>();
            // An orgId of 0 asks for every organization's to-dos, matching SwitchOrgAdapter's
            // "all" row, whose id is 0.
            check(WorkNumClient.get().getBacklogs(orgId, backlogs));
            return backlogs;
        }), new BaseCallback<List<BacklogInfo>>() {
            @Override
            public void onSuccess(List<BacklogInfo> backlogs) {
                getView().showBacklogs(backlogs);
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }
        }, true);
    }

    /** Approves the to-do; on success the screen loads its list again. */
    public void approve(int type, String businessId, String businessStr, String signType) {
        subscribeWithRefresh(Observable.fromCallable(() -> {
            // The server returns nothing to keep; true only signals that the call ended with code
            // 0.
            check(WorkNumClient.get().approveBacklog(type, businessId, businessStr, signType));
            return true;
        }), new BaseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean approved) {
                getView().refresh();
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }
        }, true);
    }

    private static void check(int code) throws AceException {
        if (code != 0) {
            throw new AceException(code);
        }
    }

    private void showError(Throwable e) {
        ErrorHandler.handleError(e, (code, message) -> {
            // The view may have been detached before the error arrives, and then the toast is
            // skipped.
            if (getView() != null) {
                getView().showToast(message);
            }
        });
    }
}
