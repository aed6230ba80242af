package com.valrerex.analitics.core.upload;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 重试后仍未上送的数据，按请求路径存放，下次上报时先行补发
 */
public class PendingStore {
    /** 每种请求最多保留的条数，超出时丢弃最早的 */
    public static final int MAX_PENDING = 20;
    private static final String PREFS = "reportPending";

    public static synchronized void save(Context context, String path, String body) {
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            JSONArray old = new JSONArray(sp.getString(path, "[]"));
            JSONArray list = new JSONArray();
            for (int i = Math.max(0, old.length() - MAX_PENDING + 1); i < old.length(); i++) {
                list.put(old.getString(i));
            }
            list.put(body);
            sp.edit().putString(path, list.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized List<String> takeAll(Context context, String path) {
        List<String> result = new ArrayList<>();
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            JSONArray list = new JSONArray(sp.getString(path, "[]"));
            for (int i = 0; i < list.length(); i++) {
                result.add(list.getString(i));
            }
            sp.edit().remove(path).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
