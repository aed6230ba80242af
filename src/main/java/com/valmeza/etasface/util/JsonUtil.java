package com.valmeza.etasface.util;

import com.google.gson.Gson;

/**
 * The one Gson the SDK's beans read and write JSON with. Null fields are left out of the JSON.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
