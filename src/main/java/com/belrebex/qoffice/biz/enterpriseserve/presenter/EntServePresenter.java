/*
 * Starts enterprise-serve data loads and routes each result either to the attached view or to a
 * callback passed per call. The constructor attaches the view before any load, so callbacks can
 * use getView(). The loads handle errors differently: CT resource and sync ignore them, data nums
 * and hot activity pass null to their callbacks, and customer info and my cards show the error
 * message as a toast.
 */
package com.belrebex.qoffice.biz.enterpriseserve.presenter;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.protocol.cmmchotactive.HotActivityResponse;
import com.belrebex.protocol.customerinfo.CustomerInfoVO;
import com.belrebex.protocol.worknum.WorkNumText;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.enterpriseserve.model.CtResourceVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;
import com.belrebex.qoffice.biz.login.data.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class EntServePresenter extends com.belrebex.base.core.BasePresenter<EntServeView>{

    /**
     * Each presenter gets its own manager, created in the constructor, and every load except the
     * customer-info and customize ones goes through it.
     */
    private com.belrebex.qoffice.biz.enterpriseserve.data.EntServeManager model;

    public EntServePresenter(EntServeView view) {
        attachView(view);
        model = new com.belrebex.qoffice.biz.enterpriseserve.data.EntServeManager();
    }

    /**
     * Only a success reaches the callback; an error is dropped, so on failure the callback is
     * never called.
     */
    public void loadCtResource(final CtResourceCallback callback) {
        subscribe(model.getCtResource(), new BaseCallback<CtResourceVO>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(CtResourceVO vo) {
                callback.onGetCtResource(vo);
            }
        });
    }

    /**
     * The same silent flag goes to the model request and back to the view with the result, so the
     * view can tell a silent refresh from a visible load.
     */
    public void loadMyCards(final boolean silent) {
        subscribeWithRefresh(model.getMyCards(silent), new BaseCallback<List<MyCardVO>>(){
            @Override
            public void onSuccess(List<MyCardVO> vos) {
                getView().onGetMyCards(vos, silent);
            }

            @Override
            public void onError(Throwable throwable) {
                ErrorHandler.handleError(throwable, (code, message) -> {
                    if (!silent) {
                        getView().showToast(message);
                    }
                    // This runs whether or not the load is silent, so a failed load always clears
                    // the loading state even when no toast is shown.
                    getView().hideLoading();
                });
            }
        }, false);
    }

    /**
     * Both outcomes are ignored, so callers get no signal when the sync finishes or fails.
     */
    public void sync() {
        subscribe(model.syncData(), new BaseCallback<Void>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(Void v) {
            }
        });
    }

    /**
     * Reads from the app-wide advert manager directly, with no request and no subscription.
     */
    public ArrayList<Customize> getCustomizes(int hotIndex) {
        return AppHolder.getInstance().getAdvertManager().getCustomizeList(hotIndex);
    }

    /**
     * Callers must handle null: an error passes null to the callback instead of a map.
     */
    public void loadDataNums(ArrayList<Integer> ids, final DataNumsCallback callback) {
        subscribe(model.getDataNums(ids), new BaseCallback<TreeMap<Integer, WorkNumText>>() {
            @Override
            public void onError(Throwable e) {
                callback.onGetDataNums(null);
            }

            @Override
            public void onSuccess(TreeMap<Integer, WorkNumText> map) {
                callback.onGetDataNums(map);
            }
        });
    }

    /**
     * As with data nums, a failed request passes null, so the callback cannot tell a failure from
     * an empty reply.
     */
    public void loadHotActivity(final String sourceFrom, final HotActivityCallback callback) {
        subscribe(model.getHotActivity(sourceFrom), new BaseCallback<HotActivityResponse>() {
            @Override
            public void onError(Throwable e) {
                callback.onGetHotActivity(null);
            }

            @Override
            public void onSuccess(HotActivityResponse response) {
                callback.onGetHotActivity(response);
            }
        });
    }

    /**
     * Looks up the current org by its id as a decimal string, e.g. orgId 42 reads key "42". Null
     * is passed when the map is empty or has no such key. The callback is called only from
     * onSuccess; a failure is shown as a toast.
     */
    public void loadCustomerInfo(final CustomerInfoCallback callback) {
        subscribe(AppHolder.getInstance().getOrgManager().getCustomerInfo(),
                new BaseCallback<TreeMap<String, CustomerInfoVO>>() {
                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, (code, message) -> getView().showToast(message));
                    }

                    @Override
                    public void onSuccess(TreeMap<String, CustomerInfoVO> map) {
                        if (CollectionUtils.isEmpty(map)) {
                            callback.onGetCustomerInfo(null);
                        } else {
                            callback.onGetCustomerInfo(map.get(UserSession.getInstance().getOrgId() + ""));
                        }
                    }
                });
    }

    /**
     * The customer-info callback may also receive null, when the map is empty or lacks the current
     * org.
     */
    public interface HotActivityCallback {
        void onGetHotActivity(HotActivityResponse response);
    }

    public interface CustomerInfoCallback {
        void onGetCustomerInfo(CustomerInfoVO customerInfoVO);
    }

    public interface CtResourceCallback {
        void onGetCtResource(CtResourceVO model);
    }

    public interface DataNumsCallback {
        void onGetDataNums(TreeMap<Integer, WorkNumText> map);
    }
}
