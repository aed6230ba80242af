/*
 * Builds a title, text and two-button dialog from an inflated layout handed to CustomViewDialog,
 * then finds its views by id and wires the two buttons. Cancel goes through cancel(). Confirm
 * first runs the listener and then closes the dialog only while dismissOnConfirm is true, so a
 * subclass can clear the flag to keep the dialog open. bodyView is exposed so subclasses can put
 * their own view in the body.
 */
package com.belrebex.base.core.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrebex.base.R;

/**
 * Title, text and two buttons. Cancel closes the dialog; confirm calls the listener and closes
 * it (unless {@link #dismissOnConfirm} is off).
 */
public class CommonDialog extends CustomViewDialog {

    protected TextView titleView;
    protected TextView contentView;
    protected FrameLayout bodyView;
    protected TextView cancelView;
    protected TextView confirmView;
    /**
     * Read on each confirm click rather than at construction, so a subclass may change it after
     * super() returns.
     */
    protected boolean dismissOnConfirm = true;

    private OnConfirmListener onConfirmListener;

    public CommonDialog(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.base_common_dialog, null));
        titleView = (TextView) findViewById(R.id.base_dialog_title);
        contentView = (TextView) findViewById(R.id.base_dialog_content);
        bodyView = (FrameLayout) findViewById(R.id.base_dialog_body);
        cancelView = (TextView) findViewById(R.id.base_dialog_cancel);
        confirmView = (TextView) findViewById(R.id.base_dialog_confirm);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so any cancel listener set on the dialog also
                // runs before it closes.
                cancel();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, confirm only closes the dialog, and does that only while
                // dismissOnConfirm is set.
                if (onConfirmListener != null) {
                    // Runs before dismiss(), so the listener acts while the dialog is still
                    // showing.
                    onConfirmListener.onConfirm();
                }
                if (dismissOnConfirm) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitleAndContent(CharSequence title, CharSequence content) {
        setTitle(title);
        setContentText(content);
    }

    public void setContentText(CharSequence content) {
        contentView.setText(content);
    }

    public void setConfirmText(CharSequence text) {
        confirmView.setText(text);
    }

    public void setCancelText(CharSequence text) {
        cancelView.setText(text);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
