/*
 * Persists one face token string per app digest, user and transaction type in a private
 * SharedPreferences file named after this class's package. Both accessors rebuild the key from
 * FaceBaseInfo on every call, so a change to its user or transaction type switches to a different
 * token slot.
 */
package com.valmeza.etasface.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmeza.etasface.bean.FaceBaseInfo;

public class FaceTokenStore {
    private SharedPreferences preferences;
    private FaceBaseInfo faceBaseInfo;
    private String packageName = FaceTokenStore.class.getPackage().getName();




    private String tokenKey;


    public FaceTokenStore(FaceBaseInfo faceBaseInfo) {
        this.faceBaseInfo = faceBaseInfo;

        preferences = faceBaseInfo.getContext().getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }


    /**
     * 向sharedPreferencesSDK仓库根据key存入数据
     */
    private boolean putPreference(String key, String data) {

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(key, data);

        // commit writes synchronously and reports success, and saveFaceToken passes that result
        // back to its caller.
        return editor.commit();
    }

    public String getFaceToken() {
        tokenKey = "KEY_FACE_TOKEN_" + CommonUtils.getAppIdDigest(faceBaseInfo.getContext()) + faceBaseInfo.getUserId() + faceBaseInfo.getTransactionType();

        return preferences.getString(tokenKey, null);
    }

    public boolean saveFaceToken(String faceToken) {
        tokenKey = "KEY_FACE_TOKEN_" + CommonUtils.getAppIdDigest(faceBaseInfo.getContext()) + faceBaseInfo.getUserId() + faceBaseInfo.getTransactionType();

        boolean saved = putPreference(tokenKey, faceToken);
        if (!saved) {

            Logger.logInfo("faceToken 保存失败");
        }
        return saved;
    }
}
