package com.belrebex.core.util;

import android.text.TextUtils;

import com.belrebex.component.ComponentContext;
import com.lib.function.callback.BiConsumer;

/**
 * Turns a failure into a code and a message for the user: the failure's own message when it has
 * one, otherwise the generic error text. The code is -1, as failures here carry no number.
 */
public class ErrorHandler {

    public static void handleError(Throwable error, BiConsumer<Integer, String> consumer) {
        String message = error == null ? null : error.getMessage();
        if (TextUtils.isEmpty(message)) {
            message = ComponentContext.getContext().getString(com.belrebex.hncy.R.string.setting_error_unknown);
        }
        consumer.accept(-1, message);
    }
}
