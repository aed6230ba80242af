package com.belrebex.stub.cmcc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.belrebex.router.ValueCallback;
import com.belrebex.router.service.TokenService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for China Mobile's one-key-login SDK, the router's TokenService "cmcc": it takes the
 * SIM's phone number (TelephonyManager line 1) and asks the operator's gateway for a login token,
 * answering {"resultCode":"103000","token":...} or, without a number or gateway, a resultCode
 * other than 103000 and no token. The gateway is set by whoever starts the stand-in back end,
 * e.g. gateway = loginServiceStub::issueMobileToken.
 */
public class CmccTokenService implements TokenService {

    /** The operator's side: issues a token for a phone number. */
    public interface Gateway {
        String issueToken(String phone);
    }

    public static volatile Gateway gateway;

    @Override
    public void getToken(Activity activity, final ValueCallback<JSONObject> callback) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        final String phone = tm == null ? null : tm.getLine1Number();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = new JSONObject();
                try {
                    Gateway g = gateway;
                    if (TextUtils.isEmpty(phone) || g == null) {
                        answer.put("resultCode", "200010");
                    } else {
                        answer.put("resultCode", "103000");
                        answer.put("token", g.issueToken(phone));
                    }
                } catch (JSONException ignored) {
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onValue(answer);
                    }
                });
            }
        }, "cmcc-token").start();
    }
}
