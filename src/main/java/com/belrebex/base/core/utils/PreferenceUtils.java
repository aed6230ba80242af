/*
 * Wraps SharedPreferences over three files: the app file, a per-user file named after the app file
 * plus the current user id, and a global file. Each getter opens a fresh wrapper, so the user file
 * used depends on the userId set at that moment. Objects are stored as Gson JSON text under a
 * string key.
 */
package com.belrebex.base.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.component.ComponentContext;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * SharedPreferences access: getInstance() for the app's settings, getUserInstance() for the signed-in
 * user's own settings, getGlobalInstance() for settings shared by every user of the device.
 */
public class PreferenceUtils {

    private static final String APP_FILE = "qoffice_prefs";
    private static final String GLOBAL_FILE = "qoffice_global";
    private static final Gson GSON = new Gson();

    /**
     * Empty until setUserId runs, so getUserInstance before that opens "qoffice_prefs_" with no
     * user part.
     */
    private static String userId = "";

    private final SharedPreferences preferences;

    private PreferenceUtils(String name) {
        preferences = ComponentContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance() {
        // Android returns the same SharedPreferences object for a name within a process, so writes
        // through one wrapper are seen through the others.
        return new PreferenceUtils(APP_FILE);
    }

    public static PreferenceUtils getUserInstance() {
        // After setUserId("42") this opens "qoffice_prefs_42"; a wrapper kept across a user switch
        // still points at the old user's file.
        return new PreferenceUtils(APP_FILE + "_" + userId);
    }

    public static PreferenceUtils getGlobalInstance() {
        return new PreferenceUtils(GLOBAL_FILE);
    }

    /** The user whose file getUserInstance() opens; set when a session starts or ends. */
    public static void setUserId(String id) {
        // null becomes an empty string, which maps to the user file with no user part.
        userId = id == null ? "" : id;
    }

    public SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putObject(String key, Object value) {
        putString(key, GSON.toJson(value));
    }

    public <T> T getObject(String key, Type type) {
        String json = preferences.getString(key, null);
        // A missing key gives null; otherwise the stored JSON is parsed into the given type.
        return json == null ? null : GSON.<T>fromJson(json, type);
    }

    public void putBean(String key, Object bean) {
        putObject(key, bean);
    }

    public <T> T getBean(String key, Class<T> clazz) {
        return getObject(key, clazz);
    }
}
