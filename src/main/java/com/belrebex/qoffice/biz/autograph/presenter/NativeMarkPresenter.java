package com.belrebex.qoffice.biz.autograph.presenter;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.BaseView;

/**
 * Presenter of the signing screen; the screen does its own loading and saving.
 */
public class NativeMarkPresenter extends BasePresenter<BaseView> {
}
