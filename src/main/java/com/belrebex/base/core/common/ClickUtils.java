package com.belrebex.base.core.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listeners that ignore a second tap arriving before the first has been handled.
 */
public class ClickUtils {

    public static void setOnClickListener(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
