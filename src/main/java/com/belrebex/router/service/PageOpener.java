/*
 * Single-method contract that opens a page on an Activity chosen by an int type.
 */
package com.belrebex.router.service;

import android.app.Activity;

public interface PageOpener {
    void startPage(Activity context, int type);
}
