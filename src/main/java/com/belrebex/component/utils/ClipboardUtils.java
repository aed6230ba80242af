/*
 * Copies text to the system clipboard as unlabeled plain text. It requires ComponentContext.init
 * to have run first, because getContext() is dereferenced without a check.
 */
package com.belrebex.component.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.belrebex.component.ComponentContext;

public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    public static void copy(String text) {
        ClipboardManager manager = (ClipboardManager) ComponentContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
