package com.belrebex.core.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells a screen when the soft keyboard opens or closes, judged from how much of the window the
 * visible frame leaves uncovered (more than 150dp covered counts as the keyboard).
 */
public class KeyboardHelper {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    public static void setKeyboardListener(Activity activity, final KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        final int threshold = Math.round(150 * activity.getResources().getDisplayMetrics().density);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            private int shownHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int covered = root.getRootView().getHeight() - visible.bottom;
                if (covered > threshold && shownHeight == 0) {
                    shownHeight = covered;
                    listener.onKeyboardShown(covered);
                } else if (covered <= threshold && shownHeight > 0) {
                    int height = shownHeight;
                    shownHeight = 0;
                    listener.onKeyboardHidden(height);
                }
            }
        });
    }
}
