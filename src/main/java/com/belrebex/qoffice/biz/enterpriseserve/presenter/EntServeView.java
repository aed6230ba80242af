package com.belrebex.qoffice.biz.enterpriseserve.presenter;

import com.belrebex.base.core.BaseView;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;

import java.util.List;

/**
 * The enterprise-service page as its presenter sees it.
 */
public interface EntServeView extends BaseView {
    /** The user's cards; silent when the load was a background refresh. */
    void onGetMyCards(List<MyCardVO> cards, boolean silent);
}
