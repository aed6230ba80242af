/*
 * Static helpers shared by the screens: read-only switches mirrored from AppConfig, remembered
 * accounts kept in the app preferences, dp-to-pixel conversion, view and window tweaks, JSON
 * through one shared Gson, and the font scale applied to an activity. The account helpers and
 * setupActivity read and write PreferenceUtils.getInstance(), the same file as the other app
 * settings. The account helpers also go through toJson and fromJson to turn the map to and from
 * text.
 */
package com.belrebex.base.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.component.ComponentContext;
import com.belrebex.uban.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtils {

    /**
     * Gson instances are thread-safe, so one serves every toJson, fromJson and toMap call.
     */
    private static final Gson GSON = new Gson();

    /** Key of the remembered accounts: a Base64 JSON map of account to password. */
    public static final String SAVED_ACCOUNTS = "savedAccounts";

    /**
     * Each switch below returns its AppConfig field as it stands, with no caching or override
     * here.
     */
    public static boolean isKmVersion() {
        return AppConfig.kmVersion;
    }

    public static boolean useCodeLogin() {
        return AppConfig.codeLogin;
    }

    public static boolean needCaptcha() {
        return AppConfig.captcha;
    }

    public static boolean hasMobileLogin() {
        return AppConfig.mobileLogin;
    }

    public static boolean hasOneKeyLogin() {
        return AppConfig.oneKeyLogin;
    }

    public static boolean isStrictPasswordMode() {
        return AppConfig.strictPassword;
    }

    public static boolean isYsxEnabled() {
        return AppConfig.ysxEnabled;
    }

    public static boolean isPushAllowed() {
        return AppConfig.pushAllowed;
    }

    public static boolean isNewCallCard() {
        return AppConfig.newCallCard;
    }

    public static boolean isCallSettingDefaultOn() {
        return AppConfig.callSettingDefaultOn;
    }

    public static boolean canShowConferenceRoom() {
        return AppConfig.conferenceRoom;
    }

    public static boolean isDebugMode() {
        return AppConfig.debugMode;
    }

    /** The remembered accounts (account to password); empty when none are kept. */
    public static Map<String, String> getSavedAccounts() {
        // getString yields an empty string for a key never written, which the check below turns
        // into an empty map.
        String saved = PreferenceUtils.getInstance().getString(SAVED_ACCOUNTS);
        if (TextUtils.isEmpty(saved)) {
            return new HashMap<>();
        }
        // The value is Base64 over JSON text, so it is decoded before parsing; decoding and the
        // encoding in saveAccounts both use the platform default charset, so they agree.
        Map<String, String> accounts = fromJson(new String(Base64.decode(saved, Base64.DEFAULT)),
                new TypeToken<Map<String, String>>() {
                });
        return accounts == null ? new HashMap<String, String>() : accounts;
    }

    public static void saveAccounts(Map<String, String> accounts) {
        // Overwrites the whole stored map; to change one account, read the map with
        // getSavedAccounts, edit it and save it whole.
        PreferenceUtils.getInstance().putString(SAVED_ACCOUNTS,
                Base64.encodeToString(toJson(accounts).getBytes(), Base64.NO_WRAP));
    }

    public static int dp2px(float dp) {
        // Uses the system display density, not an activity's; adding 0.5 before the cast rounds to
        // nearest, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean hasPermission(String permission) {
        return ComponentContext.getContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The status bar color only takes effect when the window draws the system bar backgrounds,
        // so that flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; the match is on the full class name,
        // so pass the service class's getName().
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        // Null or empty text gives null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, typeToken.getType());
    }

    public static Map<String, String> toMap(String json) {
        return fromJson(json, new TypeToken<Map<String, String>>() {
        });
    }

    public static float round(float value, int scale) {
        // new BigDecimal(float) takes the float's exact binary value before rounding half up:
        // round(1.25f, 1) gives 1.3 because 1.25 is exact in binary.
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String stackTraceOf(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Applies the app's font scale (key "fontScale", set by the font size setting) to the activity,
     * before it inflates its views.
     */
    public static void setupActivity(Activity activity) {
        // An empty value, which is what getString returns for a missing key, leaves the system
        // font scale in place.
        String scale = PreferenceUtils.getInstance().getString("fontScale");
        if (!TextUtils.isEmpty(scale)) {
            android.content.res.Configuration config = activity.getResources().getConfiguration();
            // The stored text is parsed as a float, e.g. "1.15" makes sp text 1.15 times larger;
            // updateConfiguration applies it to this activity's resources.
            config.fontScale = Float.parseFloat(scale);
            activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        }
    }
}
