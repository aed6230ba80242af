package com.belrebex.base.core.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * A {@link CommonDialog} that may show any view as its body. Confirm only calls the listener:
 * the caller closes the dialog, so it can stay open when the action cannot run yet.
 */
public class ConfirmDialog extends CommonDialog {

    public ConfirmDialog(Context context, OnConfirmListener listener) {
        super(context);
        dismissOnConfirm = false;
        setOnConfirmListener(listener);
    }

    public void setCustomView(View view) {
        bodyView.removeAllViews();
        bodyView.addView(view);
    }
}
