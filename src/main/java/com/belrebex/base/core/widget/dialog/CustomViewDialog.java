/*
 * Wraps a caller's view in a dialog with no title bar and a transparent window background, so only
 * the view itself is drawn.
 */
package com.belrebex.base.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * A bare dialog around the caller's view.
 */
public class CustomViewDialog extends Dialog {

    public CustomViewDialog(Context context, View contentView) {
        super(context);
        // Must come before setContentView, which Android otherwise rejects.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
