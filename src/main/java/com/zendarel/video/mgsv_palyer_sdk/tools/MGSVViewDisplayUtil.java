/*
 * Stateless helpers for the SDK views: toasts on the application context, dp-to-pixel conversion,
 * and screen size from the window's default display. It also formats durations, distances and byte
 * counts in the US locale and toggles fullscreen system bars.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Locale;

/**
 * Screen sizes, unit conversion, time and size formatting and toasts for the SDK views.
 */
public class MGSVViewDisplayUtil {

    public static void ToastTips(Context context, CharSequence msg, boolean isLong) {
        // A null context or null text shows nothing.
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * @param isCenter shows the toast in the middle of the screen
     */
    public static void ToastTips(Context context, CharSequence msg, boolean isLong, boolean isCenter) {
        if (context == null || msg == null) {
            return;
        }
        // Same as the shorter overload, except that the gravity can be changed before the toast is
        // shown.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (isCenter) {
            toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * Same as ToastTips, for text carrying colour spans.
     */
    public static void ToastColorWord(Context context, CharSequence msg, boolean isLong, boolean isCenter) {
        ToastTips(context, msg, isLong, isCenter);
    }

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Falls back to the resource metrics when no window manager service is available.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String stringForTime(long timeMs) {
        // Negative times clamp to zero and sub-second parts are dropped. Example: 3725000 ms is
        // 3725 s, which gives hours 1, minutes 2, seconds 5, shown as "1:02:05"; 65000 ms gives
        // "01:05".
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Metres as "850m" or "1.2km".
     */
    public static String stringForDistance(double meters) {
        if (meters < 1000) {
            // Metres are truncated, not rounded: 850.7 gives "850m", while 1234 gives "1.2km".
            return (int) meters + "m";
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000);
    }

    /**
     * Bytes in the largest fitting unit (B, KB, MB, GB) with the given number of decimals.
     */
    public static String getFileSize(long size, int decimals) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Division stops at GB, so larger sizes stay in GB: 1536 with 1 decimal gives "1.5KB", and
        // 2^41 bytes gives "2048.0GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%." + decimals + "f", value) + units[unit];
    }

    /**
     * Hides (fullscreen) or shows the status and navigation bars.
     */
    public static void setSystemUiVisibility(Activity activity, boolean isFullScreen) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (isFullScreen) {
            // Sticky immersive mode lets the bars reappear briefly on a swipe and then hide again.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Clears both the decor flags and the window fullscreen flag set in the other branch.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
