/*
 * Sends GET requests through OkHttp with the session token in a "token" header and maps each JSON
 * reply to a given class with JsonUtils. fetch runs in the background and hands a result to a
 * consumer, while fetchNow blocks and returns the result or throws. Both paths share one client
 * and build their requests through buildRequest.
 */
package com.belrebex.qoffice.biz.enterpriseserve.presenter;

import com.lib.function.callback.Consumer;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.qoffice.biz.enterpriseserve.model.Profile;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.uban.AppUrlConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class JsonRequester {

    /**
     * One client per requester, shared by all its async and blocking calls.
     */
    private OkHttpClient client;

    public JsonRequester() {
        client = new OkHttpClient();
    }

    public void fetchProfile(Consumer<Profile> profileConsumer) {
        String url = AppUrlConfig.PROFILE_URL;
        fetch(url, Profile.class, profileConsumer);
    }

    /**
     * The token is read from the session each time a request is built, so a later login changes
     * the header of later requests.
     */
    public static Request buildRequest(String url) {
        return new Request.Builder()
                .url(url)
                .addHeader("token",
                        UserSession.getInstance().getToken())
                .get()
                .build();
    }

    /**
     * The consumer runs on OkHttp's callback thread, not the caller's. It is called only for a
     * successful response whose body maps to a non-null object. Network failures, unsuccessful
     * statuses and null mappings all end without any call.
     */
    public <T> void fetch(String url, final Class<T> clazz, final Consumer<T> tConsumer) {
        Request request = buildRequest(url);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                         T t = JsonUtils.fromJson(response.body().string(), clazz);
                         if (t != null) {
                             tConsumer.accept(t);
                         }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An unsuccessful response is closed here without reading its body.
                    response.close();
                }
            }
        });
    }


    /**
     * The same request made on the caller's thread: the mapped reply, or an AceException with the
     * HTTP status (or the failure's message) when there is none.
     */
    public <T> T fetchNow(String url, Class<T> clazz) throws Exception {
        // Try-with-resources closes the response on every exit, including the throws below.
        try (Response response = client.newCall(buildRequest(url)).execute()) {
            if (!response.isSuccessful()) {
                throw new com.belrebex.base.core.exception.AceException(response.code());
            }
            T t = JsonUtils.fromJson(response.body().string(), clazz);
            if (t == null) {
                // A successful status whose body maps to null also throws. The exception then
                // carries the success code, for example 200.
                throw new com.belrebex.base.core.exception.AceException(response.code());
            }
            return t;
        } catch (IOException e) {
            throw new com.belrebex.base.core.exception.AceException(e.getMessage());
        }
    }
}
