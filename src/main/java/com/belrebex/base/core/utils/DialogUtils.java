package com.belrebex.base.core.utils;

import android.content.Context;

import com.belrebex.base.core.widget.dialog.CommonDialog;

/**
 * Dialogs the screens show with one call.
 */
public class DialogUtils {

    /** Asks the question; onConfirm runs when the user confirms, and the dialog closes either way. */
    public static CommonDialog showConfirmDialog(Context context, String message, Runnable onConfirm) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setContentText(message);
        dialog.setOnConfirmListener(onConfirm::run);
        dialog.show();
        return dialog;
    }
}
