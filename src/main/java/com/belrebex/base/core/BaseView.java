package com.belrebex.base.core;

/**
 * What a presenter may ask of its screen.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showToast(String message);

    void showError(String message);
}
