package com.belrebex.base.core.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.lib.function.callback.Consumer;

/**
 * The app's small dialogs: a question with confirm and cancel, and a one-line text input.
 */
public class DialogUtils {

    /** Shows the message; confirm calls the listener and closes the dialog, cancel only closes it. */
    public static CommonDialog showConfirmDialog(Context context, CharSequence message,
                                                 CommonDialog.OnConfirmListener listener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(null);
        dialog.setContentText(message);
        dialog.setOnConfirmListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Asks for up to maxLength characters (prefilled with text). Confirm hands the trimmed input to
     * the consumer and closes the dialog; with nothing entered the dialog stays open.
     */
    public static ConfirmDialog showInputDialog(Context context, String title, String hint, int maxLength,
                                                Consumer<String> consumer, String text) {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setHint(hint);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        input.setText(text);
        final ConfirmDialog[] holder = new ConfirmDialog[1];
        holder[0] = new ConfirmDialog(context, () -> {
            String value = input.getText().toString().trim();
            if (!TextUtils.isEmpty(value)) {
                holder[0].dismiss();
                consumer.accept(value);
            }
        });
        holder[0].setTitle(title);
        holder[0].setCustomView(input);
        holder[0].show();
        return holder[0];
    }
}
