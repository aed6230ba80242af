package com.belrebex.base.core.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * Explains a permission the app needs; confirm leads to granting it.
 */
public class PermissionDialog extends CommonDialog {

    public PermissionDialog(Context context) {
        super(context);
    }

    /**
     * Leaves only the confirm button.
     */
    public void setSingleButton() {
        cancelView.setVisibility(View.GONE);
        findViewById(com.belrebex.base.R.id.base_dialog_button_divider).setVisibility(View.GONE);
    }
}
