package com.belrebex.core.util;

import android.text.TextUtils;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.component.ComponentContext;
import com.lib.function.callback.BiConsumer;

/**
 * Turns a failure into a code and a message for the user: the server's code when the failure is an
 * AceException (-1 otherwise), and the failure's own message when it has one, otherwise the generic
 * error text.
 */
public class ErrorHandler {

    public static void handleError(Throwable error, BiConsumer<Integer, String> consumer) {
        int code = error instanceof AceException ? ((AceException) error).getCode() : -1;
        String message = error == null ? null : error.getMessage();
        if (TextUtils.isEmpty(message)) {
            message = ComponentContext.getContext().getString(com.belrebex.hncy.R.string.setting_error_unknown);
        }
        consumer.accept(code, message);
    }
}
