package com.belrebex.qoffice.biz.enterpriseserve.data;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.cmmchotactive.HotActiveServiceClient;
import com.belrebex.protocol.cmmchotactive.HotActivityResponse;
import com.belrebex.protocol.worknum.WorkNumClient;
import com.belrebex.protocol.worknum.WorkNumText;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.enterpriseserve.model.CtResourceVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;
import com.belrebex.qoffice.biz.enterpriseserve.presenter.JsonRequester;
import com.belrebex.uban.AppUrlConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * The enterprise-service page's data: the user's cards and the resource entry (JSON from the
 * enterprise-service server, AppUrlConfig.ENT_SERVE_URL), the counts of data items (WorkNumService),
 * the hot activity of a page (HotActiveService), and the sync of the user's organizations.
 */
public class EntServeManager {
    private final JsonRequester requester = new JsonRequester();

    public Observable<CtResourceVO> getCtResource() {
        return Observable.fromCallable(() -> requester.fetchNow(AppUrlConfig.ENT_SERVE_URL + "ctResource", CtResourceVO.class));
    }

    /** silent only tells the page how to show the result; the request is the same. */
    public Observable<List<MyCardVO>> getMyCards(boolean silent) {
        return Observable.fromCallable(() -> (List<MyCardVO>) new ArrayList<>(Arrays.asList(
                requester.fetchNow(AppUrlConfig.ENT_SERVE_URL + "myCards", MyCardVO[].class))));
    }

    /** Completes once the user's organizations are fetched and kept. */
    public Observable<Void> syncData() {
        return AppHolder.getInstance().getOrgManager().syncOrganizations().ignoreElements().toObservable();
    }

    public Observable<TreeMap<Integer, WorkNumText>> getDataNums(ArrayList<Integer> ids) {
        return Observable.fromCallable(() -> {
            TreeMap<Integer, WorkNumText> nums = new TreeMap<>();
            check(WorkNumClient.get().getNums(ids, nums));
            return nums;
        });
    }

    public Observable<HotActivityResponse> getHotActivity(String sourceFrom) {
        return Observable.fromCallable(() -> {
            HotActivityResponse response = new HotActivityResponse();
            check(HotActiveServiceClient.get().getHotActivity(sourceFrom, response));
            return response;
        });
    }

    private static void check(int code) throws AceException {
        if (code != 0) {
            throw new AceException(code);
        }
    }
}
