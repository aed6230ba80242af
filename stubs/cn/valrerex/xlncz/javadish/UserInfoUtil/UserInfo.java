/*
 * Stand-in for the player vendor's "javadish" utility jar (cn.valrerex.xlncz.javadish), which no
 * registry serves: the user/device identity the player SDK reports, kept in SharedPreferences
 * "mg_user_info".
 */
package cn.valrerex.xlncz.javadish.UserInfoUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class UserInfo {
    private static final String PREFS = "mg_user_info";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        prefs(context).edit().putString("phone", phoneNumber).apply();
    }

    public static String getPhoneNumber(Context context) {
        return prefs(context).getString("phone", "");
    }

    public static void setAccountName(Context context, String accountName) {
        prefs(context).edit().putString("account", accountName).apply();
    }

    /** The account defaults to the phone number. */
    public static String getAccountName(Context context) {
        return prefs(context).getString("account", getPhoneNumber(context));
    }

    /** Device id from the telephony service; "" when it is unavailable or not permitted. */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** ANDROID_ID when present, else a random id made once and kept. */
    public static String getDeviceUDID(Context context) {
        SharedPreferences p = prefs(context);
        String udid = p.getString("udid", null);
        if (udid == null) {
            udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (udid == null || udid.length() == 0) {
                udid = UUID.randomUUID().toString();
            }
            p.edit().putString("udid", udid).apply();
        }
        return udid;
    }
}
