/*
 * Contract that fetches a token for an Activity and delivers it as a JSONObject to a
 * ValueCallback.
 */
package com.belrebex.router.service;

import android.app.Activity;

import com.belrebex.router.ValueCallback;

import org.json.JSONObject;

public interface TokenService {
    void getToken(Activity activity, ValueCallback<JSONObject> callback);
}
