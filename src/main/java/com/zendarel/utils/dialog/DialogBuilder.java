/*
 * Builds a two-button confirmation dialog from a layout that is looked up by name at run time. The
 * setters only store the title, the button texts and the listeners. create reads these fields
 * once, fills the three views and wires each button, so every setter call must come before create.
 */
package com.zendarel.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendarel.utils.ResourceUtil;

/**
 * 使用宿主布局 miguad_diag_layout 的确认框（标题 miguad_diag_title，按钮 miguad_diag_cancel / miguad_diag_confirm）
 */
public class DialogBuilder {

	private final Activity activity;
	private String title;
	private String negativeText;
	private String positiveText;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnClickListener positiveListener;

	public DialogBuilder(Activity activity) {
		this.activity = activity;
	}

	public DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public Dialog create() {
		final Dialog dialog = new Dialog(activity);
		// The layout must hold a TextView and two Buttons under these names, or the casts and
		// setText calls below fail.
		dialog.setContentView(ResourceUtil.getResourceId(activity, "layout", "miguad_diag_layout"));
		TextView titleView = (TextView) dialog.findViewById(ResourceUtil.getResourceId(activity, "id", "miguad_diag_title"));
		titleView.setText(title);
		bind(dialog, "miguad_diag_cancel", negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
		bind(dialog, "miguad_diag_confirm", positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
		return dialog;
	}

	private void bind(final Dialog dialog, String idName, String text, final DialogInterface.OnClickListener listener,
			final int which) {
		Button button = (Button) dialog.findViewById(ResourceUtil.getResourceId(activity, "id", idName));
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When a listener is set, a click does not dismiss the dialog by itself. The
				// listener gets the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE, and it must
				// dismiss the dialog if that is wanted. Without a listener, the click only
				// dismisses.
				if (listener != null) {
					listener.onClick(dialog, which);
				} else {
					dialog.dismiss();
				}
			}
		});
	}
}
