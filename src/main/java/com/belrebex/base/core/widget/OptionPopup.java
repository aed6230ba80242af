/*
 * Builds the whole menu in code from the Option list: the constructor makes one row per option
 * inside a vertical layout and routes every row tap through one shared listener field. That field
 * is read only when a row is tapped, so the listener may be set at any time after construction.
 * show dims the activity window and installs a dismiss listener that puts the window back to full
 * opacity, so dimming and undimming always come as a pair.
 */
package com.belrebex.base.core.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.base.core.widget.fonticon.FontIcon;

import java.util.List;

/**
 * A menu dropped below a view: one row per option, icon glyph then title. A tapped row's view
 * carries its index as tag. While shown, the activity behind is dimmed.
 */
public class OptionPopup extends PopupWindow {

    /**
     * Window alpha used while the popup is open; dismissal sets it back to 1.
     */
    private static final float DIM = 0.7f;

    private final LinearLayout content;
    private View.OnClickListener onItemClickListener;

    public OptionPopup(Context context, List<Option> options) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(com.belrebex.base.R.drawable.base_dialog_bg);
        // 12 dp in pixels: at density 2 this is 24 px, so rows get 48 px on the sides and 24 px
        // above and below.
        int padding = dp(context, 12);
        for (int i = 0; i < options.size(); i++) {
            Option option = options.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding * 2, padding, padding * 2, padding);
            // The row's index in the options list, so the shared listener can tell from the tapped
            // view which option was chosen.
            row.setTag(i);
            // A null or empty icon leaves the row with the title only.
            if (!TextUtils.isEmpty(option.icon)) {
                FontIcon icon = new FontIcon(context);
                icon.setText(option.icon);
                icon.setPadding(0, 0, padding, 0);
                row.addView(icon);
            }
            TextView title = new TextView(context);
            title.setText(option.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTextColor(0xFF333333);
            row.addView(title);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap on a row does nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v);
                    }
                }
            });
            content.addView(row);
        }
        setContentView(content);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background lets a tap outside dismiss the popup, which runs the dismiss
        // listener that undoes the dim.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void show(View anchor, final Activity activity) {
        setDim(activity, DIM);
        // This replaces any dismiss listener set before, so it is the one place that brings the
        // window back to full opacity.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setDim(activity, 1f);
            }
        });
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    private static void setDim(Activity activity, float alpha) {
        // The window's attributes are changed and written back; without setAttributes the new
        // alpha would not take effect.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * One menu entry: the icon is text shown by a FontIcon glyph view, and the title is plain
     * text.
     */
    public static class Option {
        public final String icon;
        public final String title;

        public Option(String icon, String title) {
            this.icon = icon;
            this.title = title;
        }
    }
}
