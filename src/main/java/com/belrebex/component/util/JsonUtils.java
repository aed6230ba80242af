package com.belrebex.component.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON through one shared Gson. A Class or a TypeToken's type may be given to fromJson.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
