/*
 * Reads and writes single values in the private "miguad_cache" preferences file. The typed getter
 * or putter is chosen from the runtime type of the default value or the value.
 */
package com.zendarel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值缓存（SharedPreferences）。get 按默认值的类型读取：String、Integer、Long、Boolean。
 */
public class AdCache {

	private static final String PREFS = "miguad_cache";

	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (defaultValue instanceof Integer) {
			// SharedPreferences throws ClassCastException when the stored value has another type
			// than the default given here.
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		}
		// Other types are read as strings; a Float default of 1.5f is looked up as "1.5". A null
		// default returns null when the key is absent.
		return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
	}

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, value == null ? null : String.valueOf(value));
		}
		// apply updates the in-memory copy at once and writes to disk in the background.
		editor.apply();
	}
}
